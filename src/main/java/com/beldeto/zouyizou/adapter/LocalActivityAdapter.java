/*
 * Renders TravelNews items as rows with a thumbnail, title, description, source and formatted
 * creation date. Long text is cut to a fixed length with an ellipsis, so each row keeps its shape.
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

public class LocalActivityAdapter extends BaseCacheListAdapter<TravelNews> {

	public LocalActivityAdapter(Context context) {
		super(context);
		// No context field is declared here, so this sets the one inherited from
		// BaseCacheListAdapter, which getView uses for inflating and image loading.
		this.context=context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_travel_news, parent, false);
			holder=new Holder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.local_activity_imge);
			holder.title = (TextView) convertView
					.findViewById(R.id.local_activity_title);
			holder.newsText = (TextView) convertView
					.findViewById(R.id.local_activity_content);
			holder.address = (TextView) convertView
					.findViewById(R.id.local_activity_from);
			holder.time = (TextView) convertView
					.findViewById(R.id.local_activity_time);
			convertView.setTag(holder);
		}else{
			holder= (Holder) convertView.getTag();
		}
		TravelNews news=getItem(position);
		
		
		// Only the first image URL is used. A null or empty list passes an empty string instead,
		// so setImageRoundLoader is called for every row.
		if(news.getImgList()!=null && news.getImgList().size()>0){
			this.setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, news.getImgList().get(0));
		}else{
			this.setImageRoundLoader(context, R.drawable.default_small, 0, holder.imageView, "");
		}
	
		// Name, description and source must be non-null, since length() is called on each. A
		// 15-character name shows its first 10 characters plus "...", while an 11-character name
		// is shown whole. The description uses 21 and 20 the same way, and a source of 7 or more
		// characters keeps 6.
		if(news.getActivityName().length()>11){
			holder.title.setText(news.getActivityName().subSequence(0, 10)+"...");
		}else{
			holder.title.setText(news.getActivityName());
		}
		if(news.getActivityDesc().length()>21){
			holder.newsText.setText(news.getActivityDesc().subSequence(0, 20) +"...");
		}else{
			holder.newsText.setText(news.getActivityDesc());
		}
		if(news.getActivitySource().length()>6){
		holder.address.setText(news.getActivitySource().subSequence(0, 6) + "...");
		}else{
			holder.address.setText(news.getActivitySource());
		}
		holder.time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(news.getCreateDate()));
		return convertView;
	}

	class Holder {
		ImageView imageView;
		TextView title;
		TextView newsText;
		TextView address;
		TextView time;
	}
}
