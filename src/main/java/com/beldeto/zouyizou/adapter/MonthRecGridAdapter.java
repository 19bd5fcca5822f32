/*
 * Fills the home screen grid with RecommendInfo cells. Each cell loads its image from getImg1
 * through CacheImageUtil, shows the recommendation description as its title when there is one, and
 * badges itself with an icon chosen from categoryId. Views are cached in a ViewHolder kept as the
 * cell's tag, so every bind must reset whatever a previous item changed.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.zenronor.zouyizou.R;

/**
 * 首页gridview
 */
public class MonthRecGridAdapter extends BaseCacheListAdapter<RecommendInfo> {

	/**
	 * Built once from the constructor's context and reused for every cell inflation.
	 */
	private LayoutInflater inflater;
	private AsyncImageLoader mAil = null;

	private Context context;

	public MonthRecGridAdapter(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		this.context = context;
		mAil = new AsyncImageLoader(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_month_recommend, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.rec_img);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.icon_tab = (ImageView) convertView.findViewById(R.id.icon_tab);
			holder.rec_img_layout = convertView.findViewById(R.id.rec_img_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		RecommendInfo recommendinfo = getItem(position);
		// home_img_four is passed as the default drawable with the item's getImg1 URL. The call
		// runs on every bind, not only when the cell is created.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.home_img_four, 0, holder.image, recommendinfo.getImg1());
		// A non-empty description is shown. An empty one hides the title with GONE so it takes no
		// space, and the VISIBLE branch restores titles that a recycled cell had hidden.
		if (!StringUtil.isEmpty(recommendinfo.getRecommendDesc())) {
			holder.title.setVisibility(View.VISIBLE);
			holder.title.setText(recommendinfo.getRecommendDesc());
		} else {
			holder.title.setVisibility(View.GONE);
		}

		// categoryId must be a decimal integer, or parseInt throws NumberFormatException. Only 10,
		// 11, 12, 14, 16, 17 and 18 pick an icon; an empty id or any other id leaves the cleared
		// background, as cells are recycled.
		holder.icon_tab.setBackgroundResource(0);
		if (!StringUtil.isEmpty(recommendinfo.getCategoryId())) {
			// For example, "12" parses to 12 and selects icon_food, while "13" falls to default
			// and leaves the background cleared.
			switch (Integer.parseInt(recommendinfo.getCategoryId())) {
			case 10:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_jd);
				break;
			case 11:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_hotel);
				break;
			case 12:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_food);
				break;
			case 14:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_sf);
				break;
			case 16:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_activity);
				break;
			case 17:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_gonglue);
				break;
			case 18:
				holder.icon_tab.setBackgroundResource(R.drawable.icon_zixun);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {

		/** 大图片 */
		private ImageView image;
		private TextView title;
		private TextView content;
		private ImageView icon_tab;
		private View rec_img_layout;

	}

}
