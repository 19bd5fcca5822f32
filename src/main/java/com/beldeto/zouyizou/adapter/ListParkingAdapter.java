/*
 * Builds one item_list_parking row per ParkingInfo, showing the park's name and its free-space
 * count. Row views are reused, with the two TextViews cached in a ViewHolder on each view's tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.zenronor.zouyizou.R;

/**
 * Rows of the car-park picker (ParkingInfo): name and free spaces.
 */
public class ListParkingAdapter extends BaseListAdapter<ParkingInfo> {
	private Context context;

	public ListParkingAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_list_parking, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// The free-space line uses the view whose id is reason.
			holder.spaces = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ParkingInfo info = getItem(position);
		holder.title.setText(info.getName());
		// The line shows free over total spaces, joined as given; a park with getSurplusNum 12 and
		// getNum 40 reads "空余车位 12/40".
		holder.spaces.setText("空余车位 " + info.getSurplusNum() + "/" + info.getNum());
		return convertView;
	}

	class ViewHolder {
		TextView title, spaces;
	}
}
