/*
 * Builds the app's home screen: a pull-to-refresh list whose header holds an auto-rotating ad
 * banner with dot indicators, a weather line, an auto-scrolling news list, a tile gallery and
 * shortcut tiles that open other screens. initView finds the views and wires the click handlers,
 * then initData starts a location lookup and calls refreshMenuData, which launches three
 * background tasks whose results fill the header. Two Timers drive the banner and the news scroll,
 * sharing currentItem and index with the UI thread through a Handler and runOnUiThread. onDestroy
 * cancels both timers and unregisters the "show" receiver that initView registered. A location fix
 * is copied into the application object, and updates stop after the first callback or after a 10
 * second timeout.
 */
package com.beldeto.zouyizou.ui.home;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.adapter.GalleryLayoutAdapter;
import com.beldeto.zouyizou.adapter.HotRecommendAdapter;
import com.beldeto.zouyizou.adapter.ZiXunAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.homefourmodules.ArticleDetailActivity;
import com.beldeto.zouyizou.homefourmodules.SmartServiceActivity;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.model.WeatherResultInfo;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.task.getUpdateTask;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;
import com.beldeto.zouyizou.view.DrawerArrowDrawable;
import com.beldeto.zouyizou.view.GalleryLayout;
import com.beldeto.zouyizou.view.NewMenuTopTitleLayout;
import com.beldeto.zouyizou.view.SlidingMenuView;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
@SuppressWarnings("deprecation")
public class NewMenuActivity extends BaseCommonActivityWithFragment implements AMapLocationListener, Runnable {

	public final static int REQUEST_CODE = 81;
	public final static int RESULT_CODE = 82;
	@SuppressLint("NewApi")
	public static String IMAGE_CACHE_PATH = "imageloader/Cache";
	/**
	 * Pull-to-refresh list that shows hot recommendations; headView is added to it as a header, so
	 * the banner, weather, gallery and news all scroll with it.
	 */
	public PullToRefreshListView menulistview;
	// 左侧菜单
	public static SlidingMenuView menuView;
	public View headView;
	private ImageView imager;
	private TextView txt_jingdian;
	private TextView txt_title;
	private ListView zixunlist;

	// 刷新信息
	private RefreshInfo mRefresh = new RefreshInfo();
	// 上次按下退出键的系统时间戳
	private long exitTime = 0;
	/**
	 * Used only to post this activity as a Runnable 10 seconds after location updates are
	 * requested; run() then stops location if no fix has arrived.
	 */
	private Handler handler_gd = new Handler();
	/**
	 * Application singleton that receives the latitude, longitude, address and logged-in user
	 * produced here.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();
	/**
	 * Last fix from the location callback; it stays null until one arrives, and run() uses that
	 * null to detect the timeout.
	 */
	private AMapLocation aMapLocation;
	/**
	 * Null before loadLocation and again after stopLocation, so a second stopLocation call skips
	 * the removal.
	 */
	private LocationManagerProxy aMapLocManager = null;
	// action bar
	private NewMenuTopTitleLayout titleLayout;
	private HotRecommendAdapter hotRecommendAdapter;
	private ZiXunAdapter zixunadapter;
	private GalleryLayoutAdapter adapter;
	private GalleryLayout gallerylayout;
	/**
	 * Each drawable becomes one gallery entry in initView, stored under "image" with its array
	 * index under "position".
	 */
	private int[] mImgIds = new int[] { R.drawable.index_image_attractions, R.drawable.index_image_3dtour, R.drawable.index_guide_chihuo,
			R.drawable.index_guide_saohuo, R.drawable.index_guide_jiudian, R.drawable.index_guide_zuhe, R.drawable.index_image_walk_while_pat,
			R.drawable.index_image_scenic_area_strategy, R.drawable.index_image_more_wonderful, R.drawable.xiaofang_pp, R.drawable.xiaofang_safe };
	/**
	 * Row the news auto-scroll moves to next; reset to 0 for every new result and wrapped back to
	 * 0 once it reaches the list's row count.
	 */
	private int index = 0;

