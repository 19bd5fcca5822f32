/*
 * Edits the logged-in user's profile. initData fills the fields from the stored UserInfo, and the
 * save button runs SaveInfoTask, which sends the fields through HttpApi.updateUserInfo. A non-null
 * answer is stored as the new user, INTENT_FACE_METHOD is broadcast and the screen closes. A null
 * answer leaves the screen open with an error toast. A user who is not logged in is sent to
 * LoginActivity and this screen closes at once.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 个人资料: edits nick name, sex, e-mail and address of the logged-in user. The saved user
 * replaces the stored one, and INTENT_FACE_METHOD makes the personal page show it.
 */
public class PersonInfoActivity extends BaseCommonActivityWithFragment {

	private EditText nickName, email, address;
	private RadioGroup sexGroup;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_info);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("个人资料");
		nickName = (EditText) findViewById(R.id.info_nickname);
		email = (EditText) findViewById(R.id.info_email);
		address = (EditText) findViewById(R.id.info_address);
		sexGroup = (RadioGroup) findViewById(R.id.info_sex);
		findViewById(R.id.info_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the nick name is required, and it is checked trimmed, so a name made only
				// of spaces is refused; e-mail and address may be empty.
				if (StringUtil.isEmpty(nickName.getText().toString().trim())) {
					ActivityUtil.showToastView(PersonInfoActivity.this, "昵称不能为空");
				} else {
					new SaveInfoTask(PersonInfoActivity.this).execute();
				}
			}
		});
	}

	@Override
	protected void initData() {
		if (!ZHApplication.getInstance().getIslogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		try {
			UserInfo user = ZHApplication.getInstance().getUserInfo();
			((TextView) findViewById(R.id.info_mobile)).setText("手机号：" + user.getMobile());
			nickName.setText(user.getNickName());
			email.setText(user.getEmail());
			address.setText(user.getAddress());
			// Sex is stored as "1" for man and "0" for woman, the same codes SaveInfoTask sends;
			// any other value leaves both buttons unchecked.
			if ("1".equals(user.getSex())) {
				sexGroup.check(R.id.info_man);
			} else if ("0".equals(user.getSex())) {
				sexGroup.check(R.id.info_woman);
			}
		} catch (SharedPreferenceException e) {
			// If the stored user cannot be read, the fields stay empty, and a save then sends
			// whatever the user has typed.
			e.printStackTrace();
		}
	}

	class SaveInfoTask extends CommonAsyncTask<UserInfo> {

		public SaveInfoTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// The fields are read when the task runs, not when it is made; with no button checked,
			// an empty sex code is sent.
			int sex = sexGroup.getCheckedRadioButtonId();
			return ((HttpApi) mApplication.getApi()).updateUserInfo(nickName.getText().toString().trim(),
					sex == R.id.info_man ? "1" : sex == R.id.info_woman ? "0" : "", email.getText().toString(),
					address.getText().toString());
		}

		@Override
		public void onAfterDoInBackgroup(UserInfo result) {
			// A null answer means the update failed; the entered data stays on screen for another
			// try.
			if (result == null) {
				ActivityUtil.showToastView(PersonInfoActivity.this, "保存失败，请稍后再试");
				return;
			}
			try {
				// A failure to store is only printed; the broadcast and the close still follow.
				ZHApplication.getInstance().setUser(result);
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
			sendBroadcast(new Intent(ActionCode.INTENT_FACE_METHOD));
			ActivityUtil.showToastView(PersonInfoActivity.this, "保存成功");
			finish();
		}
	}
}
