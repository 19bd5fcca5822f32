/*
 * Shows a pull-to-refresh list for one sight (shopId): its audio guide entries or, on a second
 * tab, its travel-manager tours, and drives audio playback for the chosen entry. A broadcast
 * carrying an entry's url, text, soundID and row position fills the intro panel, stops
 * GuideFrPlayerService, asks GuideAcPlayerService to play and posts an ongoing notification. The
 * play button, seek bar and icon then work directly on the static
 * GuideAcPlayerService.acmMediaPlayer, which this class shares with that service. Leaving by the
 * title's back button or the Back key saves url, soundID, intro text and position to shared
 * preferences, and initData reads them back. initData uses views found in initView, so initView
 * must run first.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.Notification;
import android.app.Notification.Builder;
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
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase.OnRefreshListener;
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
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.beldeto.zouyizou.zgaopeng.TravelManagerDetailActivity;
import com.beldeto.zouyizou.zgaopeng.TravelManagerListAdapter;
import com.beldeto.zouyizou.zgaopeng.TravelManagerListItemInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

public class TicketsGuideActivity extends BaseCommonActivityWithFragment {
	
	/**
	 * Shared by both tabs: refreshData and getMore reattach whichever adapter matches
	 * mRadioButtonId before loading.
	 */
	private PullToRefreshListView guide_soundList;
	private GuideSoundAcListAdapter guideSoundlistAdapter;
	private View play_layout;
	/**
	 * Public static so the view can be reached without an instance; it is replaced each time
	 * initView runs.
	 */
	public static TextView txt_introduce;
	private String shopId;
	public static TextView txt_introduce_show;	
	/**
	 * Set by each play broadcast or restored from preferences, and reused when the play button is
	 * tapped with no player yet.
	 */
	private String url,introTxt,imageUrl,soundID;
	private ScrollView scrollView;
	public static ImageView img_sound_icon;
	private TopTitleLayout titleLayout;
	private ImageView closeimage;
	private RefreshInfo mRefresh = new RefreshInfo();
	private RadioGroup mRadioGroup;
	/**
	 * Selects which list refreshData and getMore load; onCheckedChanged updates it before
	 * refreshing.
	 */
	private int mRadioButtonId = R.id.sights_guide;
	private TravelManagerListAdapter mTravelManagerListAdapter;
	/**
	 * Holds the fromType extra; "HOME" (also what the notification sends) changes the title
	 * buttons and row clicks.
	 */
	private String fromWay = "";
	/**
	 * Row index of the entry being played, from the broadcast (default 0) or preferences.
	 */
	private int itemPosition;
	public static SeekBar mSoundSeekBar = null;
	public static String FROMTYPE = "fromType";
    NotificationManager mNotificationManager; 
    Notification mNotification;
    	
	    /**
	     * Posts or replaces the ongoing playback notification under NOTIFICATION_ID; tapping it
	     * reopens this activity in HOME mode.
	     */
	    @SuppressLint("NewApi")
		private void setNotification() {

			int icon = R.mipmap.ic_launcher;
			String tickerText = "语音导游";
			// Reads the sight at itemPosition. A position the loaded list does not hold (one saved
			// on another spot, or a list not loaded yet) gets the ticker text as title.
			String contentTitle = itemPosition < guideSoundlistAdapter.getList().size()
					? guideSoundlistAdapter.getList().get(itemPosition).getName() : tickerText;
			String contentText = "正在播放...触摸进入语音导游界面";
			Intent notificationIntent = new Intent(getApplicationContext(),
					TicketsGuideActivity.class);
			notificationIntent.putExtra(FROMTYPE, "HOME");
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so each call just
			// refreshes its extras.
			PendingIntent contentIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, notificationIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			Builder builder = new Builder(this);
			builder.setContentIntent(contentIntent)
					.setSmallIcon(R.drawable.voice_guide_small)
					.setLargeIcon(BitmapFactory.decodeResource(getResources(), icon))
					.setTicker(tickerText)
					.setWhen(System.currentTimeMillis())
					.setAutoCancel(false).setContentTitle(contentTitle)
					.setContentText(contentText);

			// Notification.Builder.build() only exists from API 16, so API 15 falls back to
			// getNotification().
			if (Build.VERSION.SDK_INT == Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
				mNotification =builder.getNotification();

			} else {
				
				 mNotification = builder.build();

				
			}

			// Keeps the notification through a clear-all; the pause branch of the play button
			// cancels it by id.
			mNotification.flags = Notification.FLAG_NO_CLEAR;

			mNotificationManager.notify(NOTIFICATION_ID, mNotification);
			

		}
	    /**
	     * Fixed id, so notify() replaces the earlier notification and cancel() removes it.
	     */
	    public static final int NOTIFICATION_ID = 132421;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.guide_sound_list_layout);
		// The receiver registered here is unregistered in onDestroy; it only handles
		// ActionCode.INTENT_SHOW_ACPLAY.
		IntentFilter playacFilter = new IntentFilter(ActionCode.INTENT_SHOW_ACPLAY);
		// From API 33 a runtime receiver must declare export state; it is kept private to this
		// app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(playacRec, playacFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(playacRec, playacFilter);
		}
		shopId = getIntent().getStringExtra("shopId");
		imageUrl = getIntent().getStringExtra("imageUrl");
		fromWay = getIntent().getStringExtra(FROMTYPE);
	}

	@Override
	protected void initView() {

		ZHApplication.getInstance().setCurrentActivity(this);
		mRadioGroup = (RadioGroup)findViewById(R.id.group);
		scrollView =(ScrollView)findViewById(R.id.scrollview);
		closeimage = (ImageView)findViewById(R.id.closeimage);
		mSoundSeekBar=(SeekBar)findViewById(R.id.SoundSeekBar);
		mSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
		// Progress is in milliseconds, since the maximum is the player's duration; with no player
		// the bar keeps its layout values.
		if(GuideAcPlayerService.acmMediaPlayer!=null){
		  mSoundSeekBar.setMax(GuideAcPlayerService.acmMediaPlayer.getDuration());
		  mSoundSeekBar.setProgress(GuideAcPlayerService.acmMediaPlayer.getCurrentPosition());
		}
		play_layout=findViewById(R.id.play_layout);
		txt_introduce=(TextView)findViewById(R.id.txt_introduce);
		txt_introduce_show=(TextView)findViewById(R.id.txt_introduce_show);
		// Tapping the short intro expands the scrollable full text; tapping the full text or the
		// close image collapses it again.
		txt_introduce.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_introduce_show.setVisibility(View.VISIBLE);
				txt_introduce.setVisibility(View.GONE);
				scrollView.setVisibility(View.VISIBLE);
			}
		});
		txt_introduce_show.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce_show.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		});
		closeimage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce_show.setVisibility(View.GONE);
				scrollView.setVisibility(View.GONE);
			}
		});
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		txt_introduce_show.setMovementMethod(ScrollingMovementMethod.getInstance());
		img_sound_icon=(ImageView)findViewById(R.id.img_sound_icon);
		img_sound_icon.setOnClickListener(new OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// The icon shows guide_voice_suspended while playing and guide_voice_play while
				// paused, the same rule as onResume.
				if(GuideAcPlayerService.acmMediaPlayer!=null){				 
					if(GuideAcPlayerService.acmMediaPlayer.isPlaying()){
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
						GuideAcPlayerService.acmMediaPlayer.pause();
						mNotificationManager.cancel(NOTIFICATION_ID);			
					}else{		
						// The other player service is stopped before resuming so the two never
						// play together.
						Intent it_stop_sound=new Intent(TicketsGuideActivity.this,GuideFrPlayerService.class);
						stopService(it_stop_sound);	
						GuideAcPlayerService.acmMediaPlayer.start();
						img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
						setNotification();
					}
				}else{	
					// With no player, playback starts through the service only if a url is known
					// from a broadcast or preferences; otherwise a toast asks for an entry.
					if(!StringUtil.isEmpty(url)){
							playMusic(1,url,soundID,introTxt );
							img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
					}else{
						ActivityUtil.showToastView(TicketsGuideActivity.this, "无法获取播放链接~请选播放条目！");
					}
				}
			}
		});
		guide_soundList = (PullToRefreshListView)findViewById(R.id.guide_sound_list);
		guideSoundlistAdapter = new GuideSoundAcListAdapter(this, imageUrl, fromWay);
		mTravelManagerListAdapter = new TravelManagerListAdapter(this);
		guide_soundList.setAdapter(guideSoundlistAdapter);
		titleLayout = (TopTitleLayout)findViewById(R.id.title_layout);
		titleLayout.setTitle("景点导游");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
		titleLayout.getRightButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Outside HOME mode the button opens the guide map, gated by an app-wide tap
				// counter; any other non-empty fromWay does nothing.
				if (StringUtil.isEmpty(fromWay)) {
        			// The counter is raised before the check, so once it reaches 3 a user not
        			// logged in gets the dialog instead of the map.
        			int num = ZHApplication.getInstance().getGuideMap();
        			num ++;
        			ZHApplication.getInstance().setGuideMap(num);					
				    if(ZHApplication.getInstance().getGuideMap() >= 3 && !ZHApplication.getInstance().getIslogin()){
					    DialogUtil.showDialog(TicketsGuideActivity.this);
				     }
        			else{
						Intent intent = new Intent(TicketsGuideActivity.this, GuideMapActivity.class);
						intent.putExtra("viewspotId", shopId);						
						startActivity(intent);
        			}
				}
				else if(fromWay.equals("HOME")){
					Intent intent = new Intent(TicketsGuideActivity.this, ThreeDListActivity.class);
					intent.putExtra("viewspotId", shopId);							
					startActivity(intent);
				}
				
			}
		});
		titleLayout.getLeftButton().setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {				
				// Saves playback state before finishing, exactly as onKeyDown does for Back, so
				// initData can restore it next time.
				SharedPreferenceUtil.setString("mediaUrl", url);
				SharedPreferenceUtil.setString("soundID", soundID);
				SharedPreferenceUtil.setString("introTxt", introTxt);
				SharedPreferenceUtil.setInt("position", itemPosition);
				LogUtil.DEBUG("mediaUrl"+url+"soundID"+soundID+"position"+itemPosition);
				finish();
			}
		});
		// The download shortcut is offered whenever the screen was not opened in HOME mode,
		// including a null fromWay.
		if(fromWay==null||!fromWay.equals("HOME")){
			titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
			titleLayout.getRight_first_image().setImageResource(R.drawable.guide_cloud_download);
			titleLayout.getRight_first_image().setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(TicketsGuideActivity.this, DownloadManagerActivity.class);
					intent.putExtra("shopId", shopId);
					intent.putExtra("fromWay", fromWay);
					startActivity(intent);
				}
			});
		}
		guide_soundList.setOnRefreshListener(new OnRefreshListener() {

			@Override
			public void onHeaderRefresh() {
				refreshData();
			}
			
			@Override
			public void onFooterRefresh() {
				getMore();
			}
		});
		// Only in HOME mode do rows respond at first; this listener opens TicketsGuideActivity2
		// for the tapped entry's shop.
		if(!StringUtil.isEmpty(fromWay)&&fromWay.equals("HOME")){
			guide_soundList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent = new Intent(TicketsGuideActivity.this, TicketsGuideActivity2.class);
					intent.putExtra("shopId", guideSoundlistAdapter.getItem(position).getShopId());
					LogUtil.DEBUG("shopId"+guideSoundlistAdapter.getItem(position).getShopId());
					intent.putExtra("imageUrl", guideSoundlistAdapter.getItem(position).getImg());
					intent.putExtra("fromType","");
					startActivity(intent);
				}
			});
		}
	}
	/**
	 * Redraws rows on each start so the item state the adapter renders is current after returning
	 * from other screens.
	 */
	@Override
	protected void onStart() {
		guideSoundlistAdapter.notifyDataSetChanged();
		super.onStart();
	}
	/**
	 * Resyncs the play icon with the shared player, which may have changed while this screen was
	 * hidden.
	 */
	@Override
	protected void onResume() {
		if(GuideAcPlayerService.acmMediaPlayer!=null){
			if(GuideAcPlayerService.acmMediaPlayer.isPlaying()){
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
			}else{
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
			}
		}
		
		super.onResume();
	}
	
		/**
		 * Fields are stored before the type check, so even a "Down" broadcast changes what the
		 * play button and saved state use.
		 */
		private BroadcastReceiver playacRec=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String type = intent.getStringExtra("type");
			introTxt = intent.getStringExtra("comment");
			url=intent.getStringExtra("url");
			soundID=intent.getStringExtra("soundID");
			itemPosition = intent.getIntExtra("position", 0);
			// Type "Down" only redraws the rows; any other type marks the row, fills the intro
			// text and starts playback.
			if (!StringUtil.isEmpty(type)&&type.equals("Down")) {
				guideSoundlistAdapter.notifyDataSetChanged();
			} else {
				txt_introduce.setText(introTxt);
				txt_introduce_show.setText(introTxt);
				play_layout.setVisibility(View.VISIBLE);
				txt_introduce.setVisibility(View.VISIBLE);
				guideSoundlistAdapter.setPlaySeclection(itemPosition);
				guideSoundlistAdapter.notifyDataSetChanged();
				// Stopping GuideFrPlayerService first keeps only one service's audio active.
				Intent it_stop_sound=new Intent(TicketsGuideActivity.this,GuideFrPlayerService.class);
				stopService(it_stop_sound);
				playMusic(1, url,soundID, introTxt);					
				setNotification();				
			}			
		}
	};
	/**
	 * Checks only the first 30 services the system reports and needs an exact match with the full
	 * class name; an empty report returns false.
	 */
	@SuppressWarnings("rawtypes")
	public static boolean isServiceRunning(Context mContext,String className) {   
        boolean isRunning = false;   
        ActivityManager activityManager = (ActivityManager) mContext  
                .getSystemService(Context.ACTIVITY_SERVICE);   
        List<RunningServiceInfo> serviceList = activityManager  
                .getRunningServices(30);   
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
	 * Wires tab switching, loads the first page, restores saved playback state and syncs the intro
	 * panel and icon with the shared player.
	 */
	@Override
	protected void initData() {

		mRadioGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each branch swaps adapter and row listener, then the shared refreshData call
				// below reloads the chosen list from page one.
				mRadioButtonId = checkedId;
				switch (checkedId) {
				case R.id.sights_guide:
					findViewById(R.id.line_two).setVisibility(View.INVISIBLE);
					findViewById(R.id.line_one).setVisibility(View.VISIBLE);
					guide_soundList.setAdapter(guideSoundlistAdapter);
					// The travel-manager tab's row listener goes; outside HOME mode guide rows
					// have none, as at the start.
					guide_soundList.setOnItemClickListener(null);
					if(!StringUtil.isEmpty(fromWay)&&fromWay.equals("HOME")){
						guide_soundList.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								// After a tab switch, HOME-mode guide rows open
								// NewTicketsDetailActivity rather than the screen set in initView.
								Intent intent = new Intent(TicketsGuideActivity.this, NewTicketsDetailActivity.class);
								intent.putExtra("shopId", guideSoundlistAdapter.getItem(position).getShopId());
								startActivity(intent);
							}
						});
					}
					break;
				case R.id.travel_manager:
					findViewById(R.id.line_two).setVisibility(View.VISIBLE);
					findViewById(R.id.line_one).setVisibility(View.INVISIBLE);
					guide_soundList.setAdapter(mTravelManagerListAdapter);
					guide_soundList.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							Intent intent = new Intent(TicketsGuideActivity.this, TravelManagerDetailActivity.class);
					        intent.putExtra("guideTourId", mTravelManagerListAdapter.getItem(position).getGuideTourId());
					        intent.putExtra("guideTourName",mTravelManagerListAdapter.getItem(position).getGuideTourName());
							intent.putExtra("shopId", shopId);
							startActivity(intent);
						}
					});
					break;
				}
				refreshData();
			}
		});
		// Prefs are read after this call, and the current field values serve as defaults when
		// nothing was saved.
		refreshData();
		LogUtil.DEBUG("isServiceRunning"+isServiceRunning(TicketsGuideActivity.this, ".service.PlayerService"));		
		itemPosition = SharedPreferenceUtil.getInt("position", 0);
		introTxt=SharedPreferenceUtil.getString("introTxt",introTxt);
		url = SharedPreferenceUtil.getString("mediaUrl", url);
		soundID=SharedPreferenceUtil.getString("soundID",soundID);
		// A saved position of 0 is never re-marked here, so row 0 keeps the adapter's default
		// marking.
		if(GuideAcPlayerService.acmMediaPlayer!=null&&GuideAcPlayerService.acmMediaPlayer.isPlaying() && itemPosition!=0){
			guideSoundlistAdapter.setPlaySeclection(SharedPreferenceUtil.getInt("position", 0));
			guideSoundlistAdapter.notifyDataSetChanged();
		}
		// The url check below runs after this and decides the final visibility: intro text "x"
		// with an empty url ends with the panel hidden.
		if(GuideAcPlayerService.acmMediaPlayer!=null&&GuideAcPlayerService.acmMediaPlayer.isPlaying()){		
			if(!StringUtil.isEmpty(introTxt)){
				play_layout.setVisibility(View.VISIBLE);				
				txt_introduce.setVisibility(View.VISIBLE);
				txt_introduce.setText(SharedPreferenceUtil.getString("introTxt",introTxt));
				txt_introduce_show.setText(SharedPreferenceUtil.getString("introTxt",introTxt));				
			}else{
				play_layout.setVisibility(View.GONE);
				txt_introduce.setVisibility(View.GONE);
			}
		
		}
		if(GuideAcPlayerService.acmMediaPlayer!=null&&GuideAcPlayerService.acmMediaPlayer.isPlaying()){
			if(!StringUtil.isEmpty(url)){
				play_layout.setVisibility(View.VISIBLE);					
				txt_introduce.setVisibility(View.VISIBLE);
			}else{
				play_layout.setVisibility(View.GONE);
				txt_introduce.setVisibility(View.GONE);
			}
		}	
		// Without a player the icon keeps its layout drawable.
		if(GuideAcPlayerService.acmMediaPlayer!=null){				 
			if(GuideAcPlayerService.acmMediaPlayer.isPlaying()){
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
			}else{
				img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
			}
		}	
	}
	/**
	 * Marks the shared RefreshInfo as a refresh and starts the load task for the current tab.
	 */
	private void refreshData() {
		mRefresh.refresh = true;
		if (mRadioButtonId == R.id.sights_guide) {
			guide_soundList.setAdapter(guideSoundlistAdapter);
			new getGuideSoundListTask(this, guide_soundList, mRefresh, guideSoundlistAdapter,shopId).execute();
		} else if (mRadioButtonId == R.id.travel_manager) {
			guide_soundList.setAdapter(mTravelManagerListAdapter);
			new GetTravelManagerListTask(this, guide_soundList, mRefresh, mTravelManagerListAdapter).execute();
		}
	}
	
	/**
	 * Same as refreshData but with refresh false; page handling is left to BaseListAsyncTask and
	 * RefreshInfo.
	 */
	private void getMore() {
		mRefresh.refresh = false;
		if (mRadioButtonId == R.id.sights_guide) {
			guide_soundList.setAdapter(guideSoundlistAdapter);
			new getGuideSoundListTask(this, guide_soundList, mRefresh, guideSoundlistAdapter,shopId).execute();
		} else if (mRadioButtonId == R.id.travel_manager) {
			guide_soundList.setAdapter(mTravelManagerListAdapter);
			new GetTravelManagerListTask(this, guide_soundList, mRefresh, mTravelManagerListAdapter).execute();
		}
	}
	
	
	/**
	 * Sends action code and media data to GuideAcPlayerService as a started-service command.
	 */
	public void playMusic(int action,String url,String soundName,String introTxt){
		Intent intent = new Intent();

		intent.putExtra("MSG", action);
		intent.putExtra("url", url);
		// Uses the field soundID, not the soundName argument, so callers set the field before
		// calling.
		intent.putExtra("soundID", soundID);
		intent.putExtra("txt_intruct", introTxt);
		intent.setClass(TicketsGuideActivity.this, GuideAcPlayerService.class);
		startService(intent);
	
	}
	

	
	/**
	 * Back saves the same four values as the title's back button and finishes, consuming the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				) { 
			SharedPreferenceUtil.setString("mediaUrl", url);
			SharedPreferenceUtil.setString("soundID", soundID);
			SharedPreferenceUtil.setString("introTxt", introTxt);
			SharedPreferenceUtil.setInt("position", itemPosition);
			LogUtil.DEBUG("mediaUrl"+url+"soundID"+soundID+"position"+itemPosition);
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Loads the travel-manager tours for shopId, using the shared mRefresh for page number and
	 * page size.
	 */
	private class GetTravelManagerListTask extends BaseListAsyncTask<TravelManagerListItemInfo> {

		public GetTravelManagerListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter) {
			super(context, listView, listRefresh, adapter);
		}
		@Override
		public List<TravelManagerListItemInfo> onDoInBackgroup() throws NetworkUnavailableException,
				HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getTravelManagerList(mRefresh.page, mRefresh.getAvgpage(), shopId);
		}

		/**
		 * A non-empty result replaces whatever the adapter held, also on footer loads; a null or
		 * empty one leaves it empty.
		 */
		@Override
		protected void onAfterRefresh(List<TravelManagerListItemInfo> result) {
			if (result != null && result.size() > 0) {
				mTravelManagerListAdapter.clear();
				mTravelManagerListAdapter.addAll(result);
				mTravelManagerListAdapter.notifyDataSetChanged();
			} else {
				mTravelManagerListAdapter.clear();
				mTravelManagerListAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(result);
		}
	}
	
	/**
	 * Pairs with the registration in preparedCreate.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(playacRec);
		super.onDestroy();
	}
	
	
	/**
	 * Loads guide entries for the given shopId, ten per page, passing fromWay to the API.
	 */
	class getGuideSoundListTask extends BaseListAsyncTask<Guide>{
		
		private String shopId;

		public getGuideSoundListTask(Context context,
				PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter,String shopId) {
			super(context, listView, listRefresh, adapter);
			this.shopId = shopId;
		}

		@Override
		protected void onAfterRefresh(List<Guide> result) {
			if (result!=null&&result.size()>0) {
				guideSoundlistAdapter.clear();
				guideSoundlistAdapter.addAll(result);
				guideSoundlistAdapter.notifyDataSetChanged();						
				titleLayout.getRightButton().setVisibility(View.VISIBLE);
				titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
			}else{
				// With no entries the map/3D title button is hidden; a later non-empty load shows
				// it again.
				titleLayout.getRightButton().setVisibility(View.GONE);
				guideSoundlistAdapter.clear();
				guideSoundlistAdapter.notifyDataSetChanged();
			}
			super.onAfterRefresh(result);
		}
		
		@Override
		public List<Guide> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getGuideListViewSpot(shopId, mRefresh.page, 10,fromWay);
		}
	}
	/**
	 * Pauses the shared player while the thumb is dragged, seeks on each user change and resumes
	 * on release.
	 */
	class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener{

		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags seek, so progress set from code does not move playback.
			if(fromUser){
				if(GuideAcPlayerService.acmMediaPlayer!=null){
					Intent it_stop_sound=new Intent(TicketsGuideActivity.this,GuideFrPlayerService.class);
					stopService(it_stop_sound);
					GuideAcPlayerService.acmMediaPlayer.seekTo(progress);
					img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
				}
			}
			
		}

		/**
		 * Pausing here keeps audio from jumping around between seek calls during a drag.
		 */
		public void onStartTrackingTouch(SeekBar seekBar) {
			if(GuideAcPlayerService.acmMediaPlayer!=null){
				GuideAcPlayerService.acmMediaPlayer.pause();
			}		
		}

		/**
		 * Resuming also stops GuideFrPlayerService so only this player's audio continues.
		 */
		public void onStopTrackingTouch(SeekBar seekBar) {
			if(GuideAcPlayerService.acmMediaPlayer!=null){
				Intent it_stop_sound=new Intent(TicketsGuideActivity.this,GuideFrPlayerService.class);
				stopService(it_stop_sound);				
				GuideAcPlayerService.acmMediaPlayer.start();
			}
			
		}
		
	}	
}
