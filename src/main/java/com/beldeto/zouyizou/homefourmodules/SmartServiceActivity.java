package com.beldeto.zouyizou.homefourmodules;

import android.os.Bundle;
import android.view.View;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.ui.home.DaoFuFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 智慧服务: the service tiles of DaoFuFragment on a screen of their own; back closes it.
 */
public class SmartServiceActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_smart_service);
	}

	@Override
	protected void initView() {
		getSupportFragmentManager().beginTransaction().replace(R.id.smart_service_content, new DaoFuFragment())
				.commitNow();
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void onStart() {
		// The fragment's views exist from here on. It hides its back button, which would switch the
		// home tabs; here it finishes.
		super.onStart();
		TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
