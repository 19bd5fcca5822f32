/*
 * Registration screen on the same layout that collects only phone, password and SMS code. The
 * get-code text sends an SMS request for any non-empty phone, passing an empty picture code, and
 * each tap sends a new request. The register button requires all three fields before starting the
 * register task, which closes the screen when its result is "0". The title bar's left button
 * closes the screen.
 */
package com.beldeto.zouyizou.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class RegistAcivity1 extends BaseCommonActivityWithFragment {
	private ZHApplication lapp = ZHApplication.getInstance();
	private TopTitleLayout topTitleLayout;
	private EditText register_phone;
	private EditText register_password;
	private EditText register_code;
	private TextView register_get_code;
	private Button btn_register;
	private TextView linkTextView;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
	}

	@Override
	protected void initView() {
		topTitleLayout = (TopTitleLayout) findViewById(R.id.head_register);
		topTitleLayout.setTitle("注册");
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						finish();
					}
				});

		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		register_code = (EditText) findViewById(R.id.register_code);

		register_get_code = (TextView) findViewById(R.id.register_get_code);
		btn_register = (Button) findViewById(R.id.btn_register);

		register_get_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String phone = "";
				// Only emptiness is checked here, not the phone number's format.
				if (!StringUtil.isEmpty(register_phone.getText().toString())) {
					phone = register_phone.getText().toString();
					new RegisterGetMessageTask(RegistAcivity1.this, phone)
							.execute();
				} else {
					showToast(RegistAcivity1.this, "请先输入电话");
				}

			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The SMS code, password and phone must all be non-empty. No agreement checkbox or
				// nickname is involved.
				if (StringUtil.isEmpty(register_phone.getText().toString())
						|| StringUtil.isEmpty(register_code.getText()
								.toString())
						|| StringUtil.isEmpty(register_password.getText()
								.toString())) {
					showToast(RegistAcivity1.this, "请先完整填写内容");
				} else {
					new RegisterUserTask(RegistAcivity1.this, register_phone
							.getText().toString(), register_password.getText()
							.toString(), register_code.getText().toString())
							.execute();
				}
			}
		});

		linkTextView = (TextView) findViewById(R.id.user_protocal_link);
		SpannableString content = new SpannableString("智慧夫子庙用户协议");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		linkTextView.setText(content);
		linkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showToast(RegistAcivity1.this, "正在建设中");
			}
		});
	}

	@Override
	protected void initData() {

	}

	/**
	 * Requests an SMS code for the phone and reports the outcome in a toast.
	 */
	class RegisterGetMessageTask extends CommonAsyncTask<String> {
		private String phone;

		public RegisterGetMessageTask(Context context, String phone) {
			super(context);
			this.phone = phone;
		}

		@Override
		public String onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// The picture-code argument is always an empty string here.
			return lapp.getApi().getRegiserMSM(phone, "");
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null result shows nothing. "0" counts as success and any other value shows the
			// not-sent toast.
			if (result != null) {
				if (result.equals("0")) {
					showToast(RegistAcivity1.this, "短信发送成功");
				} else {
					showToast(RegistAcivity1.this, "短信未发送，请稍后");
				}
			}
		}
	}

	class RegisterUserTask extends CommonAsyncTask<String> {
		private String username;
		private String password;
		private String msmcode;

		public RegisterUserTask(Context context, String username,
				String password, String msmcode) {
			super(context);
			this.username = username;
			this.password = password;
			this.msmcode = msmcode;
		}

		@Override
		public String onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return null;
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null result shows nothing and keeps the screen open. "0" finishes it, and any
			// other value shows the failure toast.
			if (result != null) {
				if (result.equals("0")) {
					showToast(RegistAcivity1.this, "注册成功");
					RegistAcivity1.this.finish();
				} else {
					showToast(RegistAcivity1.this, "注册失败，稍后再试");
				}
			}
		}
	}
}