	/**
	 * guide, service and daolan are looked up in headView, while wifi, share and peson are looked
	 * up in the activity layout.
	 */
	private View share_layout, service_layout, daolan_layout, wifi_layout, guide_layout, peson_layout;
	private View banner_layout,scenery_viewpager_layout;
	/**
	 * News auto-scroll timer; each news result replaces it, and onDestroy cancels it.
	 */
	private Timer autoUpdate;
	// arrow
	DrawerArrowDrawable mArrowDrawable;

	/**
	 * Sets the content view that the findViewById calls in initView rely on, and registers this
	 * activity with the application under the key "MenuAcitivity".
	 */
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.new_menu_layout);
		ZHApplication.getInstance().setActivity("MenuAcitivity", this);
	}

	/**
	 * Returns null until the first location callback has stored a fix.
	 */
	public AMapLocation getaMapLocation() {
		return aMapLocation;
	}

	/**
	 * Found in headView by initView; initAdData gives it a new adapter each time recommendations
	 * arrive.
	 */
	private ViewPager adViewPager;// 广告相关
	/**
	 * One prebuilt ImageView per ad, rebuilt by initAdData; MyAdapter returns these views as
	 * pages, and the banner timer takes its modulo from their count.
	 */
	private List<ImageView> imageViews;
	/**
	 * The five indicator views from the layout, in order, so index i belongs to ad i.
	 */
	private List<View> dots;
	private View dot0, dot1, dot2, dot3, dot4;

	/**
	 * Latest recommendation list; getCount, instantiateItem and onPageSelected index it by page
	 * position, so it must hold as many items as imageViews.
	 */
	private List<Ad> adList = new ArrayList<Ad>();// 广告相关

	/**
	 * Page shown by the banner, shared by three parties: the timer thread advances it, the Handler
	 * applies it on the UI thread, and the page listener overwrites it when the user swipes.
	 */
	private int currentItem = 0;
	/**
	 * Reloaded from shared preferences on every onResume.
	 */
	public String strCookieVal="";
	/**
	 * Booking page address, rebuilt on every resume so that its "si" parameter carries the latest
	 * stored cookie.
	 */
	public String YUYUETD="";

    /**
     * Reads the cookie before super.onResume, so YUYUETD is current by the time the screen
     * resumes.
     */
    protected void  onResume() {
    	strCookieVal = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");
    	YUYUETD="http://app.tourism.example/lslv_app/app/book/book.jsp?si="+strCookieVal+"&type=0";
    	super.onResume();
    }


	/**
	 * Replaces the ad data and rebuilds the views from it: the list is refilled, imageViews and
	 * the dot lists are recreated, and addDynamicView fills them. Only then is a new MyAdapter
	 * set, because the adapter's instantiateItem takes its pages from imageViews.
	 */
	private void initAdData(List<Ad> ad) {
		// Clearing and refilling keeps the same list object that MyAdapter and the page listener
		// read.
		adList.clear();
		adList.addAll(ad);
		imageViews = new ArrayList<ImageView>();
		// 点
		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = findViewById(R.id.v_dot0);
		dot1 = findViewById(R.id.v_dot1);
		dot2 = findViewById(R.id.v_dot2);
		dot3 = findViewById(R.id.v_dot3);
		dot4 = findViewById(R.id.v_dot4);
		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);
		// Must come before setAdapter, since the pager asks for pages as soon as it gets an
		// adapter.
		addDynamicView();

		// A new adapter each time makes the pager read the new count and pages from scratch.
		adViewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		// 设置一个监听器，当ViewPager中的页面改变时调用
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 填充ViewPager的页面适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		/**
		 * Equals imageViews.size() once initAdData has run, because both lists are built from the
		 * same ad list.
		 */
		public int getCount() {
			return adList.size();
		}

		/**
		 * Adds the prebuilt ImageView for this position instead of creating one, and makes a tap
		 * open the ad's relaUrl in WebViewActivity with the shop name as title; an ad with an
		 * empty URL ignores taps.
		 */
		@SuppressLint("ClickableViewAccessibility")
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			// Final so the click listener below can capture the ad for this page.
			final Ad adDomain = adList.get(position);
			iv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(!StringUtil.isEmpty(adDomain.getRelaUrl())){
						Intent	intent = new Intent(NewMenuActivity.this, WebViewActivity.class);
						intent.putExtra("url", adDomain.getRelaUrl());
						intent.putExtra("title", adDomain.getShopName());
						startActivity(intent);
					}
				}
			});
			return iv;
		}

		/**
		 * Only detaches the view; the ImageView stays in imageViews and is added again when the
		 * page comes back.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check is
			// enough.
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Pager state is not saved, so the banner starts from scratch after recreation.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * 
	 * 页面变化监听器
	 * 
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * Last selected page, whose dot is turned gray on the next selection; a new listener is
		 * made in each initAdData call, so it restarts at 0.
		 */
		private int oldPosition = 0;

		public void onPageScrollStateChanged(int arg0) {
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Keeps currentItem in step with swipes so the timer continues from the page the user
		 * chose. For example, with 4 ads a swipe to page 2 makes the next tick show page 3. It
		 * also shows the ad's shop name as the caption and moves the white dot.
		 */
		public void onPageSelected(int position) {
			currentItem = position;
			Ad adDomain = adList.get(position);
			txt_jingdian.setText(adDomain.getShopName());
			dots.get(oldPosition).setBackgroundResource(com.beldeto.core.R.drawable.dian_gray);
			dots.get(position).setBackgroundResource(com.beldeto.core.R.drawable.dian_white);
			// 设置当前的状态为旧的状态
			oldPosition = position;
		}
	}

	/**
	 * 动态生成广告栏上的图片与点
	 */
	private void addDynamicView() {

		// One page and one visible dot per ad; with 3 ads dots 0 to 2 are shown and dots 3 and 4
		// keep their layout visibility.
		for (int i = 0; i < adList.size(); i++) {
			// 新建广告图片放入ViewPager
			ImageView imageView = new ImageView(this);
			// 把广告图片布局属性设置给imageView
			setImage(imageView, adList.get(i).getImg1(), R.drawable.home_top_bg,1);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);// 拉伸填满
			imageViews.add(imageView);
			LogUtil.DEBUG("imageViews" + imageViews.size());
			// 显示广告图片上对应的点
			dots.get(i).setVisibility(View.VISIBLE);
			// 把所有点放入List以便改变它们的状态
			dotList.add(dots.get(i));
		}
	}
	  

	/**
	 * --------------------广告相关代码定义结束-----------------------------
	 */

	public void setRotateArrow(float l) {
		// Passes l to the progress of the arrow drawable shown on the left title button.
		mArrowDrawable.setProgress(l);
	}

	/**
	 * Inflates the list header, wires the title bar, the sliding menu, the gallery, the news list
	 * and the shortcut tiles, sizes the banner areas to the screen, and starts the update check
	 * and auto-login tasks. The "show" receiver registered first is unregistered in onDestroy and
	 * on the exit path of onKeyDown.
	 */
	@SuppressLint("ClickableViewAccessibility")
	@Override
	protected void initView() {

		ZHApplication.getInstance().setCurrentActivity(this);
		registerReceiver(show, new IntentFilter("show"));

		zixunadapter = new ZiXunAdapter(this);
		// Overrides isLayoutRtl to return false, so the drawable treats the layout as
		// left-to-right.
		mArrowDrawable = new DrawerArrowDrawable(this) {
			@Override
			public boolean isLayoutRtl() {
				return false;
			}
		};
		hotRecommendAdapter = new HotRecommendAdapter(this);
		menulistview = (PullToRefreshListView) findViewById(R.id.menu_listView);
		// Inflated without a parent; every header view below is looked up in it, and it is
		// attached as the list header further down.
		headView = View.inflate(this, R.layout.new_menu_headview, null);// 加载头布局

		adViewPager = (ViewPager) headView.findViewById(R.id.vp);// 广告

		titleLayout = (NewMenuTopTitleLayout) headView.findViewById(R.id.title_layout);

		imager = (ImageView) headView.findViewById(R.id.img);
        
		titleLayout.setTitle("溧水旅游");
		// left btn
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setImageDrawable(mArrowDrawable);
		// right btn
		titleLayout.getRightButton().setVisibility(View.GONE);
		titleLayout.getRightButton().setImageResource(R.drawable.home_find);
		// Opens search with type "1".
		titleLayout.getRightButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMenuActivity.this, SearchActivity.class);
				intent.putExtra("type", "1");
				startActivity(intent);
			}
		});
		// Tapping the title opens city selection.
		titleLayout.getTitleView().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMenuActivity.this, LocationSelectCity.class);
				startActivity(intent);
			}
		});
		// The header is added before the adapter is set, which older ListView versions require.
		menulistview.getActureListView().addHeaderView(headView);
		menulistview.setAdapter(hotRecommendAdapter);
		// Pulling down runs the same refresh as the first load; pulling up does nothing.
		menulistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshMenuData();
			}

			@Override
			public void onFooterRefresh() {

			}
		});

		// The left title button below opens this sliding menu, and so does any "show" broadcast.
		menuView = new SlidingMenuView(this, getSupportFragmentManager());
		titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuView.getSlidingMenu().showMenu();

			}
		});

		// The update check runs only with a network connection, and auto-login only when the
		// application reports a logged-in user.
		if (AppUtil.isNetConnect(this)) {
			new getUpdateTask(this).execute();
		}
		if (ZHApplication.getInstance().getIslogin()) {
			new AutoLoginTask(this).execute();
		}

		gallerylayout = (GalleryLayout) headView.findViewById(R.id.gallerylayout);
		adapter = new GalleryLayoutAdapter(this);
		// Fills the gallery adapter with one map per drawable, in array order.
		for (int i = 0; i < mImgIds.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", mImgIds[i]);
			map.put("position", i);
			adapter.addObject(map);
		}
		gallerylayout.setAdapter(adapter);
		txt_jingdian = (TextView) headView.findViewById(R.id.txt_jingdian);
		txt_title = (TextView) headView.findViewById(R.id.txt_title);
		zixunlist = (ListView) headView.findViewById(R.id.listView);
		zixunlist.setAdapter(zixunadapter);
		// position is used directly as the adapter index; no header is added to this inner list,
		// so the two match.
		zixunlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(NewMenuActivity.this, ArticleDetailActivity.class);
				intent.putExtra("articleId", zixunadapter.getItem(position).getArticleId());
				intent.putExtra("articleName", zixunadapter.getItem(position).getArticleName());
				startActivity(intent);
			}
		});

		guide_layout = headView.findViewById(R.id.guide_layout);
		service_layout = headView.findViewById(R.id.service_layout);
		daolan_layout = headView.findViewById(R.id.daolan_layout);
		wifi_layout = findViewById(R.id.wifi_layout);
		share_layout = findViewById(R.id.share_layout);
		peson_layout = findViewById(R.id.peson_layout);
		banner_layout = findViewById(R.id.banner_layout);
		scenery_viewpager_layout = findViewById(R.id.scenery_viewpager_layout);

		// Gives the banner, the scenery pager area and the header image the full screen width and
		// half its height; a 1080×1920 screen gives each 1080×960.
		WindowManager wm = (WindowManager) thisInstance.getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		ViewGroup.LayoutParams para;
		para = banner_layout.getLayoutParams();
		para.width  =  width;
		para.height = height/2;
		banner_layout.setLayoutParams(para );
		para = scenery_viewpager_layout.getLayoutParams();
		para.width  =  width;
		para.height = height/2;
		scenery_viewpager_layout.setLayoutParams(para );
		para = imager.getLayoutParams();
		para.width  =  width;
		para.height = height/2;
		imager.setLayoutParams(para );

		// Opens the ticket guide with FROMTYPE set to "HOME".
		guide_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMenuActivity.this, TicketsGuideActivity.class);
				intent.putExtra(TicketsGuideActivity.FROMTYPE, "HOME");
				startActivity(intent);

			}
		});

		service_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NewMenuActivity.this, SmartServiceActivity.class);
				startActivity(intent);

			}
		});

		// Sends users who are not logged in to LoginActivity; for logged-in users it opens the web
		// page with their user id appended. If reading the user info throws, no "url" extra is
		// set, but WebViewActivity still starts with its title.
		daolan_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(NewMenuActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewMenuActivity.this, WebViewActivity.class);
					try {
						intent.putExtra("url", "http://app.tourism.example/lslv_app/app/lantern/index.jsp?userId=" + ZHApplication.getInstance().getUserInfo().getUserId());
					} catch (SharedPreferenceException e) {
						e.printStackTrace();
					}
					intent.putExtra("fromtype", "home");
					intent.putExtra("title", "秦淮灯会");
					startActivity(intent);
				}

			}
		});
		// 免费wifi
		wifi_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens a fixed portal address in WebViewActivity titled as free Wi-Fi.
				Intent intent = new Intent(NewMenuActivity.this, WebViewActivity.class);
				intent.putExtra("title", "免费WIFI");
				intent.putExtra("url",
						"http://192.168.16.254/auth/servlet/weixinPcWifiServlet?isPhone=1&accessValidate=0&jspApiHtml=weixin://connectToFreeWifi/?apKey=http%3A%2F%2Fmp.weixin.qq.com%2Fmp%2Fwifi%3Fq%3DYOUR_AP_KEY&treenodeId=YOUR_TREENODE_ID&time=1458023875364&duanXinInvoke=1&wxWifiKey=YOUR_WIFI_KEY&wxWifiEnable=3");
				startActivity(intent);
			}
		});
		// 分享下载
		share_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new share dialog is built on each tap with the same fixed title, text and
				// download link.
				OnekeyShare oks = new OnekeyShare();
				// title标题，印象笔记、邮箱、信息、微信、人人网和QQ空间使用
				oks.setTitle("溧水旅游");
				// text是分享文本，所有平台都需要这个字段
				oks.setText("好吃好玩又好看，折扣优惠享不停，还在等什么？玩智慧溧水，你就装吧！http://app.download.example/app.apk");
				// titleUrl是标题的网络链接，仅在人人网和QQ空间使用
				oks.setTitleUrl("http://app.download.example/app.apk");
				// url仅在微信（包括好友和朋友圈）中使用
				oks.setUrl("http://app.download.example/app.apk");
				// siteUrl是分享此内容的网站地址，仅在QQ空间使用
				oks.setSiteUrl("http://app.download.example/app.apk");
				// site是分享此内容的网站名称，仅在QQ空间使用
				oks.setSite("溧水旅游");
				// 启动分享GUI
				oks.setSilent(false);
				oks.show(NewMenuActivity.this);
			}
		});
		peson_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Goes to the personal page only when logged in; otherwise it goes to login.
				if (!ZHApplication.getInstance().getIslogin()) {
					Intent intent = new Intent(NewMenuActivity.this, LoginActivity.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(NewMenuActivity.this, PersonalActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Runs in this order: the welcome-page check, the location request, then the first data load.
	 */
	@Override
	protected void initData() {
		LogUtil.DEBUG("**COOKIE**" + strCookieVal);
		checkNewWelcome();// 启动检查是否更新欢迎页
		loadLocation();
		refreshMenuData();

	}

	/**
	 * Launches the ad, weather and news tasks, and the list's onRefreshComplete call comes right
	 * after the launches, not from the tasks' callbacks. Each call also restarts the banner and
	 * news timers once the results arrive.
	 */
	private void refreshMenuData() {
		mRefresh.refresh = true;
		// 获得列表数据
		new GetRecommendListTask(this).execute();
		// 天气预报
		new GetWeatherTask(this).execute();
		// 资讯列表
		new GetZiXunListTask(this).execute();

		menulistview.onRefreshComplete();
	}

	/**
	 * Requests fixes from the "lbs" provider with a 2000 ms minimum interval and a 10 m minimum
	 * distance, then schedules run() 10 seconds later as the timeout.
	 */
	private void loadLocation() {
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationData("lbs", 2000, 10, this);
		handler_gd.postDelayed(this, 10000);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the sliding menu is open, Back only closes it. Otherwise two presses within 2000 ms
		// exit: a press at 0 ms shows the toast, a press at 1500 ms exits, and a press at 2500 ms
		// shows the toast again. Exiting stops both guide player services, cancels the guide
		// notification, unregisters the receiver and kills the process.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (menuView.getSlidingMenu().isMenuShowing()) {
				menuView.getSlidingMenu().showContent();
				return false;
			}

			// 判断是否多次退出
			if (System.currentTimeMillis() - exitTime > 2000) {
				ActivityUtil.showToastView(NewMenuActivity.this, R.string.key_out_system, R.layout.toast);
				exitTime = System.currentTimeMillis();
			} else {
				Intent acIntent = new Intent(NewMenuActivity.this, GuideAcPlayerService.class);
				stopService(acIntent);
				Intent frIntent = new Intent(NewMenuActivity.this, GuideFrPlayerService.class);
				stopService(frIntent);
				NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				manager.cancel(TicketsGuideFragment.NOTIFICATION_ID);
				unregisterReceiver(show);
				int nPid = android.os.Process.myPid();
				android.os.Process.killProcess(nPid);
				finish();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Cancels the banner task and timer and the news timer, so no timer keeps posting work to
	 * views that are gone, then unregisters the "show" receiver.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (task != null) {
			task.cancel(); 
		}
		if (adTimer != null) {
			adTimer.cancel();
		}
		if (autoUpdate != null) {
			autoUpdate.cancel();
		}
		unregisterReceiver(show);
	}

	/**
	 * The welcome-page service is started only on Wi-Fi.
	 */
	private void checkNewWelcome() {
		if (AppUtil.isWifi(this)) {
			final Intent intent = new Intent(this, CheckNewWelcomeService.class);
			startService(intent);
		}
	}

	/**
	 * Callback for the plain Location type; fixes are handled by the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location arg0) {
	}

	@Override
	public void onProviderDisabled(String arg0) {
	}

	@Override
	public void onProviderEnabled(String arg0) {
	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}

	/**
	 * Timeout fallback posted by loadLocation; if a fix has already arrived, onLocationChanged has
	 * stopped the updates already.
	 */
	@Override
	public void run() {
		if (aMapLocation == null) {
			stopLocation();
		}

	}

	/**
	 * Removes this listener before destroying the proxy, then clears the field so later calls skip
	 * both steps.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}

	/**
	 * Stores the fix and copies its latitude, longitude and address into the application, with a
	 * retry message when the address is empty. stopLocation runs after every callback, even one
	 * with a null location, so at most one fix is handled.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			aMapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();
			if (geoLat != null) {
				zhAPP.setLat(location.getLatitude());
			}
			if (geoLng != null) {
				zhAPP.setLng(location.getLongitude());
			}
			String address = location.getAddress();
			if (!StringUtil.isEmpty(address)) {
				zhAPP.setAddress(location.getAddress());
			} else {
				zhAPP.setAddress("无法获取到您的位置,请点击刷新重试!");
			}
		}
		stopLocation();
	}

	/**
	 * Logs in again with the stored "mobile" and "wtf" values, and on success saves the user and
	 * the login flags. The three error hooks are empty, so a failed auto-login leaves the state
	 * unchanged and tells the user nothing.
	 */
	class AutoLoginTask extends CommonAsyncTask<UserInfo> {

		public AutoLoginTask(Context context) {
			super(context);

		}

		@Override
		public UserInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, com.beldeto.core.http.HttpApiException.HttpParseException {

			return ((HttpApi) mApplication.getApi()).login(SharedPreferenceUtil.getString("mobile", ""), SharedPreferenceUtil.getString("wtf", ""));
		}

		@Override
		public void onAfterDoInBackgroup(UserInfo userinfo) {
			if (userinfo != null) {
				try {
					zhAPP.setUser(userinfo);
				} catch (SharedPreferenceException e) {
					e.printStackTrace();
				}
				SharedPreferenceUtil.setString("HASLOGIN", "HASLOGIN");
				SharedPreferenceUtil.setString("mobile", userinfo.getMobile());
				SharedPreferenceUtil.setString("useid", userinfo.getUserId());
				SharedPreferenceUtil.setBoolean("ISAUTOLOGIN", true);

			}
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

	}

	// 获取推荐列表
	class GetRecommendListTask extends CommonAsyncTask<List<Ad>> {

		public GetRecommendListTask(Context context) {
			super(context);
		}

		/**
		 * Fetches the banner ads with the arguments 5 and 1.
		 */
		@Override
		public List<Ad> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return zhAPP.getApi().getMenuRecommentInfo(5, 1);
		}

		/**
		 * With a non-empty list, rebuilds the banner and restarts rotation from page 0; the old
		 * task and timer are cancelled first, so only one timer advances currentItem. The first
		 * tick comes after 1 s and then every 3 s: with 3 ads the pages go 1, 2, 0, 1 and so on.
		 */
		@Override
		public void onAfterDoInBackgroup(List<Ad> list) {

			if (list != null && list.size() > 0) {
				initAdData(list);
				if (task != null) {
					task.cancel();
				}
				if (adTimer != null) {
					adTimer.cancel();
				}
				currentItem = 0;
				
				task = new TimerTask() {
					public void run() {
						// The modulo wraps the last page back to 0.
						currentItem = (currentItem + 1) % imageViews.size();
						// TimerTask runs off the UI thread, so the page change is sent to the
						// Handler, which runs on the main thread.
						handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
					}
				};
				adTimer = new Timer();
				adTimer.schedule(task, 1000, 3000); // 1秒后开始调度，每3秒执行一次
			}

		}

	}

	public class GetWeatherTask extends CommonAsyncTask<WeatherResultInfo> {

		public GetWeatherTask(Context context) {
			super(context);
		}

		@Override
		public WeatherResultInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

			return zhAPP.getApi().getWeather();
		}

		/**
		 * Shows "temp2~temp1  weather" with the weather text trimmed; temp2 "3", temp1 "10" and
		 * weather " sunny " show as "3~10  sunny". Nothing changes if the result or its
		 * weatherinfo is null.
		 */
		@Override
		public void onAfterDoInBackgroup(WeatherResultInfo weatherResult) {

			if (weatherResult != null && weatherResult.getWeatherinfo() != null) {
				txt_title.setText(weatherResult.getWeatherinfo().getTemp2() + "~" + weatherResult.getWeatherinfo().getTemp1() + "  "
						+ weatherResult.getWeatherinfo().getWeather().trim());
			}

		}

	}

	/**
	 * Fills the news list in the header and restarts its auto-scroll.
	 */
	class GetZiXunListTask extends CommonAsyncTask<List<Ad>> {

		public GetZiXunListTask(Context context) {
			super(context);
		}

		@Override
		public List<Ad> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return zhAPP.getApi().getZiXunList();
		}

		/**
		 * Rows are replaced only for a non-empty list, but the scroll timer restarts for any
		 * non-null list. Ticks start at once and repeat every 3 s; with 4 rows the scroll goes to
		 * 1, 2, 3, 0, 1 and so on.
		 */
		@Override
		public void onAfterDoInBackgroup(List<Ad> list) {
			if (list != null) {
				if (list.size() > 0) {
					zixunadapter.clear();
					zixunadapter.addAll(list);
					zixunadapter.notifyDataSetChanged(); // listView更新数据
				}
				// 设置资讯自动上滚
				index = 0;
				if (autoUpdate != null) {
					autoUpdate.cancel();
				}
				autoUpdate = new Timer();
				autoUpdate.schedule(new TimerTask() {
					public void run() {
						// The Timer thread cannot touch views, so each step is posted to the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								index = index + 1;
								if (index >= zixunlist.getCount()) {
									index = 0;
								}
								zixunlist.smoothScrollToPosition(index);
							}
						});
					}
				}, 0, 3000);
			}
		}
	}

	// 左侧菜单栏事件监听
	private BroadcastReceiver show = new BroadcastReceiver() {

		// Any broadcast with the action "show" opens the sliding menu.
		@Override
		public void onReceive(Context context, Intent intent) {
			menuView.getSlidingMenu().showMenu();
		}

	};
	/**
	 * Current banner TimerTask; each non-empty ad result replaces it, and onDestroy cancels it.
	 */
	private TimerTask task; 
	private Timer adTimer;
	private List<View> dotList;

    /**
     * Created while the activity is constructed, so it runs on the main thread; the message
     * content is ignored and only currentItem is applied to the pager.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            adViewPager.setCurrentItem(currentItem);//切换当前显示的图片
        }
    };
}
