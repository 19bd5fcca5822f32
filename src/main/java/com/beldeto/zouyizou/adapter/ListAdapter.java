/*
 * Binds SimpleListInfo items to list rows that show the shop name and a divider line. View lookups
 * are cached in a Holder stored as the row's tag, so recycled rows skip findViewById.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.model.SimpleListInfo;
import com.zenronor.zouyizou.R;

public class ListAdapter extends BaseListAdapter<SimpleListInfo> {

	private Context context;
	public ListAdapter(Context context) {
		super(context);
		this.context=context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.simplelist_item, parent, false);
			holder=new Holder();
			holder.textView=(TextView)convertView.findViewById(R.id.text);
			holder.view=convertView.findViewById(R.id.line);
			convertView.setTag(holder);
		}else{
			holder=(Holder)convertView.getTag();
		}
		SimpleListInfo slinfo=getItem(position);
		holder.textView.setText(slinfo.getShopName());
		// Only the item whose shop id is "4" hides its line. Every other row sets the line visible
		// again, because a recycled row may arrive with it still hidden.
		if("4".equals(slinfo.getShopId())){
			holder.view.setVisibility(View.GONE);
		}else{
			holder.view.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	class Holder{
		TextView textView;
		View view;
	}
}
