/*
 * Resets the password of a phone number in three steps on one screen. First a picture code is
 * fetched over HTTP for the number, then an SMS code is requested with that picture code, and last
 * a reset is sent with the SMS code and the new password. Each of the three click handlers first
 * checks the number with checkPhone. The field timeCount is non-null only while the 60-second
 * countdown after a sent SMS runs. While it is set, the SMS button only shows a wait message, and
 * onDestroy cancels it.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 找回密码 / 修改密码: the picture code of the phone number (tap the picture to get one), then the
 * SMS code (resendable after 60 s), then the new password. LForgetPasswordActivity is the same
 * screen opened from login.
 */
public class ForgetPasswordActivity extends BaseCommonActivityWithFragment {

	private EditText phone, picCode, smsCode, password;
	private ImageView pic;
	private TextView getCode;
	private CountDownTimer timeCount;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_forget_password);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle(
				ZHApplication.getInstance().getIslogin() ? "修改密码" : "找回密码");
		phone = (EditText) findViewById(R.id.forget_phone);
		picCode = (EditText) findViewById(R.id.forget_pic_code);
		smsCode = (EditText) findViewById(R.id.forget_code);
		password = (EditText) findViewById(R.id.forget_password);
		pic = (ImageView) findViewById(R.id.forget_pic);
		getCode = (TextView) findViewById(R.id.forget_get_code);
		pic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a valid number no picture is fetched, since the picture URL carries the
				// number.
				if (checkPhone()) {
					loadPicture();
				}
			}
		});
		getCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkPhone()) {
					return;
				}
				// A running countdown means a code was just sent, so no new request is made until
				// it finishes.
				if (timeCount != null) {
					ActivityUtil.showToastView(ForgetPasswordActivity.this, "正在获取，请稍后...");
				} else if (StringUtil.isEmpty(picCode.getText().toString())) {
					// An empty picture code field also fetches a fresh picture, so the user has
					// one to type from.
					loadPicture();
					ActivityUtil.showToastView(ForgetPasswordActivity.this, "请输入图片验证码");
				} else {
					new GetCodeTask(ForgetPasswordActivity.this, phone.getText().toString(),
							picCode.getText().toString()).execute();
				}
			}
		});
		findViewById(R.id.forget_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!checkPhone()) {
					return;
				}
				// The SMS code must be non-empty and the password at least 6 characters: 5
				// characters are refused, 6 pass.
				if (StringUtil.isEmpty(smsCode.getText().toString())) {
					ActivityUtil.showToastView(ForgetPasswordActivity.this, "请输入短信验证码");
				} else if (password.getText().length() < 6) {
					ActivityUtil.showToastView(ForgetPasswordActivity.this, "密码格式不正确");
				} else {
					new ResetTask(ForgetPasswordActivity.this, phone.getText().toString(),
							smsCode.getText().toString(), password.getText().toString()).execute();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// For a logged-in user the stored mobile is filled in; if reading it throws, the field
		// stays empty for the user to type.
		if (ZHApplication.getInstance().getIslogin()) {
			try {
				phone.setText(ZHApplication.getInstance().getUserInfo().getMobile());
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean checkPhone() {
		// Shows its own toast on failure, so callers just return.
		if (!StringUtil.isMobile(phone.getText().toString())) {
			ActivityUtil.showToastView(this, "请输入正确的手机号");
			return false;
		}
		return true;
	}

	/** Fetches a new picture code for the phone off the main thread and shows it. */
	private void loadPicture() {
		// Built on the calling thread from the current field text, so a later edit does not change
		// this request.
		final String url = getString(R.string.api_base_url) + "imgCode.do?m=" + phone.getText().toString() + "&t=0";
		new Thread() {
			@Override
			public void run() {
				Bitmap img = null;
				try {
					// A failed connection, read or decode leaves img null, and the null is still
					// posted, which clears the picture shown before.
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(6000);
					InputStream is = conn.getInputStream();
					img = BitmapFactory.decodeStream(is);
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
				final Bitmap shown = img;
				// An ImageView may only be touched on the UI thread, hence the hand-off from this
				// worker thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pic.setImageBitmap(shown);
					}
				});
			}
		}.start();
	}

	class GetCodeTask extends CommonAsyncTask<String> {
		private String mobile, code;

		public GetCodeTask(Context context, String mobile, String code) {
			super(context);
			this.mobile = mobile;
			this.code = code;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ((HttpApi) mApplication.getApi()).getForgetMSM(mobile, code);
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A picture code is good for one request, so the next one needs a new picture.
			picCode.setText("");
			// Any result other than "0", null included, is a failure, and a new picture is fetched
			// for the next try.
			if (!"0".equals(result)) {
				ActivityUtil.showToastView(ForgetPasswordActivity.this, "短信发送失败");
				loadPicture();
				return;
			}
			ActivityUtil.showToastView(ForgetPasswordActivity.this, "短信发送成功");
			// Ticks every second for 60 s. left / 1000 drops the remainder, so 59,400 ms left
			// shows as 59. onFinish clears timeCount, which lets the SMS button send again.
			timeCount = new CountDownTimer(60000, 1000) {
				@Override
				public void onTick(long left) {
					getCode.setText("获取中 " + left / 1000 + " 秒");
				}

				@Override
				public void onFinish() {
					getCode.setText("点击重新发送");
					timeCount = null;
				}
			}.start();
		}
	}

	class ResetTask extends CommonAsyncTask<String> {
		private String mobile, code, newPassword;

		public ResetTask(Context context, String mobile, String code, String newPassword) {
			super(context, R.string.loading);
			this.mobile = mobile;
			this.code = code;
			this.newPassword = newPassword;
		}

		@Override
		public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Sends the phone, the SMS code and the new password together. A "0" back means the
			// password was changed and the screen closes; otherwise the screen stays open so the
			// code can be corrected.
			return ((HttpApi) mApplication.getApi()).resetPassword(mobile, code, newPassword);
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			if ("0".equals(result)) {
				ActivityUtil.showToastView(ForgetPasswordActivity.this, "密码修改成功");
				finish();
			} else {
				ActivityUtil.showToastView(ForgetPasswordActivity.this, "密码修改失败，请检查验证码");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelled here so that no tick or finish callback writes to the views of a destroyed
		// screen.
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}
}
