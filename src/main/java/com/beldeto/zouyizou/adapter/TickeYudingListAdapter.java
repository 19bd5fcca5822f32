/*
 * Binds each ListInfo a shop sells to one item_goods_list row: picture from getImg1, goods name
 * from getShopName, booking rule from getRecommendReason, and a price. Row views are reused, with
 * the four child views cached in a ViewHolder tag. Unlike TicketListAdapter it has no distance
 * line, and its price format is fixed.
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.model.ListInfo;
import com.zenronor.zouyizou.R;

/**
 * Rows of the goods a shop sells (ListInfo from getYudingList): picture, goods name, booking rule
 * and price.
 */
public class TickeYudingListAdapter extends BaseCacheListAdapter<ListInfo> {
	private Context context;

	public TickeYudingListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.reason = (TextView) convertView.findViewById(R.id.reason);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo info = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, info.getImg1());
		holder.title.setText(info.getShopName());
		holder.reason.setText(info.getRecommendReason());
		// An empty average price leaves the price line blank instead of showing a bare ¥;
		// otherwise 88 becomes "¥88". The blank is set explicitly so a recycled row does not keep
		// the previous item's price.
		holder.price.setText(StringUtil.isEmpty(info.getAveragePrice()) ? "" : "¥" + info.getAveragePrice());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		TextView title, reason, price;
	}
}
