package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.model.AskInfo;
import com.zenronor.zouyizou.R;

/**
 * Lists asked questions, each row showing its number, comment text and formatted date. When a
 * question has service process entries, they appear in a nested NoScrollListView backed by an
 * AssinExAdapter; otherwise the plain process text view is shown. Visibility is set in both cases
 * because rows are recycled.
 */
public class AskOnlineAdapter extends BaseCacheListAdapter<AskInfo> {

	/**
	 * Holds only the nested adapter created most recently; each row keeps its own adapter through
	 * setAdapter.
	 */
	private AssinExAdapter assinexadapter;
	private Context context;

	public AskOnlineAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_ask_online_info, parent, false);
			holder = new ViewHolder();
			holder.no = (TextView) convertView.findViewById(R.id.no);
			holder.title = (TextView) convertView.findViewById(R.id.title);

			holder.process = (TextView) convertView.findViewById(R.id.process);

			holder.createtime = (TextView) convertView.findViewById(R.id.time);
			holder.assign_ex_list = (NoScrollListView) convertView
					.findViewById(R.id.assign_ex_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		AskInfo askinfo = getItem(position);

		int questionNo = position + 1;

		// Position 0 shows "Q1.".
		holder.no.setText("Q" + questionNo + ".");

		holder.title.setText(askinfo.getComments());
		holder.createtime.setText(ItiYan_DateUtil
				.formatDateStrToOtherStr3(askinfo.getCreateDate()));

		if (askinfo.getServiceProcessList().size() > 0) {
			holder.process.setVisibility(View.GONE);
			holder.assign_ex_list.setVisibility(View.VISIBLE);
			// A fresh adapter is made on each bind, so a recycled row does not keep the entries of
			// the question it showed before.
			assinexadapter = new AssinExAdapter(context);
			holder.assign_ex_list.setAdapter(assinexadapter);
			assinexadapter.addAll(askinfo.getServiceProcessList());
			assinexadapter.notifyDataSetChanged();
		} else {
			// With no process entries, the nested list is hidden and the process text view is
			// shown instead.
			holder.process.setVisibility(View.VISIBLE);
			holder.assign_ex_list.setVisibility(View.GONE);
		}

		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView no;
		// 时间
		TextView createtime;
		TextView process;
		NoScrollListView assign_ex_list;

	}
}
