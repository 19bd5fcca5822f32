/*
 * Runs the personal center screen, switching between a logged-in panel and a login/register panel
 * according to the application's login flag. initView wires every row to a target screen, and
 * onResume and initdate redraw the avatar and name from the current user info. Two broadcast
 * receivers are registered in initView and unregistered in onDestroy, and they refresh the screen
 * on the logout and user-info actions. The avatar flow goes from a popup to the camera or album,
 * then to CropImageActivity, then to an upload through AsyncFilesUploadTask. onActivityResult
 * links these steps by request code. Logout clears the local login state, sends an exit request
 * and restarts the menu screen.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karics.library.zxing.android.CaptureActivity;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.ConfirmDialogListener;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.FileUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.task.AsyncFilesUploadTask;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.home.YearCardAcitivity;
import com.beldeto.zouyizou.ui.home.YearCardListAcitivity;
import com.beldeto.zouyizou.ui.home.ZhlsMenuAcitivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.login.RegistAcivity;
import com.beldeto.zouyizou.util.CropImageActivity;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.CircularImage;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 个人中心
 */
public class PersonalActivity extends BaseCommonActivityWithFragment implements
		OnClickListener {

	/**
	 * Cached application singleton that holds the login flag, the user info and the API object
	 * used by the exit task.
	 */
	private ZHApplication lapp = ZHApplication.getInstance();

	/**
	 * 修改头像设置--start
	 */
	private PopupWindow popupWindow;
	private File mCurrentPhotoFile;// 照相机拍照得到的文件
	/**
	 * These three request codes drive onActivityResult: PHOTOHRAPH follows the camera, PHOTOZOOM
	 * follows the album pick, and PHOTORESOULT follows the crop screen, which ends in an upload.
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果
	/**
	 * Set only by initPhotoFilePath when FileUtil reports a non-empty directory; otherwise it
	 * stays null.
	 */
	private File PHOTO_DIR = null;
	/**
	 * Paths handed to the upload task; the PHOTORESOULT branch leaves exactly one entry before
	 * each upload.
	 */
	private List<String> photoList = new ArrayList<String>();
	private String mFileName;// 相片名称
	private File imageFile;// 图片
	/**
	 * 修改头像设置--end
	 */

	/**
	 * 登录提示popwindow 及其是否可显示的标记
	 * */
	private PopupWindow loginpopupWindow;
	/**
	 * Cleared when showPopPicture opens the login popup and set back to true by
	 * poponDismissListener.
	 */
	private boolean isshowloginpopwindow = true;

	View person_layout_view;
	TopTitleLayout toptitlelayout;// 标题
	private LinearLayout person_Layout;// 需要登录后才能查看到内容的布局主体
	private RelativeLayout person_myfav;// 我的收藏
	private RelativeLayout person_takephoto;// 随手拍
	private RelativeLayout person_by_layout_mytickets;// 我的门票
	private RelativeLayout person_by_layout_myfav;// 我的收藏
	private RelativeLayout person_mypoint;// 我的积分
	private RelativeLayout person_mytickets;// 我的购票单
	private RelativeLayout person_myphoto;// 我的相片
	private RelativeLayout person_mytag;// 我的标签
	private RelativeLayout person_ykt;// 年卡
	private RelativeLayout person_mine;// 我的资料
	private RelativeLayout person_activity;// 活动
	private RelativeLayout person_changepassword;// 修改密码
	private RelativeLayout person_setup;// 设置
	private RelativeLayout user_profile_name;// 用户的基本资料
	private RelativeLayout user_icon_area;
	private RelativeLayout person_myapprise;// 我的评价
	private RelativeLayout person_aboutus;// 关于我们
	private RelativeLayout person_myyuyue;// 預約通道
	private RelativeLayout saoma_go;// 扫码入口

	private RelativeLayout login_Layout;
	private Button loginbButton;
	private Button registButton;

	/**
	 * 退出登录按钮
	 */
	private Button cancelbutton;

	private CircularImage userimage;// 用户的头像

	private TextView person_nameTextView;// 用户名

	// 接收退出登录的广播
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// initData does any work only while the login flag is set.
			initData();
		}
	};

	// 广播:实时更新用户资料的Action
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
				// Re-reads the user info so the avatar, name and panel visibility match the latest
				// profile.
				initdate();
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}
	};

	/*
	 * 设置布局
	 */
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Every view that initView looks up by id comes from this layout.
		setContentView(R.layout.fragment_person);
	}

	/*
	 * 控制视图组件显示
	 */
	@Override
	protected void initView() {
		person_layout_view = findViewById(R.id.person_layout_view);
		person_layout_view.setVisibility(View.GONE);
		toptitlelayout = (TopTitleLayout) findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.VISIBLE);
		toptitlelayout.setTitle("我的");
		person_Layout = (LinearLayout) findViewById(R.id.person_bg_layout);
		login_Layout = (RelativeLayout) findViewById(R.id.person_login);
		saoma_go = (RelativeLayout) findViewById(R.id.saoma_go);
		saoma_go.setOnClickListener(this);

		userimage = (CircularImage) findViewById(R.id.person_icon);
		userimage.setOnClickListener(this);

		person_nameTextView = (TextView) findViewById(R.id.person_name);
		user_icon_area = (RelativeLayout) findViewById(R.id.person_icon_area);
		user_icon_area.setOnClickListener(this);

		user_profile_name = (RelativeLayout) findViewById(R.id.mine_user_profile);
		user_profile_name.setOnClickListener(this);

		person_myfav = (RelativeLayout) findViewById(R.id.person_myfav);
		person_myfav.setOnClickListener(this);

		person_mytickets = (RelativeLayout) findViewById(R.id.person_mytickets);
		person_mytickets.setOnClickListener(this);

		person_takephoto = (RelativeLayout) findViewById(R.id.person_takephoto);
		person_takephoto.setOnClickListener(this);

		person_myphoto = (RelativeLayout) findViewById(R.id.person_myphoto);
		person_myphoto.setOnClickListener(this);

		person_mypoint = (RelativeLayout) findViewById(R.id.person_mypoint);
		
		// The points row is hidden, but its click still reaches the person_mypoint case in
		// onClick.
		person_mypoint.setVisibility(View.GONE);
		person_mypoint.setOnClickListener(this);

		person_mytag = (RelativeLayout) findViewById(R.id.person_mytag);
		person_mytag.setOnClickListener(this);

		person_mine = (RelativeLayout) findViewById(R.id.person_mine);
		person_mine.setOnClickListener(this);

		person_activity = (RelativeLayout) findViewById(R.id.person_activity);
		person_activity.setOnClickListener(this);

		person_changepassword = (RelativeLayout) findViewById(R.id.person_change_password);
		person_changepassword.setOnClickListener(this);

		person_setup = (RelativeLayout) findViewById(R.id.person_setup);
		person_setup.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(SetupActivity.class);
			}
		});

		person_ykt = (RelativeLayout) findViewById(R.id.person_ykt);
		person_ykt.setOnClickListener(new OnClickListener() {
			// Logged-out users get YearCardAcitivity, and logged-in users get the list in
			// YearCardListAcitivity.
			@Override
			public void onClick(View v) {
				// 判断是否已经登录
				if (!ZHApplication.getInstance().getIslogin()) {
					// 未登录时
					Intent i = new Intent(PersonalActivity.this,
							YearCardAcitivity.class);
					startActivity(i);
				} else {
					Intent intentXF = new Intent();
					intentXF.setClass(PersonalActivity.this,
							YearCardListAcitivity.class);
					startActivity(intentXF);
				}
			}
		});

		person_aboutus = (RelativeLayout) findViewById(R.id.person_aboutus);
		person_aboutus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(AboutUsActivity.class);
			}
		});

		person_myyuyue = (RelativeLayout) findViewById(R.id.person_myyuyue);
		person_myyuyue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the in-app web view with a fixed title and URL passed as the "title" and
				// "url" extras.
				Intent i = new Intent(PersonalActivity.this,
						WebViewActivity.class);
				i.putExtra("title", "我的预约通道");
				//这是预约的新URL
				i.putExtra("url",
						"http://192.168.16.254/auth/servlet/weixinPcWifiServlet"
								+"?isPhone=1&accessValidate=0&jspApiHtml=weixin://connectToFreeWifi/?apKey=http%3A%2F%2Fmp.weixin.qq.com%2Fmp%2Fwifi%3Fq%3DYOUR_AP_KEY&treenodeId=sehcPtQlbsGBoRAiIFdHERCHallHCNUA&time=1458023875364&duanXinInvoke=1&wxWifiKey=YOUR_WX_WIFI_KEY&wxWifiEnable=3" );
				startActivity(i);
			}
		});

		cancelbutton = (Button) findViewById(R.id.cancel);
		cancelbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.showUpdateDialog(PersonalActivity.this, "提示",
						"是否退出登录？", "确定", "取消", new ConfirmDialogListener() {

							@Override
							public void onPositive(DialogInterface dialog) {
								// Local state is cleared first: the login flag, the sound count
								// and auto-login. Then the exit request starts, the user is
								// replaced by an empty UserInfo, and the logout broadcast and
								// navigation follow.
								ZHApplication.getInstance().setIslogin(false);
								ZHApplication.getInstance().setSoundNum(0);

								SharedPreferenceUtil.setBoolean(
										"ISAUTOLOGIN", false);
								// The exit request runs in the background; the steps below do not
								// wait for its result.
								new CommLoginexit(PersonalActivity.this)
										.execute();
								UserInfo user = new UserInfo();

								// A SharedPreferenceException from setUser is only printed, so
								// logout still finishes the broadcast and navigation.
								try {
									ZHApplication.getInstance().setUser(user);
								} catch (SharedPreferenceException e1) {
									e1.printStackTrace();
								}

								// FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing
								// ZhlsMenuAcitivity in the task, so this screen is closed as well.
								Intent intent = new Intent(
										PersonalActivity.this,
										ZhlsMenuAcitivity.class);
								// 清空任务在自己上面
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

								// This activity's own receiver also gets this action and calls
								// initData.
								sendBroadcast(new Intent(
										ActionCode.INTENT_LOGOUT_TASK));
								startActivity(intent);
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								// The listener can be given a null dialog, so dismiss is guarded.
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});
			}
		});

		// The starting visibility comes from the stored "HASLOGIN" string; onResume then sets it
		// again from lapp's login flag.
		if (!SharedPreferenceUtil.getString("HASLOGIN", "").equals("HASLOGIN")) {
			cancelbutton.setVisibility(View.GONE);
		} else {
			cancelbutton.setVisibility(View.VISIBLE);
		}

		// Each registration here must keep its matching unregisterReceiver in onDestroy.
		registerReceiver(receiver, new IntentFilter(
				ActionCode.INTENT_LOGOUT_TASK));
		registerReceiver(userInfoReceiver, new IntentFilter(
				ActionCode.INTENT_FACE_METHOD));

		/* 登陆界面跳转 */
		loginbButton = (Button) findViewById(R.id.login);
		loginbButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(LoginActivity.class);
			}
		});

		/* 注册界面跳转 */
		registButton = (Button) findViewById(R.id.regist);
		registButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(RegistAcivity.class);

			}
		});

		// These two rows reuse the order and favourites targets through shared cases in onClick.
		person_by_layout_mytickets = (RelativeLayout) findViewById(R.id.person_by_layout_mytickets);
		person_by_layout_mytickets.setOnClickListener(this);

		person_by_layout_myfav = (RelativeLayout) findViewById(R.id.person_by_layout_myfav);
		person_by_layout_myfav.setOnClickListener(this);

	}

	/*
	 * 布局UI填充数据
	 */
	@Override
	protected void initData() {
		// 如果登录了
		if (ZHApplication.getInstance().getIslogin()) {
			// Builds the photo directory and the avatar popup ahead of time. If initdate throws,
			// the other two steps are skipped, and showChoosePhotePopWin then builds the popup on
			// demand.
			try {
				initdate();
				initPhotoFilePath();
				initPopuWindow();
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 初始化用户资料
	 * 
	 * @throws SharedPreferenceException
	 */
	public void initdate() throws SharedPreferenceException {
		// 用户资料
		if (lapp.getIslogin()) {
			// Logged in: the profile panel is shown and the login/register panel is hidden.
			person_Layout.setVisibility(View.VISIBLE);
			login_Layout.setVisibility(View.GONE);

			// 用户的头像
			if (!StringUtil.isEmpty(ZHApplication.getInstance().getUserInfo()
					.getUserImg())) {
				// Loads the avatar URL through the image cache, with default_small as the
				// placeholder image.
				CacheImageUtil
						.setCacheImageLoad(PersonalActivity.this,
								R.drawable.default_small, 0, userimage,
								ZHApplication.getInstance().getUserInfo()
										.getUserImg());
			} else {
				userimage.setImageResource(R.drawable.default_small);
			}
			// 用户名显示
			if (ZHApplication.getInstance().getUserInfo().getNickName() != null) {
				// The nickname is shown alone, or followed by a label in parentheses when a user
				// type is set. The label is looked up in ZHConstant.getUsertype() by the type
				// string, so nickname "A" with label "B" displays "A(B)".
				String name = ZHApplication.getInstance().getUserInfo()
						.getNickName();
				person_nameTextView.setText(name);
				if (!StringUtil.isEmpty(ZHApplication.getInstance()
						.getUserInfo().getUserType())) {
					person_nameTextView.setText(name
							+ "("
							+ ZHConstant.getUsertype().get(
									ZHApplication.getInstance().getUserInfo()
											.getUserType()) + ")");
				}
			} else {
				// Shown when the user info has no nickname.
				person_nameTextView.setText("未登录");
			}

			// The scan entry is shown only for user type "6"; nothing in this method hides it
			// again.
			if (ZHApplication.getInstance().getUserInfo() != null) {
				if (ZHApplication.getInstance().getUserInfo().getUserType()
						.equals("6")) {
					saoma_go.setVisibility(View.VISIBLE);
				}
			}
		} else {

			// Logged out: the panels are swapped so only the login and register buttons are
			// reachable.
			person_Layout.setVisibility(View.GONE);
			login_Layout.setVisibility(View.VISIBLE);
		}
	}

	void showPopPicture(View v) {
		// The screen is dimmed to half opacity while the login popup is up; poponDismissListener
		// restores full opacity and the flag.
		isshowloginpopwindow = false;

		View picture = LayoutInflater.from(PersonalActivity.this).inflate(
				R.layout.login_popwindow, null);
		loginpopupWindow = new PopupWindow(PersonalActivity.this);
		loginpopupWindow.setFocusable(true);
		loginpopupWindow.setOutsideTouchable(true);
		loginpopupWindow.setContentView(picture);
		loginpopupWindow.setAnimationStyle(R.style.PopupAnimation);
		loginpopupWindow.setWidth(LayoutParams.WRAP_CONTENT);
		loginpopupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		// The popup is centred horizontally over the window that holds the given view.
		loginpopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
		loginpopupWindow.setOnDismissListener(new poponDismissListener());
		Button button = (Button) picture.findViewById(R.id.loginbutton);
		button.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first runs the dismiss listener, which restores the background before
				// the login screen opens.
				loginpopupWindow.dismiss();
				startIntent(LoginActivity.class);
			}
		});
	}

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {

			isshowloginpopwindow = true;
			// Undoes the 0.5 dimming applied in showPopPicture.
			backgroundAlpha(1f);

		}
	}

	/**
	 * 设置添加屏幕的背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The alpha covers the whole activity window, from 0.0 fully transparent to 1.0 opaque.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Several row ids share a case and so open the same screen, and the activity row also
		// opens favourites. Ids without a case, including the icon area and the profile area, do
		// nothing.
		switch (v.getId()) {
		// 我的购票单
		case R.id.person_by_layout_mytickets:
		case R.id.person_mytickets:
			startIntent(PersonMyOrderActivity.class);
			break;
		// 我的收藏
		case R.id.person_by_layout_myfav:
		case R.id.person_myfav:
			startIntent(PersonMyFavActivity.class);
			break;
		// 更换头像事件
		case R.id.person_icon:
			showChoosePhotePopWin(v);
			break;
		// 完善资料
		case R.id.mine_user_profile:
		case R.id.person_mine:
			startIntent(PersonInfoActivity.class);
			break;
		// 我的相片
		case R.id.person_myphoto:
			startIntent(PersonMyUpLoadPhotoActivity.class);
			break;
		// 活动,跳转到我的收藏界面
		case R.id.person_activity:
			startIntent(PersonMyFavActivity.class);
			break;
		// 我的积分
		case R.id.person_mypoint:
			startIntent(PersonMyPointActivity.class);
			break;
		case R.id.person_takephoto:
			startIntent(HandsPhotoActivity.class);
			break;
		// 跳转 我的标签
		case R.id.person_mytag:
			startIntent(PersonTagActivity.class);
			break;
		case R.id.person_change_password:
			startIntent(ForgetPasswordActivity.class);
			break;
		
		case R.id.saoma_go:// 扫码跳转
			// The scanner is told where the request came from through the "from" extra set to
			// "nk".
			startActivity(new Intent(PersonalActivity.this,
					CaptureActivity.class).putExtra("from", "nk"));
			break;
		default:
			break;
		}

	}

	/**
	 * 跳转用
	 * 
	 * @param cla
	 */
	private void startIntent(Class cla) {
		// Launches the target class with no extras.
		Intent intent = new Intent(PersonalActivity.this, cla);
		startActivity(intent);
	}

	/**
	 * 修改头像设置-start
	 */
	// 显示选择图片的pop界面
	private void showChoosePhotePopWin(View v) {
		// popupWindow is built by initData when the user is logged in; a user who logged in after
		// the screen opened gets it built here on the first tap.
		if (popupWindow == null) {
			// Builds the directory and popup on demand when initData has not, for example when
			// login happened after the screen was created.
			initPhotoFilePath();
			initPopuWindow();
		}
		// The check keeps a second tap from showing the popup twice.
		if (!popupWindow.isShowing()) {
			popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);// 显示popWindow

		}
	}

	/**
	 * 初始化文件路径
	 */
	private void initPhotoFilePath() {
		String photo_dir = FileUtil.getImageDownFullDir();

		// An empty directory path leaves PHOTO_DIR unchanged and only shows a toast.
		if (StringUtil.isEmpty(photo_dir)) {
			ActivityUtil.showToastView(this, "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	/**
	 * 初始化图片选择PopupWindow
	 * */
	private void initPopuWindow() {
		popupWindow = new PopupWindow(this);
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// On older Android versions a non-null background is needed before setOutsideTouchable
		// lets outside touches dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(LayoutParams.FILL_PARENT);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.choose_photo_popup_window, null);
		Button btn_take_photo = (Button) contentView
				.findViewById(R.id.btn_camera);
		Button btn_pic_photo = (Button) contentView
				.findViewById(R.id.btn_album);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
		btn_take_photo.setOnClickListener(new OnPopupClickedListener());
		btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
		btn_cancel.setOnClickListener(new OnPopupClickedListener());
		// The back key pressed inside the popup closes it and is consumed, so it does not reach
		// the activity.
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean handled = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					handled = true;
				}
				return handled;
			}
		});
		popupWindow.setContentView(contentView);
	}

	/**
	 * 从相册获取图片
	 */
	private void openAlbum() {
		Intent intent;
		try {
			intent = new Intent(
					"android.intent.action.GET_CONTENT", null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOZOOM);
		} catch (ActivityNotFoundException e) {
			ActivityUtil.showToastView(this, "没有找到照片");
		}

	}

	/**
	 * 拍照
	 */
	private void openCamera() {
		String storageState = Environment.getExternalStorageState();
		// The camera needs mounted external storage because the photo is written to a file under
		// PHOTO_DIR.
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			ActivityUtil.showToastView(this, "没有可用的存储卡");
		}

	}

	/**
	 * popWindow OnClickListener 监听器
	 * 
	 */
	class OnPopupClickedListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_camera:
				// The popup is closed after the camera or album intent has been sent.
				openCamera();
				popupWindow.dismiss();
				break;
			case R.id.btn_album:
				openAlbum();
				popupWindow.dismiss();
				break;
			case R.id.btn_cancel:
				popupWindow.dismiss();
				break;
			}
		}

	}

	/**
	 * 调用照相机拍照
	 */
	protected void doTakePhoto() {
		try {
			// The name is the current time in milliseconds plus ".jpg", so each shot gets a new
			// file.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(
					"android.media.action.IMAGE_CAPTURE", null);
			// With EXTRA_OUTPUT the camera writes the full image to this file, so the PHOTOHRAPH
			// branch reads mCurrentPhotoFile rather than the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(mCurrentPhotoFile));
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
			ActivityUtil.showToastView(this, "未找到系统相机程序");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results skip every branch and go straight to super.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case PHOTOHRAPH:// 如果是照相时的请求参数
				// mCurrentPhotoFile is set only by doTakePhoto; without it there is no path to
				// crop.
				if (mCurrentPhotoFile == null) {
					ActivityUtil.showToastView(this, "未获取到拍照存储路径，请检测您的SD卡是否安装");
					return;
				}
				String photoFilePath = mCurrentPhotoFile.getPath();
				Intent cropIntent = new Intent(PersonalActivity.this,
						CropImageActivity.class);
				cropIntent.putExtra("PATH", photoFilePath);
				startActivityForResult(cropIntent, PHOTORESOULT);
				break;
			case PHOTOZOOM: // 从相册里面取相片的返回结果
				// 获取相册uri
				Uri uri = data.getData();
				// 根据uri获取真实文件路径
				String currentFilePath = FileUtil.getPath(this, uri);

				// FileUtil.getPath turns the picked content URI into a file path; an empty result
				// means no local file could be found.
				if (!StringUtil.isEmpty(currentFilePath)) {
					Intent intent = new Intent(PersonalActivity.this,
							CropImageActivity.class);
					intent.putExtra("PATH", currentFilePath);
					startActivityForResult(intent, PHOTORESOULT);
				} else {
					ActivityUtil.showToastView(this, "未在存储卡中找到这个文件");
				}

				break;
			case PHOTORESOULT:
				// The crop screen returns the cropped image path under the same "PATH" key it was
				// given.
				String path = data.getStringExtra("PATH");
				// photoList is cleared first, so each upload sends only the new crop result.
				photoList.clear();
				// Adding at index size() appends, which after clear() makes it the only entry.
				photoList.add(photoList.size(), path);
				sendPhoto();
				break;
			default:
				break;
			}
		}
		// super runs for every result, including the ones handled above.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A first back press closes the avatar popup if it is open and otherwise finishes the
		// activity; repeats and other keys go to the base class.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				PersonalActivity.this.finish();
			}
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * 上传头像
	 */
	private void sendPhoto() {
		// The parameter map is empty, so the request to faceImageUpload.do carries only the image
		// file list.
		Map<String, String> parameterMap = new HashMap<String, String>();

		// 添加图片参数
		List<String> paramList = new ArrayList<String>();
		// The task gets its own list, separate from photoList.
		paramList.addAll(photoList);

		new AsyncFilesUploadTask(this, "faceImageUpload.do", parameterMap,
				paramList).execute();
	}

	/**
	 * 修改头像设置-end
	 */

	@Override
	public void onDestroy() {
		// Unregistering both receivers here matches their registration in initView.
		unregisterReceiver(receiver);// 接收退出登录的广播
		unregisterReceiver(userInfoReceiver);
		super.onDestroy();
	}

	/*
	 * onresume方法去取数据
	 */
	@Override
	public void onResume() {
		// 如果是第一次使用
		try {
			if (SharedPreferenceUtil.getBoolean("FIRSTUSE", true)) {
				// 如果不是登录状态
				if (!lapp.getIslogin()) {
					;

				}
			}
			// 初始化资料
			initdate();
		} catch (SharedPreferenceException e) {
			e.printStackTrace();
		}
		// On every resume the logout button follows lapp's login flag.
		if (lapp.getIslogin()) {
			cancelbutton.setVisibility(View.VISIBLE);
		} else {
			cancelbutton.setVisibility(View.GONE);
		}
		super.onResume();
	}

	class CommLoginexit extends CommonAsyncTask<BaseResult> {

		public CommLoginexit(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult r) {
			// A null result is ignored, and any code other than "0" from getA shows the text from
			// getC as a toast.
			if (r != null) {
				if (!r.getA().equals("0")) {

					ActivityUtil.showToastView(PersonalActivity.this, r.getC());
				}
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// The session cookie is dropped only after exit has ended the session on the server.
			try {
				// The finally block clears the cookies whether exit returns a result or throws.
				return lapp.getApi().exit();
			} finally {
				lapp.getApi().clearCookies();
			}
		}
	}
}
