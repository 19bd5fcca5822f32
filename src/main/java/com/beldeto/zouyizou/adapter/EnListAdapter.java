/*
 * Binds ListInfo items to list rows. Each new row view is inflated once, its child views are
 * looked up and cached in a ViewHolder stored as the view's tag, and recycled rows reuse that
 * holder. getView then fills the row from getItem(position): image, title, category, price, a
 * shortened recommend reason, like count, distance, and up to three badges chosen from the
 * preferential type codes.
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

public class EnListAdapter extends BaseCacheListAdapter<ListInfo> {
	/**
	 * Kept for inflating rows and for the image loader.
	 */
	private Context context;

	public EnListAdapter(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// Passing the parent with attachToRoot false lets the layout's root params resolve
			// against the list without adding the view, which the list does itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_tickets_list, parent, false);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView.findViewById(R.id.imge);
			holder.zan_num = (TextView) convertView.findViewById(R.id.zan_num);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.price = (TextView) convertView.findViewById(R.id.price);
			holder.recom_num = (TextView) convertView.findViewById(R.id.recom_num);
			holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
			holder.scenery_rebate = (ImageView) convertView.findViewById(R.id.scenery_rebate);
			holder.scenery_preferential = (ImageView) convertView.findViewById(R.id.scenery_preferential);
			holder.scenery_bulk = (ImageView) convertView.findViewById(R.id.scenery_bulk);
			// The holder rides on the view's tag, so a recycled convertView skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ListInfo scenicsspotsinfo = getItem(position);
		// Loads the item's first image into the row, with default_small as the placeholder
		// resource.
		CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img, scenicsspotsinfo.getImg1());
		holder.title.setText(scenicsspotsinfo.getShopName());
		holder.type.setText(scenicsspotsinfo.getCategoryName());
		holder.price.setText("¥"+scenicsspotsinfo.getAveragePrice());
		// Rows are recycled, so the reason and the badges are reset before they are set.
		holder.opentime.setText("");
		holder.scenery_bulk.setVisibility(View.GONE);
		holder.scenery_preferential.setVisibility(View.GONE);
		holder.scenery_rebate.setVisibility(View.GONE);
		if(!StringUtil.isEmpty(scenicsspotsinfo.getRecommendReason())){
			// Reasons over 10 characters keep the first 9 plus "...": a 12-character reason shows
			// 9 characters and the ellipsis, while a 10-character reason is shown whole.
			if(scenicsspotsinfo.getRecommendReason().length()>10){
				holder.opentime.setText(scenicsspotsinfo.getRecommendReason().subSequence(0, 9) + "...");
			}else{
				holder.opentime.setText(scenicsspotsinfo.getRecommendReason());
			}
		}
		// Every branch sets zan_num, so a recycled row never keeps the previous item's count; an
		// empty count shows 0.
		if(!StringUtil.isEmpty(scenicsspotsinfo.getGoodAppraiseNum())){
			holder.zan_num.setText(scenicsspotsinfo.getGoodAppraiseNum() + "人赞");
		}else{
			holder.zan_num.setText("0人赞");
		}
		// A null or empty distance shows the "...km" placeholder instead of leaving the recycled
		// value.
		if(scenicsspotsinfo.getDistance()!=null&&!scenicsspotsinfo.getDistance().equals("")){
			holder.location_dis.setText(scenicsspotsinfo.getDistance());
		}else{
			holder.location_dis.setText("...km");
		}
		// Comma-separated preferential type codes, each showing its badge
		if(!StringUtil.isEmpty(scenicsspotsinfo.getPreferentialType())){
			String[] codes = scenicsspotsinfo.getPreferentialType().split(",");
			// split drops trailing empty strings, so a value made only of commas gives an empty
			// array and no badge is shown.
			if(codes.length>0){
				// Codes combine, so "01,03" shows the bulk and rebate badges; matching is exact,
				// so " 02" with a space or any other code shows nothing.
				for (String code : codes) {
					if(code.equals("01")){
						
						holder.scenery_bulk.setVisibility(View.VISIBLE);
					}
					if(code.equals("02")){
						
						holder.scenery_preferential.setVisibility(View.VISIBLE);
					}
					if(code.equals("03")){
						holder.scenery_rebate.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		
		return convertView;
	}

	class ViewHolder {
		ImageView img, scenery_bulk, scenery_preferential, scenery_rebate;
		TextView title, zan_num, opentime, type, price, recom_num, location_dis;
	}

	
	
	
}
