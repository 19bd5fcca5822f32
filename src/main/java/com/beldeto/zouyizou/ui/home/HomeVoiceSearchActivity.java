package com.beldeto.zouyizou.ui.home;

import android.os.Bundle;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;

/**
 * 语音搜索 on its own screen: hosts HomeVoiceSearchFragment, which reads this activity's intent
 * (extra "searchKey").
 */
public class HomeVoiceSearchActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// A re-created activity gets its fragment back from the fragment manager.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, new HomeVoiceSearchFragment()).commit();
		}
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData() {
	}
}
