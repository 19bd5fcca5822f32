/*
 * Pages a list of ImageInfo search suggestions twelve per page; each ViewPager page is a GridView
 * whose anonymous adapter shows that page's slice. Cell 0 of every page is a fixed orange heading.
 * Tapping any other cell puts its text into keywords_edit, records it in search history and opens
 * SearchResultActivity with the keyword and type.
 */
package com.beldeto.zouyizou.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ImageInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;

public class MyViewPagerAdapter extends PagerAdapter {//适配器  


	private Activity mActivity;
	private ArrayList<ImageInfo> list;//图片的名字  

	private String type;
	private EditText keywords_edit;

	public MyViewPagerAdapter(Activity activity, ArrayList<ImageInfo> list,String type,EditText keywords_edit) {  
		this.mActivity = activity;  
		this.list = list;  
		this.type=type;
		this.keywords_edit=keywords_edit;

	} 

	@Override  
	public int getCount() {  
		// The page count is the ceiling of size / 12: 26 items give 2 remainder 2, so 3 pages,
		// while 24 give exactly 2 and an empty list gives 0.
		return list.size()%12==0?list.size()/12:list.size()/12+1;  
	}    

	@Override  
	public boolean isViewFromObject(View view, Object object) {  
		// instantiateItem returns the page view itself as its key, so an identity comparison
		// matches it, and destroyItem can cast the key back to a View.
		return view == object;  
	}  

	/** 
	 * 载入相应页的图片到ViewPager中 
	 */  
	@Override  
	public Object instantiateItem(ViewGroup container, final int position) {

		View view =mActivity.getLayoutInflater().inflate(R.layout.gridview, null);
		GridView gridView = (GridView) view.findViewById(R.id.grid_view);
		gridView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				int pageCount=list.size()%12==0?list.size()/12:list.size()/12+1;
				// Here position is the outer page index, not a cell index. Every page holds 12
				// cells except a short last one: with 26 items, page 2 has 26 % 12 = 2 cells.
				return position==pageCount-1&&list.size()%12!=0?list.size()%12:12;
			}


			@Override
			public Object getItem(int position) {
				return position;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(final int i, View convertView, ViewGroup parent) {

				convertView = LayoutInflater.from(mActivity).inflate(R.layout.gridview_item, null);
				ImageView iv = (ImageView) convertView.findViewById(R.id.item_imageview);

				System.out.println(iv+"."+position+"."+i);


				// Cell i on page p shows item p * 12 + i, so cell 3 on page 1 is item 15. Its
				// image comes from the item's imgId resource.
				iv.setImageResource(list.get(position*12+i).imgId);
				
				final TextView tv = (TextView) convertView.findViewById(R.id.item_text);
				if(i==0){
					tv.setText("热门搜索");
					tv.setTextColor(Color.parseColor("#f08624")); 
				}else{
					tv.setText(list.get(position*12+i).imgMsg);
					tv.setTextColor(Color.parseColor("#919191")); 
					
					tv.setOnClickListener(new View.OnClickListener(){  
						@Override
						public void onClick(View v){
							{
								Intent intent = new Intent(mActivity, SearchResultActivity.class);
								// The tapped text is copied into keywords_edit first, so the
								// history entry and the started search use the same keyword.
								keywords_edit.setText(tv.getText().toString());
								if(!StringUtil.isEmpty(keywords_edit.getText().toString())){


					                ZHApplication.getInstance().addKeySearchHistroy(new KeyItemArray(keywords_edit.getText().toString()));
									AppUtil.HideKeyBoard(mActivity, keywords_edit.getWindowToken(), 0);
								}
								
								intent.putExtra("keyword", tv.getText().toString());
								intent.putExtra("type", type);
								mActivity.startActivity(intent);
							}

							
						}}); 
				}

				return convertView;
			}


		});

		((ViewPager) container).addView(view);  
		return view;  
	}   


	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
