/*
 * Shows a scenic spot's audio-guide list and a travel-manager list in one pull-to-refresh list,
 * with a radio group switching between them, and controls the guide audio that
 * GuideAcPlayerService plays. A broadcast on ActionCode.INTENT_SHOW_ACPLAY picks a track: its
 * extras fill url, soundID, introTxt and itemPosition, then playMusic starts the service and
 * setNotification posts an ongoing notification. The play icon, seek bar and notification work
 * directly on the service's static acmMediaPlayer, and GuideFrPlayerService is stopped before each
 * resume, seek or broadcast-started track. The back button saves the current track to
 * SharedPreferenceUtil, and initData reads it back to restore the highlight and text while audio
 * still plays. initData uses views found in initView, so initView must run first.
 */
package com.beldeto.zouyizou.ui.home;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.adapter.GuideSoundAcListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.downloadmanager.DownloadManagerActivity;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.Guide;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity2;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.beldeto.zouyizou.zgaopeng.TravelManagerDetailActivity;
import com.beldeto.zouyizou.zgaopeng.TravelManagerListAdapter;
import com.beldeto.zouyizou.zgaopeng.TravelManagerListItemInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

public class TicketsGuideFragment extends BaseFragment{
	/**
	 * These views are kept in public static fields, so they can be reached without a reference to
	 * this fragment. Each initView call overwrites them with the newest instance's views.
	 */
	public static TextView txt_introduce_show;
	private ScrollView scrollView;
	private ImageView closeimage;
	public  static ImageView img_sound_icon;
	public static TextView txt_introduce;
	private View play_layout;
	/**
	 * Stays null until initView finds the seek bar in the layout.
	 */
	public static SeekBar mSoundSeekBar = null;
	private GuideSoundAcListAdapter guideSoundlistAdapter;
	private PullToRefreshListView guide_soundList;
	private TopTitleLayout titleLayout;
	/**
	 * Shared by both list tasks, refreshData and getMore. Its refresh flag tells a load apart from
	 * a load-more, and its page field is sent with each request.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private String shopId;
	private RadioGroup mRadioGroup;
	/**
	 * Starts on the sights tab. The radio listener updates it, and refreshData and getMore read it
	 * to choose which list and task to use.
	 */
	private int mRadioButtonId = R.id.sights_guide;
	private TravelManagerListAdapter mTravelManagerListAdapter;
	
