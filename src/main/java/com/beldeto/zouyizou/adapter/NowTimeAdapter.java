/*
 * Adapts TravelNews items to rows of item_now_time, reusing inflated rows through a Holder stored
 * as the view tag. Each bind loads the first listed image as a rounded picture and formats the
 * creation date. It also clips the activity name, description and source to fixed lengths with a
 * trailing ellipsis.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.model.TravelNews;
import com.zenronor.zouyizou.R;

/**
 *当下的adapter
 */
public class NowTimeAdapter extends BaseCacheListAdapter<TravelNews> {

	private Context context;

	public NowTimeAdapter(Context context) {

		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		Holder holder;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.item_now_time,
					parent, false);
			holder = new Holder();
			holder.imageView = (ImageView) v
					.findViewById(R.id.local_activity_imge);
			holder.title = (TextView) v
					.findViewById(R.id.local_activity_title);
			holder.newsText = (TextView) v
					.findViewById(R.id.local_activity_content);
			holder.address = (TextView) v
					.findViewById(R.id.local_activity_from);
			holder.time = (TextView) v.findViewById(R.id.local_activity_time);
			v.setTag(holder);
		} else {
			holder = (Holder) v.getTag();
		}

		final TravelNews news = getItem(position);
		// With no images, an empty URL is still passed with the same default drawable, so every
		// row goes through the loader.
		if (news.getImgList() != null && news.getImgList().size() > 0) {
			setImageRoundLoader(context, R.drawable.default_small, 0,
					holder.imageView, news.getImgList().get(0));
		} else {
			setImageRoundLoader(context, R.drawable.default_small, 0,
					holder.imageView, "");
		}
		// Name, description and source must be non-null, since length() is called on each. A
		// 12-character name keeps its first 10 characters plus "..."; a name of exactly 11 is
		// shown whole.
		if (news.getActivityName().length() > 11) {
			holder.title.setText(news.getActivityName().subSequence(0, 10)
					+ "...");
		} else {
			holder.title.setText(news.getActivityName());
		}
		// The description follows the same pattern: anything over 21 characters becomes its first
		// 20 plus "...".
		if (news.getActivityDesc().length() > 21) {
			holder.newsText.setText(news.getActivityDesc().subSequence(0, 20)
					+ "...");
		} else {
			holder.newsText.setText(news.getActivityDesc());
		}
		// Here the cut point equals the limit, so a 7-character source shows as 6 characters plus
		// "...".
		if (news.getActivitySource().length() > 6) {
			holder.address.setText(news.getActivitySource().subSequence(0, 6)
					+ "...");
		} else {
			holder.address.setText(news.getActivitySource());
		}
		holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(news
				.getCreateDate()));

		return v;
	}

	class Holder {
		ImageView imageView;// 活动图片
		TextView title;// 活动名称
		TextView newsText;// 活动内容
		TextView address;// 活动地址
		TextView time;// 活动时间

	}

}
