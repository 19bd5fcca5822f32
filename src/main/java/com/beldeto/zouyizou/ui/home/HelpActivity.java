/*
 * Builds a location line from the address and coordinates stored in the application, and offers a
 * button that starts a call to HELP_PHONE. The text is read once in initData, so a position
 * obtained later does not update the screen.
 */
package com.beldeto.zouyizou.ui.home;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 一键求助: shows where the user is and dials the help number, so the caller can tell it.
 */
public class HelpActivity extends BaseCommonActivityWithFragment {

	/**
	 * The same constant feeds both the call intent and the label, so the number shown and the
	 * number dialled always match.
	 */
	private static final String HELP_PHONE = "110";

	private TopTitleLayout titleLayout;
	private TextView locationText;
	private TextView phoneText;
	private Button callButton;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_help);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("一键求助");
		locationText = (TextView) findViewById(R.id.help_location);
		phoneText = (TextView) findViewById(R.id.help_phone);
		callButton = (Button) findViewById(R.id.help_call);
		callButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(IntentUtil.getCallIntent(HELP_PHONE));
			}
		});
	}

	@Override
	protected void initData() {
		ZHApplication app = ZHApplication.getInstance();
		String where = "暂未获取到您的位置";
		// Both coordinates are required; if either is missing, the placeholder text stays.
		if (app.getLat() != null && app.getLng() != null) {
			where = (StringUtil.isEmpty(app.getAddress()) ? "" : app.getAddress() + "\n") + "经度：" + app.getLng()
					+ "  纬度：" + app.getLat();
		}
		// For example, with an empty address, lng 118.6 and lat 24.9, this shows "您的位置：经度：118.6
		// 纬度：24.9".
		locationText.setText("您的位置：" + where);
		phoneText.setText("求助电话：" + HELP_PHONE);
	}
}
