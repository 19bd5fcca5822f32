/*
 * Binds each TravelRecordInfo to one item_picture_two_lines row: the picture from getImgUrl, the
 * strategy name as the title and the author's user name on the second line. A row view is inflated
 * once, its three child views are cached in a ViewHolder on its tag, and later calls only rebind
 * the data.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.zouyizou.model.TravelRecordInfo;
import com.zenronor.zouyizou.R;

/**
 * Travel-record rows (TravelRecordInfo): picture, title and author.
 */
public class TravelRecordListAdapter extends BaseCacheListAdapter<TravelRecordInfo> {
	private Context context;

	public TravelRecordListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_two_lines, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			// The second line uses the view whose id is reason; here it holds the author's name.
			holder.reason = (TextView) convertView.findViewById(R.id.reason);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TravelRecordInfo info = getItem(position);
		// Unlike most rows in these adapters, the picture url comes from getImgUrl, not getImg1.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, info.getImgUrl());
		holder.title.setText(info.getStrategyName());
		holder.reason.setText(info.getUserName());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, reason;
	}
}
