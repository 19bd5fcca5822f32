package com.beldeto.zouyizou.map;

/**
 * 周边交通: the user's position and the car parks nearest to it.
 */
public class NearTrafficAddressLocationMapActivity extends GD_MapParkActivity {

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("周边交通");
	}
}
