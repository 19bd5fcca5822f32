package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListPagerAdapter;
import com.beldeto.zouyizou.model.Ad;
import com.zenronor.zouyizou.R;

public class MenuAdapter extends BaseCacheListPagerAdapter<Ad> {

	private Context context;
	private TextView title;
	public MenuAdapter(Context context, TextView title) {
		super(context);
		this.context = context;
		this.title = title;
	}
	
	@Override
	public View getAdapterView(PagerAdapter adapter, View container, int position) {
		// Each page gets a new full-size ImageView; no view is reused between pages.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// Item对应的UI界面
		ImageView iv = new ImageView(context);
		iv.setLayoutParams(mParams);
		// FIT_XY stretches the image to the page and ignores its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		Ad ad = this.getItem(position); 
		this.setImageRoundLoader(context, R.drawable.default_banner, 20, iv, ad.getPath());
		this.setCacheImage(iv, ad.getImg1(), R.drawable.home_top_bg, 1);
		return iv;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// title is one shared view, so it takes the shop name of the page on screen, not of the
		// last page built; it is set only when that name changes. An empty pager has no page.
		if (object != null && !TextUtils.equals(title.getText(), getItem(position).getShopName())) {
			title.setText(getItem(position).getShopName());
		}
	}

}
