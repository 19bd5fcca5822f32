/*
 * Binds each ListInfo to one item_ticket_list row with picture, name, recommend reason, price and
 * distance, reusing rows through a ViewHolder tag. getView builds the price text only through the
 * overridable price method. That is how HotelListAdapter and Home_Food_ListAdapter get their own
 * price formats while the rest of the row stays the same.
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
 * Rows of scenic spots, villages and gifts (ListInfo): picture, name, recommend reason, price and
 * distance. Home_Food_ListAdapter and HotelListAdapter show the price their own way.
 */
public class TicketListAdapter extends BaseCacheListAdapter<ListInfo> {
	private Context context;

	public TicketListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_ticket_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.reason = (TextView) convertView.findViewById(R.id.reason);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.distance = (TextView) convertView.findViewById(R.id.location_dis);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo info = getItem(position);
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, info.getImg1());
		holder.title.setText(info.getShopName());
		holder.reason.setText(info.getRecommendReason());
		// An empty price shows nothing and price() is not called. With 120, this class shows
		// "¥120", HotelListAdapter "¥120起" and Home_Food_ListAdapter "人均¥120".
		holder.price.setText(StringUtil.isEmpty(info.getAveragePrice()) ? "" : price(info.getAveragePrice()));
		// The distance is shown as the text the item already carries; nothing is computed here.
		holder.distance.setText(info.getDistance());
		return convertView;
	}

	/** The price row of a non-empty price. */
	protected String price(String averagePrice) {
		return "¥" + averagePrice;
	}

	class ViewHolder {
		ImageView img;
		TextView title, reason, price, distance;
	}
}
