package com.beldeto.zouyizou.ui.personal;

import android.os.Bundle;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.selvirel.zouyizou.wxapi.OrderFragment;
import com.zenronor.zouyizou.R;

/**
 * 我的订单: hosts OrderFragment, which holds the booking and reservation lists and sends the user
 * to login when needed.
 */
public class PersonMyOrderActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_my_order);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("我的订单");
	}

	@Override
	protected void initData() {
		if (getSupportFragmentManager().findFragmentById(R.id.order_container) == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.order_container, new OrderFragment()).commit();
		}
	}
}
