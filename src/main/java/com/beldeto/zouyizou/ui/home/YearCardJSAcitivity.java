/*
 * Shows a static year-card introduction screen: preparedCreate sets its layout, initView titles
 * the header and shows the back button without a click handler, and initData and onResume add no
 * behaviour.
 */
package com.beldeto.zouyizou.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 旅游年卡介绍
 *
 */
public class YearCardJSAcitivity extends BaseCommonActivityWithFragment {
	private ImageView img_js;
	TopTitleLayout top_layout;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_yearcard_js);
	}

	@Override
	protected void initData() {

	}

	  @Override
	protected void onResume() {
	super.onResume();

	 }

	@Override
	protected void initView() {
		top_layout=(TopTitleLayout) findViewById(R.id.head);
		top_layout.setTitle("年卡详情");
		top_layout.getLeftButton().setVisibility(View.VISIBLE);
		ImageView view=(ImageView) findViewById(R.id.img_js);
	}
}
