/*
 * Binds each ThreeDInfo to one item_picture_line row: its getImg1 url goes to CacheImageUtil for
 * the picture and its shop name to the title. It uses the same layout and view ids as
 * HotRecommendAdapter and ZiXunAdapter. A row view is inflated once and reused, with its views
 * cached in a ViewHolder tag.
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
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.zenronor.zouyizou.R;

/**
 * 3D-guide rows (ThreeDInfo): picture and name.
 */
public class ThreeDAdapter extends BaseCacheListAdapter<ThreeDInfo> {
	private Context context;

	public ThreeDAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The row is inflated against parent but not attached to it; the list adds the returned
		// view itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_picture_line, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ThreeDInfo info = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, info.getImg1());
		holder.title.setText(info.getShopName());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title;
	}
}
