/*
 * Binds each TravelManagerListItemInfo row to a recycled list item view. getView inflates the row
 * layout only when no view is recycled, caches the child views in a ViewHolder stored as the
 * view's tag, then fills in the logo, name, service time, praise count and price. The service-time
 * and price helpers build SpannableStrings that color parts of the text, and the price helper also
 * enlarges part of it.
 */
package com.beldeto.zouyizou.zgaopeng;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.zenronor.zouyizou.R;

public class TravelManagerListAdapter extends BaseCacheListAdapter<TravelManagerListItemInfo>{

	Context mContext;
	/**
	 * Shared across getView calls and reassigned on each one, so it only ever refers to the holder
	 * of the row being bound right now.
	 */
	ViewHolder mViewHolder;
	
	public TravelManagerListAdapter(Context context) {
		super(context);
		mContext = context;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row exists, so the layout is inflated and the
		// children are looked up once; storing the holder as the tag lets later reuse skip
		// findViewById.
		if(convertView == null){
			convertView  = View.inflate(mContext, R.layout.travel_manager_listitem, null);
			mViewHolder = new ViewHolder();
			
			mViewHolder.logo = (ImageView) convertView.findViewById(R.id.travel_manager_listitem_logo);
			mViewHolder.travelName = (TextView) convertView.findViewById(R.id.travel_manager_listitem_travel_name);
			mViewHolder.servicelTime = (TextView) convertView.findViewById(R.id.travel_manager_listitem_service_time);
			mViewHolder.price = (TextView) convertView.findViewById(R.id.travel_manager_listitem_price);
			mViewHolder.praise = (TextView) convertView.findViewById(R.id.travel_manager_listitem_praise);
			convertView.setTag(mViewHolder);
		}else{
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		TravelManagerListItemInfo info = this.getItem(position);
		CacheImageUtil.setCacheImage2(mViewHolder.logo, info.getLogo(), 
				R.drawable.default_small, 1,ImageView.ScaleType.FIT_XY, mAil);
		
		setTravelName(info.getGuideTourName(), mViewHolder.travelName);
		setServiceTime(info.getShopHours(), mViewHolder.servicelTime);
		// The count is followed by a fixed suffix, so a count of 12 shows as "12人赞".
		mViewHolder.praise.setText(info.getGoodAppraiseNum() + "人赞");
		// The "¥" is prepended before setPrice so the styled span covers the symbol too. A price
		// of 299 becomes "¥299", then "¥299起", with spans over 0..4 and "起" left unstyled.
		setPrice("¥"+info.getPrice(),mViewHolder.price);
		return convertView;
	}
	
	private void setTravelName(String name,TextView tv){
		tv.setText(name);
	}
	private void setServiceTime(String time,TextView tv){
		String pre = "服务时间：";
		StringBuilder sb = new StringBuilder();
		sb.append(pre).append(time);
		SpannableString ss = new SpannableString(sb.toString());
		// The label and the value get different colors, split at pre.length(). The label is 5
		// characters, so a 10-character time gives spans 0..5 and 5..15; a null time appends as
		// the text "null".
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#1a1a1a")), 0, pre.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#656565")), pre.length(), ss.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(ss);
	}
	
	private void setPrice(String price,TextView tv){
		String str = "起";
		StringBuilder sb = new StringBuilder();
		sb.append(price).append(str);
		SpannableString ss = new SpannableString(sb.toString());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#e96e3d")), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		// The true flag makes 18 a size in dip, applied only to the price part and not to the
		// trailing "起".
		ss.setSpan(new AbsoluteSizeSpan(18,true), 0, price.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		tv.setText(ss);
	}
	
	private static class ViewHolder{
		ImageView logo;
		TextView travelName;
		TextView servicelTime;
		TextView price;
		TextView praise;
	}
}
