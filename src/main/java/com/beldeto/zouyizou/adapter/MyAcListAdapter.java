/*
 * Lists the user's ticket activities, numbering each row from 1 and mapping its status code to a
 * label and a colour. Views are cached in a ViewHolder kept as the row's tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.ActivityInfo;
import com.zenronor.zouyizou.R;

public class MyAcListAdapter extends BaseCacheListAdapter<ActivityInfo> {

	private Context context;

	public MyAcListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_ac_list, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActivityInfo activityinfo = getItem(position);
		// Numbering is position + 1, so the first row starts with "1." before the ticket name,
		// which is wrapped in fixed text.
		holder.title.setText((position + 1) + ".登录送" + activityinfo.getTicketName() + "门票活动");

		// getStatus() must be non-null. Codes "1", "2" and "3" each set a label; any other code
		// leaves whatever text the recycled row last showed.
		if (activityinfo.getStatus().equals("1")) {
			holder.txt_status.setText("未使用");
		} else if (activityinfo.getStatus().equals("2")) {
			holder.txt_status.setText("已使用");
		} else if (activityinfo.getStatus().equals("3")) {
			holder.txt_status.setText("已过期");
		}
		// Only "1" is coloured green; every other code, including unknown ones, is grey.
		if (activityinfo.getStatus().equals("1")) {
			holder.txt_status.setTextColor(Color.parseColor("#11bd01"));
		} else {
			holder.txt_status.setTextColor(Color.parseColor("#787878"));
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView txt_status;
	}

}
