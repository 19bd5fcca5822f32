/*
 * Shows the stored user's nick name and member level, or "未登录" when nobody is logged in.
 */
package com.beldeto.zouyizou.ui.personal;

import android.os.Bundle;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 我的积分: the member level of the stored user (its entry on the personal page is hidden).
 */
public class PersonMyPointActivity extends BaseCommonActivityWithFragment {

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_my_point);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("我的积分");
	}

	@Override
	protected void initData() {
		TextView name = (TextView) findViewById(R.id.point_name);
		TextView level = (TextView) findViewById(R.id.point_level);
		// With no login the level text is left as the layout has it.
		if (!ZHApplication.getInstance().getIslogin()) {
			name.setText("未登录");
			return;
		}
		try {
			UserInfo user = ZHApplication.getInstance().getUserInfo();
			name.setText(user.getNickName());
			// An empty level shows "暂无积分"; otherwise the level follows "会员等级：". If reading the
			// user throws, both texts stay as the layout has them.
			level.setText(StringUtil.isEmpty(user.getUserLevel()) ? "暂无积分" : "会员等级：" + user.getUserLevel());
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
	}
}
