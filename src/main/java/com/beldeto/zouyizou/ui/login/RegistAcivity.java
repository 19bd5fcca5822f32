/*
 * Registration screen that collects a phone number, password, SMS code and nickname and sends them
 * through the application's API. Tapping the get-code text first checks the phone number. It then
 * starts a background download of a picture code for that number and opens a popup where the user
 * types that code. Confirming the popup runs a task asking the server to send an SMS, and an
 * answer of "0" starts a 62-second countdown. While the countdown runs, the shared isClick and
 * timeCount fields block further requests. The register button checks every field and the
 * agreement checkbox, then runs the register task, which closes the screen when the server answers
 * "0".
 */
package com.beldeto.zouyizou.ui.login;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RegistAcivity extends BaseCommonActivityWithFragment {
	private static DisplayImageOptions options;
	private static ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Receives the picture bitmaps that LoadPicThread downloads, so that imgCode2 is only updated
	 * on the thread the handler is bound to.
	 */
	private Handler pic_hdl;

	private ZHApplication lapp = ZHApplication.getInstance();
	private TopTitleLayout topTitleLayout;
	private EditText register_phone;
	private EditText register_password;
	private EditText register_code;

	private TextView register_get_code;
	private Button btn_register;
	private EditText register_nickname;

	private TimeCount timeCount;

	private CheckBox box;
	/**
	 * True while no countdown is running. It is cleared after a successful SMS request and set
	 * again in TimeCount.onFinish. While it is false, the get-code click only shows a please-wait
	 * toast.
	 */
	private boolean isClick = true;

	private RadioGroup group;
	/**
	 * Stays null until the radio group reports a change, and is passed unchanged to registerUser.
	 */
	private String sex;
	private TextView linkTextView;
	private PopupWindow mPopupWindow;
	EditText ed_code;
	WebView imgCode;
	ImageView imgCode2;
	View zhezhao_bg;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_register);
		// PicHandler uses the default constructor, so it binds to the looper of the thread running
		// preparedCreate.
		pic_hdl = new PicHandler();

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
		box = (CheckBox) findViewById(R.id.check_protocal);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		register_code = (EditText) findViewById(R.id.register_code);

		// The popup is built once and reused for every picture-code request. The last constructor
		// argument makes it focusable, so its EditText can take keyboard input.
		View popupView = getLayoutInflater().inflate(
				R.layout.regist_write_code, null);
		mPopupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		mPopupWindow.setTouchable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

		// Giving PopupWindow any background drawable, even one wrapping no bitmap, is what lets
		// outside touches and the back key dismiss it on older Android versions.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),
				(Bitmap) null));
		Button btn_confirm = ((Button) popupView.findViewById(R.id.btn_confirm));
		Button btn_cancel = ((Button) popupView.findViewById(R.id.btn_cancel));
		ed_code = ((EditText) popupView.findViewById(R.id.edit_code));
		imgCode = ((WebView) popupView.findViewById(R.id.img_code));
		imgCode2 = ((ImageView) popupView.findViewById(R.id.img_code2));
		// Tapping the picture downloads a fresh copy for the current phone number.
		imgCode2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Logs the same URL that LoadPicThread builds.
				Log.d("imgCode",
						getString(R.string.api_base_url) + "imgCode.do?m="
								+ register_phone.getText().toString() + "&t="
								+ 0);

				LoadPicThread t = new LoadPicThread();
				t.start();

			}
		});

		zhezhao_bg = popupView.findViewById(R.id.zhezhao_bg);
		register_get_code = (TextView) findViewById(R.id.register_get_code);
		btn_register = (Button) findViewById(R.id.btn_register);
		register_nickname = (EditText) findViewById(R.id.register_nickname);
		register_get_code.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (StringUtil.isMobile(register_phone.getText().toString()) == false) {
					ActivityUtil.showToastView(RegistAcivity.this, "请输入正确的手机号");
				} else {

					// isMobile has already passed at this point, so isClick decides the outcome:
					// the popup opens only when no countdown is running, otherwise the final
					// branch shows the wait toast.
					if (!StringUtil.isEmpty(register_phone.getText().toString())
							&& isClick
							&& StringUtil.isMobile(register_phone.getText()
									.toString())) {

						imgCode.getSettings().setJavaScriptEnabled(true);
						imgCode.getSettings().setCacheMode(
								WebSettings.LOAD_DEFAULT);
						imgCode.getSettings()
								.setJavaScriptCanOpenWindowsAutomatically(true);
						imgCode.getSettings().setDomStorageEnabled(true); // 开启本地DOM存储
						imgCode.getSettings().setUseWideViewPort(true); // 自适应屏幕大小
						imgCode.getSettings().setLoadWithOverviewMode(true); // 自适应屏幕大小
						imgCode.getSettings().setGeolocationEnabled(true); // 启用地理定位
						imgCode.getSettings().setBuiltInZoomControls(false);
						imgCode.getSettings().setRenderPriority(
								WebSettings.RenderPriority.HIGH);
						imgCode.setHorizontalScrollBarEnabled(false);
						imgCode.setVerticalScrollbarOverlay(true);
						imgCode.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

						// The download runs on its own thread because network access on the main
						// thread throws NetworkOnMainThreadException.
						LoadPicThread t = new LoadPicThread();
						t.start();

						// The dimming overlay is shown together with the popup and hidden again by
						// the dismiss listener.
						zhezhao_bg.setVisibility(View.VISIBLE);
						mPopupWindow.showAtLocation(ed_code, Gravity.TOP, 0, 0);

					} else if (StringUtil.isEmpty(register_phone.getText()
							.toString())) {
						ActivityUtil.showToastView(RegistAcivity.this, "请先输入电话");
					} else if (StringUtil.isMobile(register_phone.getText()
							.toString()) == false) {
						ActivityUtil.showToastView(RegistAcivity.this,
								"请输入正确的电话号码");
					} else {
						ActivityUtil.showToastView(RegistAcivity.this,
								"正在获取，请稍后...");
					}

				}

			}
		});
		btn_register.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// All four text fields must be non-empty, but sex is not checked and may still be
				// null.
				if (StringUtil.isEmpty(register_phone.getText().toString())
						|| StringUtil.isEmpty(register_code.getText()
								.toString())
						|| StringUtil.isEmpty(register_password.getText()
								.toString())
						|| StringUtil.isEmpty(register_nickname.getText()
								.toString())) {
					ActivityUtil.showToastView(RegistAcivity.this, "请先完整填写内容");
				} else {
					if (box.isChecked()) {
						new RegisterUserTask(RegistAcivity.this, register_phone
								.getText().toString(), register_password
								.getText().toString(), register_code.getText()
								.toString()).execute();
					} else {
						ActivityUtil
								.showToastView(RegistAcivity.this, "请确认用户协议");
					}
				}
			}
		});

		// Runs on every dismissal: cancel, an outside touch, or a successful SMS request. Clearing
		// the code means the next popup starts empty.
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				ed_code.setText("");
				zhezhao_bg.setVisibility(View.GONE);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mPopupWindow && mPopupWindow.isShowing()) {
					mPopupWindow.dismiss();
				}

			}
		});

		btn_confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only an empty code is rejected. Any other text is sent as typed.
				if (ed_code.getText().toString().equals("")) {
					ActivityUtil.showToastView(RegistAcivity.this, "请输入图片验证码");
				} else {

					new RegisterGetMessageTask(RegistAcivity.this,
							register_phone.getText().toString()).execute();

				}
			}
		});

		linkTextView = (TextView) findViewById(R.id.user_protocal_link);
		SpannableString content = new SpannableString("溧水旅游用户协议");
		// The underline covers the whole string, from index 0 to its length.
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		linkTextView.setText(content);
		linkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				Intent intent = new Intent(RegistAcivity.this,
						UserAgreement.class);
				startActivity(intent);
			}
		});
		group = (RadioGroup) findViewById(R.id.radioGroup);
		final RadioButton rb = (RadioButton) findViewById(R.id.manradio);
		RadioButton button = (RadioButton) findViewById(R.id.womaneradio);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Any checked id other than the manradio button, including -1 when the selection
				// is cleared, gives "0".
				if (checkedId == rb.getId()) {
					sex = "1";
				} else {
					sex = "0";
				}
			}
		});

	}

	@Override
	protected void initData() {

	}

	/**
	 * Asks the server to send an SMS code to the given phone, passing along the picture code typed
	 * in the popup.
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
			// ed_code is read when the background step runs, not when the task is created.
			return lapp.getApi().getRegiserMSM(phone, ed_code
					.getText().toString());
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null result shows no toast and only makes the get-code text clickable again.
			if (result != null) {
				if (result.equals("0")) {
					// The null check stops a second countdown from starting if another request
					// succeeds while one is already running.
					if (timeCount == null) {
						showToast(RegistAcivity.this, "短信发送成功");
						// 62000 ms in 1000 ms steps. onTick shows millisUntilFinished / 1000 - 1,
						// so the first tick at about 62000 ms shows 61 seconds.
						timeCount = new TimeCount(62000, 1000,
								register_get_code);
						timeCount.start();
						isClick = false;
						register_get_code.setClickable(false);
						if (null != mPopupWindow && mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				} else {
					register_get_code.setClickable(true);
					ActivityUtil.showToastView(RegistAcivity.this, "短信发送失败");
				}
			} else {
				register_get_code.setClickable(true);
			}
		}
	}

	/**
	 * Submits the registration. Sex and nickname are read from the fields at run time rather than
	 * passed in.
	 */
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
			return lapp.getApi().registerUser(username, password,
					msmcode, sex, register_nickname.getText().toString());
		}

		@Override
		public void onAfterDoInBackgroup(String result) {
			// A null or empty result shows nothing and leaves the screen open.
			if (!StringUtil.isEmpty(result)) {
				if (result.equals("0")) {
					ActivityUtil.showToastView(RegistAcivity.this, "注册成功");
					RegistAcivity.this.finish();
				} else {
					ActivityUtil.showToastView(RegistAcivity.this, "注册失败，稍后再试");
				}
			}
		}
	}

	/**
	 * Counts down on the get-code text and re-enables it when the time runs out.
	 */
	public class TimeCount extends CountDownTimer {

		private TextView text_time;

		public TimeCount(long millisInFuture, long countDownInterval,
				TextView text_time) {
			super(millisInFuture, countDownInterval);
			this.text_time = text_time;
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			this.cancel();
			// Resets the shared state. Setting timeCount to null lets the next successful SMS
			// request create a new timer.
			register_get_code.setClickable(true);
			text_time.setText("点击重新发送");
			isClick = true;
			timeCount = null;
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Example: millisUntilFinished = 30500 gives 30500 / 1000 = 30 in long division, minus
			// 1, so the text shows 29 seconds.
			text_time.setText("获取中 " + (millisUntilFinished / 1000 - 1)
					+ " 秒");
		}
	}

	/**
	 * Builds the picture-code URL from the current phone text with t fixed at 0, then posts the
	 * result to pic_hdl.
	 */
	class LoadPicThread extends Thread {
		@Override
		public void run() {
			Bitmap img = getUrlImage(getString(R.string.api_base_url) + "imgCode.do?m="
					+ register_phone.getText().toString() + "&t=" + 0);
			Message msg = pic_hdl.obtainMessage();
			msg.what = 0;
			// The bitmap is null if the download or decoding failed, and setImageBitmap(null) then
			// clears the image.
			msg.obj = img;
			pic_hdl.sendMessage(msg);
		}
	}

	/**
	 * Returns the decoded bitmap, or null if any exception occurs or the stream is not a decodable
	 * image. Only the connect timeout of 6000 ms is set.
	 */
	public Bitmap getUrlImage(String url) {
		Bitmap img = null;
		try {
			URL picurl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) picurl
					.openConnection();
			conn.setConnectTimeout(6000);// 设置超时
			conn.setDoInput(true);
			conn.setUseCaches(true);// 缓存
			conn.connect();
			InputStream is = conn.getInputStream();// 获得图片的数据流
			img = BitmapFactory.decodeStream(is);// 转换成bitmap

			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return img;
	}

	class PicHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			Bitmap myimg = (Bitmap) msg.obj;
			imgCode2.setImageBitmap(myimg);
		}
	}

	@Override
	protected void onDestroy() {

		if (timeCount != null) {
			// Cancelling stops further ticks from touching views after the screen is gone.
			timeCount.cancel();
		}
		super.onDestroy();
	}
}