	/**
	 * Key of the intent extra. setNotification puts "HOME" under it for the activity the
	 * notification opens.
	 */
	public static String FROMTYPE = "fromType";		//跳转界面的标志
	private String fromWay = "";		// 跳转方式
	private String url ;
	/**
	 * Together with url, introTxt and itemPosition, this holds the current track. The broadcast
	 * receiver fills these fields, and initData restores them from preferences.
	 */
	private String soundID;
	private String introTxt;
	private int itemPosition;
	private String imageUrl;
	//服务
	Notification mNotification;
	NotificationManager mNotificationManager;
	/**
	 * A fixed id, so each notify replaces the previous guide notification and cancel in the
	 * play-icon handler removes that same one.
	 */
	public static final int NOTIFICATION_ID = 132421;
	@SuppressLint("NewApi")
	private void setNotification(){
		int icon = R.mipmap.ic_launcher;
		String tickerText = "语音导游";
		// Reads the sight at itemPosition. A position the loaded list does not hold (one saved on
		// another spot, or a list not loaded yet) gets the ticker text as title.
		String contentTitle = itemPosition < guideSoundlistAdapter.getList().size()
				? guideSoundlistAdapter.getList().get(itemPosition).getName() : tickerText;
		String contentText = "正在播放...触摸进入语音导游界面";
		Intent notificationIntent = new Intent(getActivity().getApplicationContext(), com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity.class);
		notificationIntent.putExtra(FROMTYPE, "HOME");
		PendingIntent contentIntent = PendingIntent.getActivity
			    (getActivity().getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification.Builder builder = new Notification.Builder(getActivity());
		builder.setContentIntent(contentIntent).setSmallIcon(R.drawable.voice_guide_small)  
		.setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))  
		.setTicker(tickerText).setWhen(System.currentTimeMillis()).setAutoCancel(false)
		.setContentTitle(contentTitle).setContentText(contentText);
		// API 15 takes the getNotification path; every other level uses build().
		if(Build.VERSION.SDK_INT==15){
			mNotification =  builder.getNotification();
		}else{
	        mNotification = builder.build(); 
		} 
		// FLAG_NO_CLEAR is set on the built notification so a clear-all does not remove it.
		// Pausing through the play icon cancels it by NOTIFICATION_ID.
		mNotification.flags = Notification.FLAG_NO_CLEAR;
		mNotificationManager.notify(NOTIFICATION_ID, mNotification);
	}
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.guide_sound_list_layout);
		
	}
	@Override
	protected void initView(View rootView) {
		// The three-argument registerReceiver with RECEIVER_NOT_EXPORTED exists only from Android
		// 13, so older versions use the two-argument form. onDestroy unregisters this same
		// receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			getActivity().registerReceiver(playacRec, new IntentFilter(ActionCode.INTENT_SHOW_ACPLAY), Context.RECEIVER_NOT_EXPORTED);
		} else {
			getActivity().registerReceiver(playacRec, new IntentFilter(ActionCode.INTENT_SHOW_ACPLAY));
		}
		// Both extras come from the host activity's intent and stay null when it lacks them.
		// shopId is passed to both list requests and to every detail screen.
		shopId = getActivity().getIntent().getStringExtra("shopId");
		imageUrl = getActivity().getIntent().getStringExtra("imageUrl");
		// fromWay is fixed to "HOME" here, before any of the fromWay checks below read it.
		fromWay = "HOME";
		ZHApplication.getInstance().setCurrentActivity(getActivity());
		mRadioGroup = (RadioGroup)rootView.findViewById(R.id.group);
		scrollView = (ScrollView)rootView.findViewById(R.id.scrollview);
		closeimage = (ImageView)rootView.findViewById(R.id.closeimage);
		mSoundSeekBar = (SeekBar)rootView.findViewById(R.id.SoundSeekBar);
		// Seek bar values are the player's milliseconds: max is the track duration and progress
		// the current position. Both are set only once here, and only if a player already exists.
		mSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		if(GuideAcPlayerService.acmMediaPlayer != null){
			mSoundSeekBar.setMax(GuideAcPlayerService.acmMediaPlayer.getDuration());
			mSoundSeekBar.setProgress(GuideAcPlayerService.acmMediaPlayer.getCurrentPosition());
		}
		play_layout = rootView.findViewById(R.id.play_layout);
		txt_introduce = (TextView)rootView.findViewById(R.id.txt_introduce);
		txt_introduce_show = (TextView)rootView.findViewById(R.id.txt_introduce_show);
		// Tapping the short intro shows the scrollable full text. Tapping the full text or the
		// close image collapses it back.
		txt_introduce.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View arg0) {
				txt_introduce_show.setVisibility(View.VISIBLE);
				txt_introduce.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
		});
		txt_introduce_show.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce_show.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		});
		closeimage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce_show.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
				
			}
		});
		mNotificationManager = (NotificationManager)getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
		txt_introduce_show.setMovementMethod(ScrollingMovementMethod.getInstance());
		img_sound_icon = (ImageView)rootView.findViewById(R.id.img_sound_icon);
		img_sound_icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a player, the icon toggles pause and resume. While playing it shows the
				// play drawable and removes the notification; when resuming it shows the suspended
				// drawable and reposts the notification.
				if(GuideAcPlayerService.acmMediaPlayer != null){
					if(GuideAcPlayerService.acmMediaPlayer.isPlaying()){
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
						GuideAcPlayerService.acmMediaPlayer.pause();
						mNotificationManager.cancel(NOTIFICATION_ID);
					}else{
						// GuideFrPlayerService is stopped before acmMediaPlayer starts again. The
						// same stop comes before each start or seek in this file.
						Intent intent = new Intent(getActivity(), GuideFrPlayerService.class);
						getActivity().stopService(intent);
						GuideAcPlayerService.acmMediaPlayer.start();
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
						setNotification();
					}
				}else{
					// Without a player, the last url from a broadcast or from preferences starts a
					// new playback. If no url is known, a toast asks the user to pick an item.
					if(!StringUtil.isEmpty(url)){
						playMusic(1, url, soundID, introTxt);
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
					}else{
						ActivityUtil.showToastView(getActivity(), "无法获取播放链接~请选播放条目！");
					}
				}
			}
		});
		guide_soundList = (PullToRefreshListView)rootView.findViewById(R.id.guide_sound_list);
		// The guide adapter receives the spot image and fromWay at construction. The travel
		// adapter is built now but attached only when its tab is chosen.
		guideSoundlistAdapter = new GuideSoundAcListAdapter(getActivity(), imageUrl, fromWay);
		mTravelManagerListAdapter = new TravelManagerListAdapter(getActivity());
		guide_soundList.setAdapter(guideSoundlistAdapter);
		titleLayout = (TopTitleLayout)rootView.findViewById(R.id.title_layout);
		// 设置标题
		titleLayout.setTitle("景点导游");
		//获取左边按钮
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		//获取右边按钮
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		//设置右边按钮背景
		titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// While fromWay is non-empty, the right button opens ThreeDListActivity for "HOME"
				// and does nothing for any other value.
				if(!StringUtil.isEmpty(fromWay)){
					if(fromWay.equals("HOME")){
						 Intent intent = new Intent(getActivity(), ThreeDListActivity.class);
						 intent.putExtra("viewspotId", shopId);
						 startActivity(intent);
					}
				}else{
					// The map-open counter is kept in ZHApplication and grows by one per tap. Taps
					// one and two open GuideMapActivity. From the third tap on (count >= 3), a
					// user who is not logged in gets DialogUtil's dialog instead.
					int num = ZHApplication.getInstance().getGuideMap();
					num = num + 1;
					ZHApplication.getInstance().setGuideMap(num);
					if(ZHApplication.getInstance().getGuideMap() >= 3){
						if(!ZHApplication.getInstance().getIslogin()){
							DialogUtil.showDialog(getActivity());
						}else{
							Intent intent = new Intent(getActivity(), GuideMapActivity.class);
							intent.putExtra("viewspotId", shopId);
							startActivity(intent);
						}
					}else{
						Intent intent = new Intent(getActivity(), GuideMapActivity.class);
						intent.putExtra("viewspotId", shopId);
						startActivity(intent);
					}
				}
			}
		});
		// 获取左边按钮点击，相当于返回
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The current track is saved before finishing, and initData reads these keys on
				// the next creation. Nothing is written if the activity closes another way.
				SharedPreferenceUtil.setString("mediaUrl", url);
				SharedPreferenceUtil.setString("soundID", soundID);
				SharedPreferenceUtil.setString("introTxt", introTxt);
				SharedPreferenceUtil.setInt("position", itemPosition);
				LogUtil.DEBUG("mediaUrl"+url+"soundID"+soundID+"position"+itemPosition);
				getActivity().finish();
			}
		});
		// The download-manager icon appears only when fromWay is null or anything other than
		// "HOME". It passes shopId and fromWay on to DownloadManagerActivity.
		if(fromWay == null || !fromWay.equals("HOME")){
			titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
			titleLayout.getRight_first_image().setImageResource(R.drawable.guide_cloud_download);
			titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					//下载管理
					Intent intent = new Intent(getActivity(), DownloadManagerActivity.class);
					intent.putExtra("shopId", shopId);
					intent.putExtra("fromWay", fromWay);
					startActivity(intent);
				}
			});
		}
		// Pulling the header reloads the active tab through refreshData. Pulling the footer loads
		// more through getMore.
		guide_soundList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			
			@Override
			public void onHeaderRefresh() {
				refreshData();
			}
			
			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		if(!StringUtil.isEmpty(fromWay) && fromWay.equals("HOME")){
			// This listener opens TicketsGuideActivity2 until the sights tab is checked again,
			// which installs one that opens NewTicketsDetailActivity.
			guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					Intent intent = new Intent(getActivity(), TicketsGuideActivity2.class);
					intent.putExtra("shopId", guideSoundlistAdapter.getItem(position).getShopId());
					LogUtil.DEBUG("shopId" + guideSoundlistAdapter.getItem(position).getShopId());
					intent.putExtra("imageUrl", guideSoundlistAdapter.getItem(position).getImg());
					intent.putExtra("fromType", "");
					startActivity(intent);
				}
			});
		}
	}
	@Override
	public void onStart() {
		// The list redraws on every start, so rows show the adapter's current play selection after
		// returning from another screen.
		guideSoundlistAdapter.notifyDataSetChanged();
		super.onStart();
	}
	@Override
	public void onResume() {
		// Playback can change while the fragment is hidden, so each resume matches the icon to the
		// player's state. With no player, the icon is left as it is.
		if(GuideAcPlayerService.acmMediaPlayer != null){
			if(GuideAcPlayerService.acmMediaPlayer.isPlaying()){
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
			}else{
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
			}
		}
		super.onResume();
	}
	/**
	 * Receives the track chosen in the list. The extras overwrite the track fields on every
	 * broadcast, even for "Down". A missing "position" extra becomes 0.
	 */
	private BroadcastReceiver playacRec = new BroadcastReceiver(){  
        @Override  
        public void onReceive(Context context, Intent intent) {
           String type = intent.getStringExtra("type");
           introTxt = intent.getStringExtra("comment");
           url=intent.getStringExtra("url");
           soundID = intent.getStringExtra("soundID");
           itemPosition = intent.getIntExtra("position",0);
           // Any type other than "Down", including none, plays the track. It fills both intro
           // views, shows the player bar, highlights the row, stops GuideFrPlayerService, starts
           // GuideAcPlayerService and posts the notification. "Down" only redraws the list.
           if(StringUtil.isEmpty(type) || !type.equals("Down")){
        	   txt_introduce.setText(introTxt);
		   	   txt_introduce_show.setText(introTxt);
		   	   play_layout.setVisibility(View.VISIBLE);
		   	   txt_introduce.setVisibility(View.VISIBLE);
		   	   guideSoundlistAdapter.setPlaySeclection(itemPosition);
		   	   guideSoundlistAdapter.notifyDataSetChanged();
		   	   Intent frIntent = new Intent(getActivity(), GuideFrPlayerService.class);
			   getActivity().stopService(frIntent);
		   	   playMusic(1, url, soundID, introTxt);
		   	   setNotification();
           }else{
        	   guideSoundlistAdapter.notifyDataSetChanged();
           }
        }  
    };
    //播放服务是否正在运行
	public static boolean isServiceRunning(Context mContext,String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager)
                mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList
                = activityManager.getRunningServices(30);
        // An empty service list returns false without looping.
        if (!(serviceList.size()>0)) {
            return false;
        }
        for (int i=0; i<serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }
	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// The tab listener stores the checked id, swaps the adapter and item-click target for that
		// tab, and reloads through refreshData. An id that matches neither tab changes
		// mRadioButtonId, so refreshData then loads nothing.
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int id) {
				mRadioButtonId = id;
				switch (id) {
				case R.id.sights_guide:
			        getActivity().findViewById(R.id.line_two).setVisibility(View.INVISIBLE);
			        getActivity().findViewById(R.id.line_one).setVisibility(View.VISIBLE);
					guide_soundList.setAdapter(guideSoundlistAdapter);
					if(!StringUtil.isEmpty(fromWay) && fromWay.equals("HOME")){
						// Once the sights tab is checked again, a row tap opens
						// NewTicketsDetailActivity with only the row's shopId.
						guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							
							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
								Intent intent = new Intent(getActivity(), NewTicketsDetailActivity.class);
								intent.putExtra("shopId", guideSoundlistAdapter.getItem(position).getShopId());
								startActivity(intent);
							}
						});
					}
					break;
				case R.id.travel_manager:
					getActivity().findViewById(R.id.line_two).setVisibility(View.VISIBLE);
					getActivity().findViewById(R.id.line_one).setVisibility(View.INVISIBLE);
					guide_soundList.setAdapter(mTravelManagerListAdapter);
					// A travel-manager row opens its detail page with the row's tour id and name
					// plus this spot's shopId.
					guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
							Intent intent = new Intent(getActivity(), TravelManagerDetailActivity.class);
							intent.putExtra("guideTourId", mTravelManagerListAdapter.getItem(position).getGuideTourId());
							intent.putExtra("guideTourName", mTravelManagerListAdapter.getItem(position).getGuideTourName());
							intent.putExtra("shopId", shopId);
							startActivity(intent);
						}
					});
					break;
				default:
					break;
				}
			
				refreshData();
			}
		});

		// The first load runs with the default sights tab, before any saved track state is
		// restored below.
		refreshData();
		LogUtil.DEBUG("isServiceRunning" + isServiceRunning(getActivity(), ".service.PlayerService"));
		// Each field's current value is the default, so a missing key leaves that field unchanged.
		// Position falls back to 0.
		itemPosition = SharedPreferenceUtil.getInt("position", 0);//获取sp值
		introTxt = SharedPreferenceUtil.getString("introTxt", introTxt);
		url = SharedPreferenceUtil.getString("mediaUrl", url);
		soundID = SharedPreferenceUtil.getString("soundID", soundID);
		//解决点击播放按钮的问题
        if(GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()){
        	// The highlight is restored only while the player is playing and the saved position is
        	// not 0, the value getInt returns when nothing was saved.
        	if(itemPosition != 0){
        		guideSoundlistAdapter.setPlaySeclection(SharedPreferenceUtil.getInt("position", 0));
        		guideSoundlistAdapter.notifyDataSetChanged();
        	}
        }
        // The visibility set here can be overwritten by the url check below. For example, with a
        // saved intro but an empty url, the text is filled but the player bar ends up hidden.
        if(GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()){
        	if(!StringUtil.isEmpty(introTxt)){
        		play_layout.setVisibility(View.VISIBLE);
 			   	txt_introduce.setVisibility(View.VISIBLE);
 			   	txt_introduce.setText(SharedPreferenceUtil.getString("introTxt", introTxt));
        	    txt_introduce_show.setText(SharedPreferenceUtil.getString("introTxt", introTxt));
        	}else{
        		play_layout.setVisibility(View.GONE);
        		txt_introduce.setVisibility(View.GONE);
        	}
        }
        if(GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()){
        	if(!StringUtil.isEmpty(url)){
        		play_layout.setVisibility(View.VISIBLE);
 			   	txt_introduce.setVisibility(View.VISIBLE);
        	}else{
        		play_layout.setVisibility(View.GONE);
        		txt_introduce.setVisibility(View.GONE);
        	}
        }
      //解决第一次进来的播放按钮状态问题
        if(GuideAcPlayerService.acmMediaPlayer != null){
        	if(GuideAcPlayerService.acmMediaPlayer.isPlaying()){
        		img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
			}else{
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
			}
        }
	}
	/**
	 * 刷新数据
	 */
	private void refreshData(){
		// Setting refresh to true marks a reload. The adapter is set again before the task runs,
		// so the list shows the tab being loaded.
		mRefresh.refresh = true;
		if(mRadioButtonId == R.id.sights_guide){
			guide_soundList.setAdapter(guideSoundlistAdapter);
			new getGuideSoundListTask(getActivity(), guide_soundList, mRefresh, guideSoundlistAdapter, shopId).execute();
		}else if(mRadioButtonId == R.id.travel_manager){
			guide_soundList.setAdapter(mTravelManagerListAdapter);
			new GetTravelManagerListTask(getActivity(), guide_soundList, mRefresh, mTravelManagerListAdapter).execute();
		}
	}
	/**
	 * 获取更多数据
	 */
	private void getMore(){
		// Setting refresh to false marks a load-more of the current tab. The task reads
		// mRefresh.page for the page to fetch.
		mRefresh.refresh = false;
		if(mRadioButtonId == R.id.sights_guide){
			guide_soundList.setAdapter(guideSoundlistAdapter);
			new getGuideSoundListTask(getActivity(), guide_soundList, mRefresh, guideSoundlistAdapter, shopId).execute();
		}else if(mRadioButtonId == R.id.travel_manager){
			guide_soundList.setAdapter(mTravelManagerListAdapter);
			new GetTravelManagerListTask(getActivity(), guide_soundList, mRefresh, mTravelManagerListAdapter).execute();
		}
	}
	/**
	 * 景点导览列表
	 */
	class getGuideSoundListTask extends BaseListAsyncTask<Guide>{
		/**
		 * This copy of shopId is taken when the task is built and shadows the fragment's field.
		 * fromWay is read from the fragment when the request runs.
		 */
		private String shopId;
		public getGuideSoundListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter, String shopId) {
			super(context, listView, listRefresh, adapter);
			this.shopId = shopId;
		}
		@Override
		protected void onAfterRefresh(List<Guide> datas) {
			// A non-empty result replaces the adapter rows and shows the 3D/map button. A null or
			// empty result clears the rows and hides that button.
			if(datas!=null && datas.size()>0) {
				guideSoundlistAdapter.clear();
				guideSoundlistAdapter.addAll(datas);
				guideSoundlistAdapter.notifyDataSetChanged();
				titleLayout.getRightButton().setVisibility(View.VISIBLE);
				titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
			}else{
				titleLayout.getRightButton().setVisibility(View.GONE);
				guideSoundlistAdapter.clear();
				guideSoundlistAdapter.notifyDataSetChanged();
			}
			
			super.onAfterRefresh(datas);
		}
		@Override
		public List<Guide> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Requests 10 guide items of page mRefresh.page for this shopId and fromWay.
			return ZHApplication.getInstance().getApi().getGuideListViewSpot(shopId, mRefresh.page, 10, fromWay);
		}
	}
	
	private class GetTravelManagerListTask extends BaseListAsyncTask<TravelManagerListItemInfo>{

		public GetTravelManagerListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}

		@Override
		public List<TravelManagerListItemInfo> onDoInBackgroup() throws NetworkUnavailableException,HttpApiException, HttpParseException {
			// Unlike the guide request, the page size here comes from mRefresh.getAvgpage(), and
			// shopId is the fragment's current field.
			return ZHApplication.getInstance().getApi().getTravelManagerList(mRefresh.page, mRefresh.getAvgpage(), shopId);
		}
		
		@Override
		protected void onAfterRefresh(List<TravelManagerListItemInfo> datas) {
			// A non-empty result replaces the travel rows; null or empty leaves the list cleared.
			if(datas != null && datas.size()>0){
				mTravelManagerListAdapter.clear();
				mTravelManagerListAdapter.addAll(datas);
				mTravelManagerListAdapter.notifyDataSetChanged();
			}else{
				mTravelManagerListAdapter.clear();
				mTravelManagerListAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(datas);
		}
		
	}
	/**
	 * Sends the play request to GuideAcPlayerService as extras: MSG carries the action (every call
	 * here passes 1), along with url, soundID and txt_intruct. startService starts the service if
	 * needed and delivers each new intent to it.
	 */
	public void playMusic(int action,String url,String soundName,String introTxt ) {
		Intent intent = new Intent();
		intent.putExtra("MSG", action);
		intent.putExtra("url", url);
		intent.putExtra("soundID", soundID);
		intent.putExtra("txt_intruct", introTxt);
		intent.setClass(getActivity(), GuideAcPlayerService.class);
		getActivity().startService(intent);
	}
	@Override
	public void onDestroy() {
		// Pairs with the registration in initView. Unregistering ends delivery of
		// INTENT_SHOW_ACPLAY broadcasts to this fragment.
		getActivity().unregisterReceiver(playacRec);
		super.onDestroy();
	}
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{  
	
	    @Override  
	    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	    	// Only drags by the user seek; the fromUser check skips programmatic setProgress
	    	// calls. Progress is in milliseconds because max was set to the track duration.
	    	if(fromUser){
	    		if(GuideAcPlayerService.acmMediaPlayer != null){
	    			Intent intent = new Intent(getActivity(), GuideFrPlayerService.class);
		    		getActivity().stopService(intent);
	    			GuideAcPlayerService.acmMediaPlayer.seekTo(progress); 
	    			img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
	    		}
	    	}
	    }   
	  
	    @Override  
	    public void onStartTrackingTouch(SeekBar seekBar) {
	    	// Playback pauses for the length of the drag. onStopTrackingTouch starts it again,
	    	// after stopping GuideFrPlayerService.
	    	if (GuideAcPlayerService.acmMediaPlayer != null) {
	    		GuideAcPlayerService.acmMediaPlayer.pause();
	    	}
	    	
	    }  
	  
	    @Override  
	    public void onStopTrackingTouch(SeekBar seekBar) { 
	    	if (GuideAcPlayerService.acmMediaPlayer != null) {
	    		Intent intent = new Intent(getActivity(), GuideFrPlayerService.class);
	    		getActivity().stopService(intent);
	    		GuideAcPlayerService.acmMediaPlayer.start();
	    	}
	    }  
	  
	}
}
