/*
 * Shows the about screen with the app name and the installed version name read from the package
 * manager.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 关于我们: what the app is, with its version name.
 */
public class AboutUsActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_us);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("关于我们");
	}

	@Override
	protected void initData() {
		// Starts empty so that, if this package cannot be found, the text ends in " V" with no
		// version after it.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.app_name) + " V" + version);
	}
}
