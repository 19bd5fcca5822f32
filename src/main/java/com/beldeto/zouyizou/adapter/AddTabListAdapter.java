/*
 * Shows a list of keyword strings, one TextView per row, reusing row views through a ViewHolder
 * kept in the view's tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.LogUtil;
import com.zenronor.zouyizou.R;

/**
 * 添加标签
 *
 */
public class AddTabListAdapter extends BaseCacheListAdapter<String> {
	public AddTabListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		ViewHolder holder = null;
		// The layout is inflated only when there is no recycled row; otherwise the holder stored
		// in the tag is reused.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_list_addtab, null);
			holder = new ViewHolder();
			holder.txt_keyword = (TextView) convertView
					.findViewById(R.id.txt_keyword);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The text is set on every call, because a recycled row still shows its previous keyword.
		holder.txt_keyword.setText(getItem(position));
		LogUtil.DEBUG("getItem(position)" + getItem(position));
		return convertView;
	}

	private class ViewHolder {
		TextView txt_keyword;
	}
}
