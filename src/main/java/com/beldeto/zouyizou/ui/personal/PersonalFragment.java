/*
 * Shows the signed-in user's profile header and a menu of rows that each open another screen, or a
 * login and register panel when no user is signed in. initView binds the views and click listeners
 * and registers two broadcast receivers. initData builds the header state, the photo directory and
 * the photo chooser popup, and the logout receiver reruns it. Tapping the avatar opens the
 * chooser. A camera or album result is passed to CropImageActivity, and the cropped file's path is
 * uploaded. On logout the code clears local login state, starts a server exit task, broadcasts the
 * logout and returns to the menu activity.
 */
package com.beldeto.zouyizou.ui.personal;

import android.app.ActionBar;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.karics.library.zxing.android.CaptureActivity;
import com.beldeto.core.activity.BaseFragment;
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
 * The fragment itself is the shared click listener for most menu rows, and onClick dispatches on
 * view id. Rows given their own anonymous listeners in initView never reach that switch.
 */
public class PersonalFragment extends BaseFragment implements OnClickListener {

	private RelativeLayout login_Layout;
	private LinearLayout person_Layout;
	private RelativeLayout person_mytickets;
	private RelativeLayout person_myfav;
	private RelativeLayout person_takephoto;
	private RelativeLayout person_myphoto;
	private RelativeLayout person_mypoint;
	private RelativeLayout person_mine;

	private RelativeLayout person_activity;
	private RelativeLayout person_mytag;
	private RelativeLayout person_changepassword;
	private RelativeLayout person_setup;
	private RelativeLayout saoma_go;
	private RelativeLayout person_ykt;
	private RelativeLayout person_aboutus;
	private RelativeLayout person_myyuyue;
	private RelativeLayout user_icon_area;
	private CircularImage userimage;
	private TextView person_nameTextView;
	private Button loginbButton;
	private Button registButton;

	private Button cancelbutton;

	private PopupWindow loginpopupWindow;
	private PopupWindow popupWindow;
	/**
	 * 拍照 常量
	 */
	public static final int PHOTOHRAPH = 1;// 拍照
	/**
	 * These are the request codes that onActivityResult dispatches on. PHOTOZOOM is used for the
	 * album pick, and both it and PHOTOHRAPH lead to a crop request under PHOTORESOULT, whose
	 * result starts the upload.
	 */
	public static final int PHOTOZOOM = 2; // 缩放
	public static final int PHOTORESOULT = 3;// 结果

	// 保存文件名称
	private String mFileName;
	// 保存图片的文件
	private File mCurrentPhotoFile;
	private File imageFile;

	/**
	 * Paths waiting for upload; sendPhoto copies this list into a new one before handing it to the
	 * upload task.
	 */
	private List<String> photoList = new ArrayList<String>();

	/**
	 * Assigned by initPhotoFilePath only when FileUtil returns a non-empty directory; otherwise it
	 * keeps its previous value, null on first use.
	 */
	private File PHOTO_DIR = null;
	private RelativeLayout person_by_layout_mytickets, person_by_layout_myfav;
	/**
	 * Set to false while the login popup is showing and back to true by poponDismissListener when
	 * it closes.
	 */
	private boolean isshowloginpopwindow = true;

