/*
 * Runs the app's main screen: a five-tab FragmentTabHost that opens on the third tab, plus a
 * full-screen overlay that closes when tapped or after about three seconds. During setup it starts
 * an update check if a network is connected. If the application reports a logged-in user, it logs
 * in again with values kept in shared preferences. It also requests a location fix and copies the
 * result into the application object. The activity is itself the location listener and the
 * ten-second timeout Runnable, and stopLocation ends the request on the first fix, on the timeout
 * or on destroy. A second back press within two seconds stops the guide services and ends the
 * process.
 */
package com.beldeto.zouyizou.ui.home;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTabHost;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.task.getUpdateTask;
import com.beldeto.zouyizou.ui.personal.PersonalFragment;
import com.beldeto.zouyizou.view.TopTitleLayoutTriangle;
import com.zenronor.zouyizou.R;

public class ZhlsMenuAcitivity extends BaseCommonActivityWithFragment implements
		 AMapLocationListener,
		Runnable {
	// 定义FragmentTabHost对象
	public static FragmentTabHost mTabHost;
	// 定义数组来存放Fragment界面
	private Class fragmentArray[] = { XlyListFragment.class,
			HomeVoiceSearchFragment.class, ZhlsMainFragment.class,
			 DaoFuFragment.class, PersonalFragment.class };

	// 存放 Tab 的文字
	private String mTextviewArray[] = { "虚拟游", "搜索", "首页", "服务", "我的" };

	// 存放 Tab 的图标
	private int mImageViewArray[] = { R.drawable.sel_daolan,
			R.drawable.sel_daoyou, R.drawable.sel_home, R.drawable.sel_daofu,
			R.drawable.sel_more };

	private TopTitleLayoutTriangle titleLayout;

	/** 记录用户首次点击返回键的时间 */
	private long exitTime = 0;
	
	private AMapLocation aMapLocation;// 用于判断定位超时
	private LocationManagerProxy aMapLocManager = null;//高德地图
	/**
	 * Used only for the location timeout, with this activity posted as the Runnable; gethandler
	 * drives the overlay countdown, so onDestroy can clear each separately.
	 */
	private Handler handler = new Handler();
	private ZHApplication zhAPP=ZHApplication.getInstance();
	private  RelativeLayout zhuangyuan_layout;
	private ImageView bg;
	private ImageView   zhuangyuan;
	/**
	 * initTab fills each slot with its tab's tag, which is that tab's label from mTextviewArray.
	 */
	public String[] mFragmentTags = new String[5];
	public int getCurrentTabNumber() {
		return mTabHost.getCurrentTab();
	}

	private ImageView img;// 加载图片
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_menu);

	}

	@Override
	protected void initView() {
		//设置当前的Activity
		ZHApplication.getInstance().setCurrentActivity(this);
		initTab();
		zhuangyuan_layout=(RelativeLayout) findViewById(R.id.zhuangyuan_layout);
		bg=(ImageView) findViewById(R.id.bg);
		zhuangyuan=(ImageView) findViewById(R.id.zhuangyuan);
		img = (ImageView) findViewById(R.id.img);
		// Tapping the backdrop only hides the overlay; tapping the image also opens the voice
		// search screen with searchKey "1".
		bg.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zhuangyuan_layout.setVisibility(View.GONE);
				
			}
		});
		zhuangyuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				zhuangyuan_layout.setVisibility(View.GONE);
				Intent intent = new Intent(ZhlsMenuAcitivity.this,HomeVoiceSearchActivity.class);
				intent.putExtra("searchKey", "1");
				overridePendingTransition(R.anim.fast_push_up_in,R.anim.push_up_out);
				startActivity(intent);
			}
		});
		// The update check runs only if a connection exists at this moment; nothing in this class
		// retries it later.
		if (AppUtil.isNetConnect(this)) {
			new getUpdateTask(this).execute();
		}

		// The login result is written back in AutoLoginTask.onAfterDoInBackgroup; if the task
		// fails, the stored login state stays as it was.
		if (ZHApplication.getInstance().getIslogin()) {//判断是否已登录,已登录就进行自动登录操作
			new AutoLoginTask(this).execute();

		}	
		
		// Starts the overlay countdown; the first tick comes one second from now.
		if(gethandler!=null&&runnable!=null)
		{
			gethandler.postDelayed(runnable, 1000);
		}
		
	}

	

	private Handler gethandler = new Handler();
	/**
	 * Counts countdown ticks and is never reset, so the countdown runs once per activity instance.
	 */
	private int secondsShown;

	// 每秒计数一次，第3秒时隐藏引导图层
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			secondsShown++;
			if (secondsShown == 3) {
				zhuangyuan_layout.setVisibility(View.GONE);
			} else {

				gethandler.postDelayed(this, 1000);

			}
		}
	};
	
	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	/**
	 * Logs in again in the background with the stored values. On a non-null result it copies the
	 * returned fields into a new UserInfo, stores that on the application and writes the login
	 * flags to preferences. The error hooks are empty, so network, HTTP and parse failures produce
	 * no message and change nothing.
	 */
	class AutoLoginTask extends CommonAsyncTask<UserInfo> {

		public AutoLoginTask(Context context) {
			super(context);

		}

		@Override
		protected void onNetworkUnavailable() {
		}

		@Override
		protected void onHttpRequestError() {
		}

		@Override
		protected void onParseError() {

		}

		@Override
		public void onAfterDoInBackgroup(UserInfo result) {

			if (result != null) {

				UserInfo saveure = new UserInfo();
				saveure.setAccount(result.getAccount());
				saveure.setAccountType(result.getAccountType());
				saveure.setAddress(result.getAddress());

				saveure.setBirthday(result.getBirthday());

				saveure.setCityId(result.getCityId());

				saveure.setCityName(result.getCityName());

				saveure.setCityId(result.getCityId());
				saveure.setComments(result.getComments());

				saveure.setCountyId(result.getCountyId());
				saveure.setCountyName(result.getCountyName());
				saveure.setCredentialsCode(result.getCredentialsCode());

				saveure.setCredentialsType(result.getCredentialsType());
				saveure.setEmail(result.getEmail());
				saveure.setLockDate(result.getLockDate());

				saveure.setMobile(result.getMobile());
				saveure.setNickName(result.getNickName());
				saveure.setProvinceId(result.getProvinceId());
				saveure.setProvinceName(result.getProvinceName());

				saveure.setRegChannel(result.getRegChannel());
				saveure.setSex(result.getSex());
				saveure.setStatus(result.getStatus());
				saveure.setUserId(result.getUserId());
				saveure.setUserImg(result.getUserImg());
				saveure.setUserLabel(result.getUserLabel());
				saveure.setUserLevel(result.getUserLevel());
				saveure.setUserName(result.getUserName());
				saveure.setUserType(result.getUserType());
				
				// If setUser throws, the exception is only printed, and the preference flags below
				// are still written.
				try {
					zhAPP.setUser(saveure);
				} catch (SharedPreferenceException e) {
					e.printStackTrace();
				}
				SharedPreferenceUtil.setString("HASLOGIN", "HASLOGIN");
				SharedPreferenceUtil.setString("mobile", result.getMobile());
				SharedPreferenceUtil.setString("useid", result.getUserId());
				SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", true);
			}

		}

		@Override
		public UserInfo onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			// Each stored value falls back to an empty string when missing, and the two are passed
			// as the login arguments.
			return ((HttpApi) mApplication.getApi()).login(
							SharedPreferenceUtil.getString("mobile", ""),
							SharedPreferenceUtil.getString("wtf", ""));
		}

	}

	@Override
	protected void initData() {
		// loadLocation starts the location request together with its ten-second timeout;
		// checkNewWelcome does anything only on Wi-Fi.
		loadLocation();
		checkNewWelcome();
	}

	/**
	 * 初始化tab
	 * */
	private void initTab() {
		mTabHost = (FragmentTabHost) findViewById(android.R.id.tabhost);
		mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
		int count = fragmentArray.length;

		for (int i = 0; i < count; i++) {
			// 为每一个Tab按钮设置图标、文字和内容
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[i])
					.setIndicator(getTabItemView(i));
			mFragmentTags[i] = tabSpec.getTag();
			// 将 Tab 按钮添加进 Tab 选项卡中
			mTabHost.addTab(tabSpec, fragmentArray[i], null);
		}
		// Index 2 is ZhlsMainFragment, the tab labelled as the home page.
		mTabHost.setCurrentTab(2);//首页
	}

	
	private void loadLocation() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		aMapLocManager.requestLocationData(
				"lbs", 2 * 1000, 10, this);

		// Example: a fix at 3 s is stored by onLocationChanged, which stops the request; at 10 s
		// run() sees a non-null location and does nothing. With no fix, run() stops the request at
		// 10 s.
		handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位
	}

	/**
	 * 给Tab按钮设置图标和文字
	 * */
	private View getTabItemView(int index) {
		// Inflated with a null parent, so the root's layout params are not applied during
		// inflation; FragmentTabHost supplies its own.
		View view = LayoutInflater.from(this).inflate(R.layout.tab_item_view,
				null);

		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		imageView.setImageResource(mImageViewArray[index]);

		TextView textView = (TextView) view.findViewById(R.id.textview);
		textView.setText(mTextviewArray[index]);

		return view;
	}

	/** 用户点击返回键 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: the first press at time t shows the toast and sets exitTime to t. A second
		// press at t+1500 ms exits. A second press at t+2500 ms shows the toast again and restarts
		// the two-second window.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getAction() == KeyEvent.ACTION_DOWN)) {
			if ((System.currentTimeMillis() - exitTime) > 2000)
			{
				ActivityUtil.showToastView(this, R.string.key_out_system,
						R.layout.toast);
				exitTime = System.currentTimeMillis();
			} else {
				// Before the process is killed, both player services are stopped and the
				// notification whose id comes from TicketsGuideFragment is cancelled.
				Intent acIntent = new Intent(this, GuideAcPlayerService.class);//关闭导览服务
				stopService(acIntent);
				Intent frIntent = new Intent(this, GuideFrPlayerService.class);
				stopService(frIntent);//关闭景点服务
				NotificationManager mgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);//清除通知
				mgr.cancel(TicketsGuideFragment.NOTIFICATION_ID);
				int nPid = android.os.Process.myPid(); // 获取正在运行任务的pid
				android.os.Process.killProcess(nPid);//退出
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Pending overlay ticks and the location timeout are removed before stopLocation, so
		// neither callback runs after the activity is gone.
		gethandler.removeCallbacksAndMessages(null);//释放gethandler
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
		
		
		
	}

	/**
	 * 检查最新的欢迎图
	 */
	private void checkNewWelcome() {
		if(AppUtil.isWifi(this)){
			Intent intent = new Intent(this,CheckNewWelcomeService.class);
			startService(intent);
		}
		
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	/**
	 * Timeout callback, run ten seconds after loadLocation. It stops the request only if no fix
	 * has arrived; after a fix, onLocationChanged has already called stopLocation.
	 */
	@Override
	public void run() {
		if(aMapLocation == null){
			stopLocation();
		}
	}
	
	/**
	 * 停止定位
	 */
	private void stopLocation(){
		//定位结束后，需要销毁定位
		if(aMapLocManager != null){
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Clearing the field means later calls skip the teardown, so the callback, the timeout and
		// onDestroy can each call this in any order.
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// A null location stores nothing, but stopLocation still runs below, so the request ends
		// after the first callback either way.
		if (location != null) {
			this.aMapLocation = location;
			Double latitu = location.getLatitude();
			Double longitu= location.getLongitude();
			if (latitu!=null) {
				zhAPP.setLat(location.getLatitude());
			} 
			if (longitu!=null) {
				zhAPP.setLng(location.getLongitude());
			} 
			
			// An empty address is replaced by a message asking the user to refresh, so readers of
			// the application's address always get displayable text.
			if(!StringUtil.isEmpty(location.getAddress()))
			{
				zhAPP.setAddress(location.getAddress());
			}else {
				zhAPP.setAddress("无法获取到您的位置,请点击刷新重试!");
				
			}

		}
		stopLocation();
	}

}