	View person_layout_view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_person);
	}

	TopTitleLayout toptitlelayout;

	@Override
	protected void initView(View rootView) {
		person_layout_view = rootView.findViewById(R.id.person_layout_view);
		// This view starts hidden, and nothing in this class makes it visible again.
		person_layout_view.setVisibility(View.GONE);
		toptitlelayout = (TopTitleLayout) rootView.findViewById(R.id.title_layout);
		toptitlelayout.getLeftButton().setVisibility(View.GONE);
		toptitlelayout.setTitle("我的");
		person_Layout = (LinearLayout) rootView.findViewById(R.id.person_bg_layout);
		login_Layout = (RelativeLayout) rootView.findViewById(R.id.person_login);
		userimage = (CircularImage) rootView.findViewById(R.id.person_icon);
		userimage.setOnClickListener(this);
		person_nameTextView = (TextView) rootView.findViewById(R.id.person_name);
		user_icon_area = (RelativeLayout) rootView.findViewById(R.id.person_icon_area);
		user_icon_area.setOnClickListener(this);
		// Both this header row and person_mine open PersonInfoActivity through the same onClick
		// case.
		user_profile_name = (RelativeLayout)rootView.findViewById(R.id.mine_user_profile);
		user_profile_name.setOnClickListener(this);
		person_myfav = (RelativeLayout) rootView
				.findViewById(R.id.person_myfav);
		person_myfav.setOnClickListener(this);
		person_mytickets = (RelativeLayout) rootView
				.findViewById(R.id.person_mytickets);
		person_mytickets.setOnClickListener(this);
		person_takephoto = (RelativeLayout) rootView.findViewById(R.id.person_takephoto);
		person_takephoto.setOnClickListener(this);
		person_myphoto = (RelativeLayout) rootView.findViewById(R.id.person_myphoto);
		person_myphoto.setOnClickListener(this);
		person_mypoint = (RelativeLayout) rootView.findViewById(R.id.person_mypoint);
		// The row is hidden but still gets the listener, so its onClick case runs only if
		// something later shows the row.
		person_mypoint.setVisibility(View.GONE);
		person_mypoint.setOnClickListener(this);
		person_mytag = (RelativeLayout) rootView.findViewById(R.id.person_mytag);
		person_mytag.setOnClickListener(this);
		person_mine = (RelativeLayout) rootView.findViewById(R.id.person_mine);
		person_mine.setOnClickListener(this);

		person_activity = (RelativeLayout) rootView
				.findViewById(R.id.person_activity);
		person_activity.setOnClickListener(this);
		person_changepassword = (RelativeLayout) rootView.findViewById(R.id.person_change_password);
		person_changepassword.setOnClickListener(this);

		person_setup = (RelativeLayout) rootView.findViewById(R.id.person_setup);
		person_setup.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startIntent(SetupActivity.class);
			}
		});
		person_ykt = (RelativeLayout) rootView.findViewById(R.id.person_ykt);
		person_ykt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A signed-out user gets the YearCardAcitivity screen instead of the card list.
				if (!(ZHApplication.getInstance().getIslogin())) {
					Intent intent = new Intent(getActivity(), YearCardAcitivity.class);
					startActivity(intent);
				} else {
					// 如果已经登录了，就转到年卡列表
					Intent intentXF = new Intent();
					intentXF.setClass(getActivity(), YearCardListAcitivity.class);
					startActivity(intentXF);
				}
			}
		});
		person_aboutus = (RelativeLayout) rootView.findViewById(R.id.person_aboutus);
		person_aboutus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startIntent(AboutUsActivity.class);
			}
		});

		person_myyuyue = (RelativeLayout) rootView.findViewById(R.id.person_myyuyue);
		person_myyuyue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The page opens inside the app's WebViewActivity, which receives its title and
				// address as the "title" and "url" extras.
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("title", "我的预约通道");
				intent.putExtra("url", "http://192.168.16.254/auth/servlet/weixinPcWifiServlet?isPhone=1&accessValidate=0&jspApiHtml=weixin://connectToFreeWifi/?apKey=http%3A%2F%2Fmp.weixin.qq.com%2Fmp%2Fwifi%3Fq%3DYOUR_AP_KEY&treenodeId=sehcPtQlbsGBoRAiIFdHERCHallHCNUA&time=1458023875364&duanXinInvoke=1&wxWifiKey=YOUR_WX_WIFI_KEY&wxWifiEnable=3");
				startActivity(intent);
			}
		});

		cancelbutton = (Button) rootView.findViewById(R.id.cancel);
		cancelbutton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only the positive button logs out; the negative button just closes the dialog.
				DialogUtil.showUpdateDialog(getActivity(), "提示", "是否退出登录？", "确定", "取消",
						new ConfirmDialogListener() {
							@Override
							public void onPositive(DialogInterface dialog) {
								// Local state is cleared first, and then the exit request starts
								// asynchronously, so the screen change below does not wait for the
								// network. ISAUTOLOGIN is stored as false in shared preferences.
								ZHApplication.getInstance().setIslogin(false);
								ZHApplication.getInstance().setSoundNum(0);
								SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", false);
								new CommLoginexit(getActivity()).execute();
								// The stored user is replaced with an empty UserInfo. A
								// SharedPreferenceException from setUser is only printed, so the
								// rest of the logout still runs.
								UserInfo user = new UserInfo();
								try {
									ZHApplication.getInstance().setUser(user);
								} catch (SharedPreferenceException e) {
									e.printStackTrace();
								}

								Intent intent = new Intent(getActivity(), ZhlsMenuAcitivity.class);
								//FLAG_ACTIVITY_CLEAR_TOP相当于浏览器的清空历史记录。
								// 在调用startActivity(intent)之后，会把定义在其之上之后的其他Activity全都结束掉。
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								// The broadcast is also caught by this fragment's own receiver,
								// which reruns initData and switches the header to the login
								// panel. FLAG_ACTIVITY_CLEAR_TOP then brings back
								// ZhlsMenuAcitivity.
								getActivity().sendBroadcast(new Intent(ActionCode.INTENT_LOGOUT_TASK));
								getActivity().startActivity(intent);
								
							}

							@Override
							public void onNegative(DialogInterface dialog) {
								if (dialog != null) {
									dialog.dismiss();
								}
							}
						});

			}
		});

		// The starting visibility comes from the HASLOGIN preference string, but onResume resets
		// it from the application's login flag each time the fragment resumes.
		if (!SharedPreferenceUtil.getString("HASLOGIN", "").equals("HASLOGIN")) {
			cancelbutton.setVisibility(View.GONE);
		} else {
			cancelbutton.setVisibility(View.VISIBLE);
		}
		// Both receivers are registered on the host activity and unregistered in onDestroy. Keep
		// the two sides paired. receiver reruns all of initData (profile, photo dir, photo popup),
		// while userInfoReceiver refreshes only the profile header.
		getActivity().registerReceiver(receiver, new IntentFilter(ActionCode.INTENT_LOGOUT_TASK));

		getActivity().registerReceiver(userInfoReceiver, new IntentFilter(ActionCode.INTENT_FACE_METHOD));
		
		loginbButton = (Button) rootView.findViewById(R.id.login);
		loginbButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startIntent(LoginActivity.class);
			}
		});
		registButton = (Button) rootView.findViewById(R.id.regist);
		registButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startIntent(RegistAcivity.class);
			}
		});

		person_by_layout_mytickets = (RelativeLayout) rootView.findViewById(R.id.person_by_layout_mytickets);
		person_by_layout_mytickets.setOnClickListener(this);

		person_by_layout_myfav = (RelativeLayout) rootView.findViewById(R.id.person_by_layout_myfav);
		person_by_layout_myfav.setOnClickListener(this);
		saoma_go = (RelativeLayout) rootView.findViewById(R.id.saoma_go);
		saoma_go.setOnClickListener(this);
	}
		
	
	private RelativeLayout user_profile_name;

	@Override
	protected void initData() {
		initdate();
		initPhotoFilePath();
		initPopuWindow();
	}
	
	/**
	 * Captured once, when the fragment instance is created; it is used for login checks and API
	 * calls.
	 */
	private ZHApplication lapp = ZHApplication.getInstance();
	/**
	 * Refreshes the header from the application's login flag and stored UserInfo. For a signed-in
	 * user with nickname "Ann" and a non-empty user type, the name reads "Ann(label)", where label
	 * is that type's entry in ZHConstant.getUsertype(). A null nickname shows "未登录" even while
	 * signed in.
	 */
	public void initdate(){
		if(lapp.getIslogin()){
			person_Layout.setVisibility(View.VISIBLE);
			login_Layout.setVisibility(View.GONE);
			String name;
			try {
				// CacheImageUtil loads the avatar from its URL with default_small as the
				// placeholder; an empty URL sets default_small directly.
				if (!StringUtil.isEmpty(ZHApplication.getInstance().getUserInfo().getUserImg())){
					CacheImageUtil.setCacheImageLoad(getActivity(), R.drawable.default_small, 0,
							userimage, ZHApplication.getInstance().getUserInfo().getUserImg());
				}else{
					userimage.setImageResource(R.drawable.default_small);
				}
			} catch (SharedPreferenceException e1) {
				e1.printStackTrace();
			}
			try {
				if(ZHApplication.getInstance().getUserInfo().getNickName() != null){
					name = ZHApplication.getInstance().getUserInfo().getNickName();
					person_nameTextView.setText(name);
					if (!StringUtil.isEmpty(ZHApplication.getInstance().getUserInfo().getUserType())) {
						person_nameTextView.setText(name + "("+ZHConstant.getUsertype().get(ZHApplication.getInstance().getUserInfo().getUserType())+")");
						
					}
				}else{
					person_nameTextView.setText("未登录");
				}
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
			try {
				// The scan entry appears only for user type "6" and is hidden for any other user.
				if(ZHApplication.getInstance().getUserInfo() !=null && ZHApplication.getInstance().getUserInfo().getUserType().equals("6")){
					saoma_go.setVisibility(View.VISIBLE);
				}else{
					saoma_go.setVisibility(View.GONE);
				}
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}else{
			// Signed out: the profile block is hidden and the login and register panel is shown.
			person_Layout.setVisibility(View.GONE);
			login_Layout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Each call inflates and shows a new login popup, centred horizontally, and dims the window to
	 * 0.5. The dismiss listener restores full opacity and resets isshowloginpopwindow.
	 */
	void showPopPicture(View v) {
		isshowloginpopwindow = false;
		View contentView = LayoutInflater.from(
				getActivity()).inflate(R.layout.login_popwindow, null);
		loginpopupWindow = new PopupWindow(getActivity());
		loginpopupWindow.setFocusable(true);
		loginpopupWindow.setOutsideTouchable(true);
		loginpopupWindow.setContentView(contentView);
		loginpopupWindow.setAnimationStyle(R.style.PopupAnimation);
		loginpopupWindow.setWidth(ActionBar.LayoutParams.WRAP_CONTENT);
		loginpopupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
		loginpopupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
		backgroundAlpha(0.5f);
		loginpopupWindow.setOnDismissListener(new poponDismissListener());
		Button button = (Button) contentView.findViewById(R.id.loginbutton);
		button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dismissing first lets poponDismissListener restore the window alpha before
				// LoginActivity opens.
				loginpopupWindow.dismiss();
				startIntent(LoginActivity.class);
			}
		});
	}
	class poponDismissListener implements OnDismissListener {
		@Override
		public void onDismiss() {
			isshowloginpopwindow = true;
			backgroundAlpha(1f);
		}
	};
	/**
	 * Dims or restores the whole host window through its layout params alpha: 0.5f dims and 1f
	 * restores. It needs an attached activity, because it calls getActivity().
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getActivity().getWindow()
				.getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getActivity().getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// Several ids share a destination: both ticket rows open PersonMyOrderActivity, and
		// person_myfav, person_by_layout_myfav and person_activity all open PersonMyFavActivity.
		switch (v.getId()) {
		case R.id.person_mytickets:
			startIntent(PersonMyOrderActivity.class);
			break;
		case R.id.person_myfav:
			startIntent(PersonMyFavActivity.class);
			break;
		case R.id.person_icon:
			showChoosePhotePopWin(v);
			break;
		case R.id.mine_user_profile:
		case R.id.person_mine:
			startIntent(PersonInfoActivity.class);
			break;
		case R.id.person_by_layout_mytickets:
			startIntent(PersonMyOrderActivity.class);
			break;
		case R.id.person_by_layout_myfav:
			startIntent(PersonMyFavActivity.class);
			break;
		case R.id.person_myphoto:
			startIntent(PersonMyUpLoadPhotoActivity.class);
			break;
		case R.id.person_activity:
			startIntent(PersonMyFavActivity.class);
			break;
		case R.id.person_mypoint:
			startIntent(PersonMyPointActivity.class);
			break;
		case R.id.person_takephoto:
			startIntent(HandsPhotoActivity.class);
			break;
		case R.id.person_mytag:
			startIntent(PersonTagActivity.class);
			break;
		case R.id.person_change_password:
			startIntent(ForgetPasswordActivity.class);
			break;
		case R.id.saoma_go:
			// The scanner is opened with a "from" extra of "nk"; no result is requested back.
			startActivity(new Intent(getActivity(), CaptureActivity.class).putExtra("from", "nk"));
			break;
		default:
			break;
		}
	}

	/**
	 * Starts the given activity with a plain explicit intent, with no extras and no result
	 * expected.
	 */
	private void startIntent(Class cla) {
		Intent intent = new Intent(getActivity(), cla);
		startActivity(intent);

	}

	private void showChoosePhotePopWin(View v) {
		// The isShowing check stops a second showAtLocation while the chooser is already open.
		if (!popupWindow.isShowing()) {

			popupWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	/**
	 * 初始化设置图片路径目录
	 */
	private void initPhotoFilePath() {
		// An empty directory shows a toast and leaves PHOTO_DIR unchanged.
		String photo_dir = FileUtil.getImageDownFullDir();
		if (StringUtil.isEmpty(photo_dir)) {
			ActivityUtil.showToastView(getActivity(), "存储卡不存在");
		} else {
			PHOTO_DIR = new File(photo_dir);
		}
	}

	/**
	 * 选择照片
	 */
	private void initPopuWindow() {
		popupWindow = new PopupWindow(getActivity());
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the window can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setWidth(ActionBar.LayoutParams.FILL_PARENT);
		popupWindow.setHeight(ActionBar.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.choose_photo_popup_window, null);
		Button btn_take_photo = (Button) contentView.findViewById(R.id.btn_camera);
		Button btn_pic_photo = (Button) contentView.findViewById(R.id.btn_album);
		Button btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);

		// Each button gets its own OnPopupClickedListener instance, and the listener tells the
		// buttons apart by view id.
		btn_take_photo.setOnClickListener(new OnPopupClickedListener());
		btn_pic_photo.setOnClickListener(new OnPopupClickedListener());
		btn_cancel.setOnClickListener(new OnPopupClickedListener());

		// The back key always returns true here, so it is consumed even when the popup is already
		// closed.
		contentView.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					result = true;
				}
				return result;
			}
		});

		popupWindow.setContentView(contentView);
	}

	/**
	 * 打开相册
	 */
	private void openAlbum() {
		try {
			Intent intent = new Intent("android.intent.action.GET_CONTENT",
					null);
			intent.setType("image/*");
			startActivityForResult(intent, PHOTOZOOM);
		} catch (ActivityNotFoundException e) {
			ActivityUtil.showToastView(getActivity(), "没有找到照片");
		}
	}

	/**
	 * 开启摄像机拍照
	 */
	private void openCamera() {
		// The camera opens only while external storage is mounted, because the photo is written to
		// a file there.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			doTakePhoto();
		} else {
			ActivityUtil.showToastView(getActivity(), "没有可用的存储卡");
		}
	}

	/**
	 * 拍照
	 */
	protected void doTakePhoto() {
		try {
			// A millisecond timestamp gives each capture its own file name, for example 12345.jpg.
			// The file is kept in a field because onActivityResult needs it later.
			mFileName = System.currentTimeMillis() + ".jpg";
			mCurrentPhotoFile = new File(PHOTO_DIR, mFileName);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			Uri photoUri = Uri.fromFile(mCurrentPhotoFile);
			// With EXTRA_OUTPUT the camera writes the image to this file, so the PHOTOHRAPH branch
			// reads the path from mCurrentPhotoFile and not from the returned intent.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			startActivityForResult(intent, PHOTOHRAPH);
		} catch (Exception e) {
			// no activity to handle ACTION_IMAGE_CAPTURE
			ActivityUtil.showToastView(getActivity(), "未找到系统相机程序");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK, such as a cancel, skips the switch and only reaches the
		// super call.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case PHOTOZOOM:
				// 开始对图片进行裁剪处理
				Uri uri = data.getData();
				// FileUtil.getPath turns the returned content URI into a file path, and an empty
				// result shows a toast instead of cropping.
				String currentFilePath = FileUtil.getPath(getActivity(), uri);
				if (!StringUtil.isEmpty(currentFilePath)) {
					Intent intent = new Intent(getActivity(), CropImageActivity.class);
					intent.putExtra("PATH", currentFilePath);
					startActivityForResult(intent, PHOTORESOULT);
				} else {
					ActivityUtil.showToastView(getActivity(), "未在存储卡中找到这个文件");
				}
				break;
			case PHOTOHRAPH:
				// This branch returns early when no photo file was prepared, so
				// super.onActivityResult is not reached in that case.
				if (mCurrentPhotoFile == null) {
					// 未获取到拍照存储路径
					ActivityUtil.showToastView(getActivity(), "未获取到拍照存储路径，请检测您的SD卡是否安装");
					return;
				}
				String photoFilePath = mCurrentPhotoFile.getPath();
				Intent cropIntent = new Intent(getActivity(), CropImageActivity.class);
				cropIntent.putExtra("PATH", photoFilePath);
				startActivityForResult(cropIntent, PHOTORESOULT);
				break;
			case PHOTORESOULT:
				// The crop screen returns the cropped file's path under the same "PATH" key used
				// to send it.
				String path = data.getStringExtra("PATH");
				// photoList is cleared first, so each upload sends only the new crop result.
				photoList.clear();
				// Inserting at index size() appends, so after the clear the list holds exactly
				// this one path.
				photoList.add(photoList.size(), path);
				sendPhoto();
				break;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	class OnPopupClickedListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The camera or album is launched before the chooser is dismissed; cancel only
			// dismisses it.
			case R.id.btn_camera:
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
			default:
				break;
			}
		}
	}

	/**
	 * The paths are copied into a new list so the task does not share photoList, which the next
	 * crop result clears. No form parameters are sent to faceImageUpload.do.
	 */
	private void sendPhoto() {
		Map<String, String> parameterMap = new HashMap<String, String>();
		List<String> paramList = new ArrayList<String>();
		paramList.addAll(photoList);
		new AsyncFilesUploadTask(getActivity(), "faceImageUpload.do",
				parameterMap, paramList).execute();

	}

	@Override
	public void onDestroy() {
		// Both receivers are unregistered before super.onDestroy, while getActivity() still
		// returns the host they were registered on.
		getActivity().unregisterReceiver(receiver);
		getActivity().unregisterReceiver(userInfoReceiver);// 解除注册
		super.onDestroy();
	}

	/**
	 * Fires on INTENT_LOGOUT_TASK, which this fragment itself sends during logout.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initData();
		}
	};
	/**
	 * Fires on INTENT_FACE_METHOD and redraws only the profile header.
	 */
	private BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			initdate();			
		}
	};
	

	@Override
	public void onResume() {
		if (SharedPreferenceUtil.getBoolean("FIRSTUSE", true)) {
			lapp.getIslogin();
		}
		// Runs on every resume, so the header shows current data after returning from login or
		// profile screens. The logout button then follows the application's login flag.
		initdate();
		if (lapp.getIslogin()) {
			cancelbutton.setVisibility(View.VISIBLE);
		} else {
			cancelbutton.setVisibility(View.GONE);
		}
		super.onResume();
	}

	/**
	 * Sends the exit request in the background and reports the server's answer only when it is not
	 * "0".
	 */
	class CommLoginexit extends CommonAsyncTask<BaseResult> {

		public CommLoginexit(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			// A null result shows nothing. Otherwise a getA() value other than "0" shows getC() as
			// a toast.
			if (result != null) {
				if (!result.getA().equals("0")) {
					ActivityUtil.showToastView(getActivity(), result.getC());
				}
			}
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// The session cookie is dropped only after exit has ended the session on the server.
			try {
				return lapp.getApi().exit();
			} finally {
				lapp.getApi().clearCookies();
			}
		}
	}

}
