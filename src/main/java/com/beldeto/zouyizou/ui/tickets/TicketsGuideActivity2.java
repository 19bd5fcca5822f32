/*
 * Runs the scenic-spot voice guide screen: a pull-to-refresh list with two tabs, one loading audio
 * guide entries for shopId and one loading travel-manager entries, each fetched through HttpApi by
 * a list task that fills its own adapter. Playback lives in GuideAcPlayerService, whose static
 * acmMediaPlayer this activity reads and drives directly for pause, resume and seeking, and which
 * playMusic starts. An INTENT_SHOW_ACPLAY broadcast names the entry to play; the receiver records
 * url, soundID, introTxt and itemPosition, starts playback and posts an ongoing notification.
 * Those four fields are saved on back and restored in initData, while the fromType extra decides
 * the title buttons and row clicks.
 */
package com.beldeto.zouyizou.ui.tickets;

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
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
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
import com.beldeto.zouyizou.httpapi.HttpApi;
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

/**
 * Extends the base activity that declares preparedCreate, initView and initData; initData uses
 * mRadioGroup, guide_soundList and other views found in initView, so initView must have run before
 * it.
 */
public class TicketsGuideActivity2 extends BaseCommonActivityWithFragment {
    /**
     * Public static so code outside this activity can reach the seek bar, play icon and intro
     * texts; each instance's initView replaces them with its own views.
     */
    public static SeekBar mSoundSeekBar = null;
    /**
     * Extra key for the launch mode; the value "HOME" enables the 3D list button and row clicks to
     * the detail screen and hides the download button. The notification always relaunches with
     * "HOME".
     */
    public static String FROMTYPE = "fromType";
    public static ImageView img_sound_icon;
    public static TextView txt_introduce;
    public static TextView txt_introduce_show;
    /**
     * The same id is used by notify() in setNotification, by cancel() on pause and by the other
     * guide screens and the exit paths, which clear 132421.
     */
    public static final int NOTIFICATION_ID = 132421;
    /**
     * Paging state shared by refreshData, getMore and both list tasks; its refresh flag is set
     * just before each task is built, and its page field is read in the background request.
     */
    private RefreshInfo mRefresh = new RefreshInfo();
    private PullToRefreshListView guide_soundList;
    private String shopId;
    private RadioGroup mRadioGroup;
    /**
     * Active tab; refreshData and getMore pick adapter and task by it. The constructor starts it
     * at the guide tab, so the first load fills the audio list.
     */
    private int mRadioButtonId;
    private ScrollView scrollView;
    private ImageView closeimage;
    private TravelManagerListAdapter mTravelManagerListAdapter;
    private TopTitleLayout titleLayout;
    private GuideSoundAcListAdapter guideSoundlistAdapter;
    private String introTxt;
    /**
     * itemPosition, url, soundID and introTxt describe the entry last sent by the play broadcast;
     * they are written to preferences on back and read back in initData.
     */
    private int itemPosition;
    private String url;
    private String soundID;
    /**
     * Overwritten in preparedCreate by the extra, so it is null when the extra is absent; the
     * checks below test for null or empty before calling equals.
     */
    private String fromWay = "";
    private View play_layout;
    NotificationManager mNotificationManager;
    Notification mNotification;
    private String imageUrl;

    public TicketsGuideActivity2() {
        mRadioButtonId = R.id.sights_guide;
    }

    /**
     * Scans at most 30 running services and returns true on the first whose component class name
     * equals className exactly; an empty list returns false at once. Here it only feeds a debug
     * log.
     */
    public static boolean isServiceRunning(Context mContext, String className) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(30);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        for (int i = 0; i < serviceList.size(); i++) {

            if (serviceList.get(i).service.getClassName().equals(className) == true) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    /**
     * The title is the entry at itemPosition, or the ticker text when the loaded list holds no
     * such entry. mNotificationManager must already be set in initView.
     */
    @SuppressLint("NewApi")
    private void setNotification() {
        int icon = R.mipmap.ic_launcher;
        CharSequence tickerText = "语音导游";
        CharSequence contentTitle = itemPosition < guideSoundlistAdapter.getList().size()
                ? guideSoundlistAdapter.getList().get(itemPosition).getName() : tickerText;// 通知栏标题
        CharSequence contentText = "正在播放...触摸进入语音导游界面";// 通知栏内容
        Intent notificationIntent = new Intent(getApplicationContext(), TicketsGuideActivity2.class); // 点击该通知后要跳转的Activity
        notificationIntent.putExtra(FROMTYPE, "HOME");
        // Tapping the notification opens this activity with fromType "HOME"; FLAG_UPDATE_CURRENT
        // updates the extras of an existing matching PendingIntent instead of keeping the old
        // ones.
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        android.app.Notification.Builder builder = new android.app.Notification.Builder(TicketsGuideActivity2.this);
        builder.setContentIntent(contentIntent)
                .setSmallIcon(R.drawable.voice_guide_small)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), icon))
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(false)
                .setContentTitle(contentTitle)
                .setContentText(contentText);
        // Builder.build() exists only from API 16, so API 15 falls back to the older
        // getNotification().
        if (Build.VERSION.SDK_INT == android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            mNotification = builder.getNotification();
        } else {
            mNotification = builder.build();
        }
        // Plain assignment replaces every flag the builder set, leaving only FLAG_NO_CLEAR, so the
        // user cannot swipe the notification away.
        mNotification.flags = Notification.FLAG_NO_CLEAR;//不能清除
        mNotificationManager.notify(NOTIFICATION_ID, mNotification);
    }

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.guide_sound_list_layout);
        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity. From Android 13 the NOT_EXPORTED flag limits it to broadcasts from this app.
        IntentFilter playFilter = new IntentFilter(ActionCode.INTENT_SHOW_ACPLAY);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(playacRec, playFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(playacRec, playFilter);
        }
        // shopId selects the spot for both list requests and the map and 3D links; imageUrl and
        // fromWay are handed to the guide adapter.
        shopId = getIntent().getStringExtra("shopId");
        imageUrl = getIntent().getStringExtra("imageUrl");
        fromWay = getIntent().getStringExtra(FROMTYPE);
    }

    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        mRadioGroup = (RadioGroup) findViewById(R.id.group);
        scrollView = (ScrollView) findViewById(R.id.scrollview);
        closeimage = (ImageView) findViewById(R.id.closeimage);
        mSoundSeekBar = (SeekBar) findViewById(R.id.SoundSeekBar);
        // The bar's maximum is the player's duration, so a bar position is a playback position; it
        // is synced once here only when a player already exists.
        mSoundSeekBar.setOnSeekBarChangeListener(new SeekBarChangeEvent());
        if (GuideAcPlayerService.acmMediaPlayer != null) {
            mSoundSeekBar.setMax(GuideAcPlayerService.acmMediaPlayer.getDuration());
            mSoundSeekBar.setProgress(GuideAcPlayerService.acmMediaPlayer.getCurrentPosition());
        }
        play_layout = findViewById(R.id.play_layout);
        txt_introduce = (TextView) findViewById(R.id.txt_introduce);
        txt_introduce_show = (TextView) findViewById(R.id.txt_introduce_show);
        // The intro has a collapsed view and an expanded scrolling view; tapping swaps them, and
        // the close image collapses it just as tapping the expanded text does.
        txt_introduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_introduce_show.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
            }
        });
        txt_introduce_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_introduce.setVisibility(View.VISIBLE);
                txt_introduce_show.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
            }
        });
        closeimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                txt_introduce.setVisibility(View.VISIBLE);
                txt_introduce_show.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);

            }
        });
        // Must be set before setNotification or the pause branch below runs, since both use it.
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        txt_introduce_show.setMovementMethod(ScrollingMovementMethod.getInstance());
        img_sound_icon = (ImageView) findViewById(R.id.img_sound_icon);
        // Icon convention throughout: guide_voice_suspended is shown while audio plays,
        // guide_voice_play while it is paused.
        img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
        img_sound_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Three cases: player playing, pause it and drop the notification; player paused,
                // stop GuideFrPlayerService, resume and repost; no player yet, start the service
                // with the known url, or toast when none is known.
                if (GuideAcPlayerService.acmMediaPlayer != null) {
                    if (GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
                        img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
                        GuideAcPlayerService.acmMediaPlayer.pause();
                        mNotificationManager.cancel(NOTIFICATION_ID);
                    } else {
                        Intent intent = new Intent(TicketsGuideActivity2.this,
                                GuideFrPlayerService.class);
                        stopService(intent);
                        GuideAcPlayerService.acmMediaPlayer.start();
                        img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
                        setNotification();
                    }
                } else {
                    if (!StringUtil.isEmpty(url)) {
                        playMusic(1, url, soundID, introTxt);
                        img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
                    } else {
                        ActivityUtil.showToastView(TicketsGuideActivity2.this, "无法获取播放链接~请选播放条目！");
                    }
                }
            }
        });
        guide_soundList = (PullToRefreshListView) findViewById(R.id.guide_sound_list);
        // Both adapters live as long as the activity and are swapped into the one list view by
        // tab.
        guideSoundlistAdapter = new GuideSoundAcListAdapter(this, imageUrl, fromWay);
        mTravelManagerListAdapter = new TravelManagerListAdapter(this);
        guide_soundList.setAdapter(guideSoundlistAdapter);
        titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("景点导游");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
        titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A non-empty fromWay acts only for "HOME", opening the 3D list; any other
                // non-empty value makes this button do nothing. Null or empty opens the guide map,
                // counting taps in ZHApplication.
                if (!StringUtil.isEmpty(fromWay)) {
                    if (fromWay.equals("HOME")) {
                        Intent intent = new Intent(TicketsGuideActivity2.this, ThreeDListActivity.class);
                        intent.putExtra("viewspotId", shopId);
                        startActivity(intent);
                    }
                } else {

                    // The counter is application-wide and grows on every tap. If it starts at 0,
                    // the first two taps open the map directly; from the third (count 3) a user
                    // who is not logged in gets DialogUtil's dialog instead.
                    int num = ZHApplication.getInstance().getGuideMap();
                    num = num + 1;
                    ZHApplication.getInstance().setGuideMap(num);
                    if (ZHApplication.getInstance().getGuideMap() >= 3) {
                        if (!ZHApplication.getInstance().getIslogin()) {
                            DialogUtil.showDialog(TicketsGuideActivity2.this);
                        } else {
                            Intent intent = new Intent(TicketsGuideActivity2.this, GuideMapActivity.class);
                            intent.putExtra("viewspotId", shopId);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(TicketsGuideActivity2.this, GuideMapActivity.class);
                        intent.putExtra("viewspotId", shopId);
                        startActivity(intent);
                    }
                }
            }
        });
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same saving as the back key in onKeyDown, so initData can restore the last entry
                // on the next visit.
                SharedPreferenceUtil.setString("mediaUrl", url);
                SharedPreferenceUtil.setString("soundID", soundID);
                SharedPreferenceUtil.setString("introTxt", introTxt);
                SharedPreferenceUtil.setInt("position", itemPosition);
                LogUtil.DEBUG("mediaUrl" + url + "soundID" + soundID + "position" + itemPosition);
                finish();
            }
        });
        // The download button appears when fromWay is null, empty or anything but "HOME".
        if (fromWay == null || !fromWay.equals("HOME")) {
            titleLayout.getRight_first_image().setVisibility(View.VISIBLE);
            titleLayout.getRight_first_image().setImageResource(R.drawable.guide_cloud_download);
            titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(TicketsGuideActivity2.this, DownloadManagerActivity.class);
                    intent.putExtra("shopId", shopId);
                    intent.putExtra("fromWay", fromWay);
                    startActivity(intent);
                }
            });
        }
        // Header pull reloads through refreshData and footer pull loads through getMore; both
        // follow the current tab.
        guide_soundList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {//下拉刷新触发的动作
            @Override
            public void onHeaderRefresh() {
                refreshData();  //刷新数据
            }

            @Override
            public void onFooterRefresh() {
                getMore();  //获得更多数据
            }
        });

        if (!StringUtil.isEmpty(fromWay)) {
            if (fromWay.equals("HOME")) {
                // In HOME mode a row opens the detail screen for that row's shop, passing its
                // shopId, its image and an empty fromType.
                guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(TicketsGuideActivity2.this,
                                NewTicketsDetailActivity.class);
                        intent.putExtra("shopId", guideSoundlistAdapter.getItem(position).getShopId());
                        LogUtil.DEBUG("shopId" + guideSoundlistAdapter.getItem(position).getShopId());
                        intent.putExtra("imageUrl", guideSoundlistAdapter.getItem(position).getImg());
                        intent.putExtra("fromType", "");
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected void onStart() {
        // Notified before super.onStart so rows are redrawn each time the screen comes back into
        // view.
        guideSoundlistAdapter.notifyDataSetChanged();
        super.onStart();
    }

    @Override
    protected void onResume() {
        // The player is static and outlives this screen, so the play icon is synced with it on
        // every resume.
        if (GuideAcPlayerService.acmMediaPlayer != null) {
            if (GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
                img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
            } else {
                img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
            }
        }

        super.onResume();
    }

    @Override
    protected void initData() {
        
        // Stores the new tab before refreshData, which reads mRadioButtonId to choose adapter and
        // task.
        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mRadioButtonId = checkedId;
                switch (checkedId) {
                case R.id.sights_guide:
                    findViewById(R.id.line_two).setVisibility(View.INVISIBLE);
                    findViewById(R.id.line_one).setVisibility(View.VISIBLE);
                    guide_soundList.setAdapter(guideSoundlistAdapter);
                    // In HOME mode the replacement listener passes only shopId to the detail
                    // screen, unlike the initView listener, which also passes imageUrl and an
                    // empty fromType.
                    guide_soundList.setOnItemClickListener(null);
                    if (!StringUtil.isEmpty(fromWay)) {
                        if (fromWay.equals("HOME")) {
                            guide_soundList
                                    .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> parent,
                                                View view, int position, long id) {
                                            Intent intent = new Intent(
                                                    TicketsGuideActivity2.this,
                                                    NewTicketsDetailActivity.class);
                                            intent.putExtra("shopId",
                                                    guideSoundlistAdapter.getItem(position)
                                                            .getShopId());
                                            startActivity(intent);
                                        }
                                    });
                        }
                    }
                    break;
                case R.id.travel_manager:
                    findViewById(R.id.line_two).setVisibility(View.VISIBLE);
                    findViewById(R.id.line_one).setVisibility(View.INVISIBLE);
                    // The travel-manager tab swaps in its own adapter and click listener. The
                    // guide tab drops it and sets its own only in HOME mode.
                    guide_soundList.setAdapter(mTravelManagerListAdapter);
                    guide_soundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            Intent intent = new Intent(
                                    TicketsGuideActivity2.this,
                                    TravelManagerDetailActivity.class);
                            intent.putExtra("guideTourId",
                                    mTravelManagerListAdapter.getItem(position)
                                            .getGuideTourId());
                            intent.putExtra("guideTourName",
                                    mTravelManagerListAdapter.getItem(position)
                                            .getGuideTourName());
                            intent.putExtra("shopId",shopId);
                            startActivity(intent);
                        }
                    });
                    break;
                }
                refreshData();
            }
        });
        
        // Loads the first page for the initial tab, then restores the entry saved by back or the
        // left button; missing keys keep the current field values, null on a fresh instance, and
        // position defaults to 0.
        refreshData();
        LogUtil.DEBUG("isServiceRunning" + isServiceRunning(this, ".service.PlayerService"));
        itemPosition = SharedPreferenceUtil.getInt("position", 0);
        introTxt = SharedPreferenceUtil.getString("introTxt", introTxt);
        url = SharedPreferenceUtil.getString("mediaUrl", url);
        soundID = SharedPreferenceUtil.getString("soundID", soundID);
        // The saved row is re-highlighted only while audio is still playing and the row is not 0.
        if (GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
            if (itemPosition != 0) {
                guideSoundlistAdapter.setPlaySeclection(SharedPreferenceUtil.getInt("position", 0));
                guideSoundlistAdapter.notifyDataSetChanged();
            }
        }

        // Both visibility blocks run only while playing. The url block runs last and wins: saved
        // intro text with an empty url still hides the player bar and intro.
        if (GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
            if (!StringUtil.isEmpty(introTxt)) {
                play_layout.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.VISIBLE);
                txt_introduce.setText(SharedPreferenceUtil.getString("introTxt", introTxt));
                txt_introduce_show.setText(SharedPreferenceUtil.getString("introTxt", introTxt));
            } else {
                play_layout.setVisibility(View.GONE);
                txt_introduce.setVisibility(View.GONE);
            }
        }

        if (GuideAcPlayerService.acmMediaPlayer != null && GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
            if (!StringUtil.isEmpty(url)) {
                play_layout.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.VISIBLE);
            } else {
                play_layout.setVisibility(View.GONE);
                txt_introduce.setVisibility(View.GONE);
            }
        }

        // Same icon sync as onResume, for the first display.
        if (GuideAcPlayerService.acmMediaPlayer != null) {
            if (GuideAcPlayerService.acmMediaPlayer.isPlaying()) {
                img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
            } else {
                img_sound_icon.setBackgroundResource(R.drawable.guide_voice_play);
            }
        }
    }

    private void refreshData() {
        // Set before the task is built because the task gets this same RefreshInfo; true here
        // versus false in getMore is the only difference between the two methods.
        mRefresh.refresh = true;
        if (mRadioButtonId == R.id.sights_guide) {
            // Reattaching makes sure the list shows the adapter this task fills, even right after
            // a tab switch.
            guide_soundList.setAdapter(guideSoundlistAdapter);
            new getGuideSoundListTask(this, guide_soundList, mRefresh, guideSoundlistAdapter, shopId).execute();
        } else if (mRadioButtonId == R.id.travel_manager) {
            guide_soundList.setAdapter(mTravelManagerListAdapter);
            new GetTravelManagerListTask(this, guide_soundList, mRefresh, mTravelManagerListAdapter).execute();
        }
    }

    private void getMore() {
        mRefresh.refresh = false;
        if (mRadioButtonId == R.id.sights_guide) {
            guide_soundList.setAdapter(guideSoundlistAdapter);
            new getGuideSoundListTask(this, guide_soundList, mRefresh, guideSoundlistAdapter, shopId).execute();
        } else if (mRadioButtonId == R.id.travel_manager) {
            guide_soundList.setAdapter(mTravelManagerListAdapter);
            new GetTravelManagerListTask(this, guide_soundList, mRefresh, mTravelManagerListAdapter).execute();
        }
    }

    /**
     * Fetches travel-manager entries for shopId using the page and page size from mRefresh, in the
     * base task's background step.
     */
    private class GetTravelManagerListTask extends BaseListAsyncTask<TravelManagerListItemInfo> {

        public GetTravelManagerListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter) {
            super(context, listView, listRefresh, adapter);
        }

        @Override
        public List<TravelManagerListItemInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            HttpApi api = ZHApplication.getInstance().getApi();
            return api.getTravelManagerList(mRefresh.page, mRefresh.getAvgpage(), shopId);
        }


        @Override
        protected void onAfterRefresh(List<TravelManagerListItemInfo> result) {
            // Clears before adding, so the returned page replaces the list contents; a null or
            // empty result leaves the list empty. The base class then finishes the refresh.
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
     * Fetches guide entries for its own copy of shopId with a fixed page size of 10, the current
     * page from mRefresh and fromWay.
     */
    class getGuideSoundListTask extends BaseListAsyncTask<Guide> {
        private String shopId;

        public getGuideSoundListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter, String shopId) {
            super(context, listView, listRefresh, adapter);
            this.shopId = shopId;
        }

        @Override
        protected void onAfterRefresh(List<Guide> result) {
            if (result != null && result.size() > 0) {
                guideSoundlistAdapter.clear();
                guideSoundlistAdapter.addAll(result);
                guideSoundlistAdapter.notifyDataSetChanged();
                // The map/3D button shows only when the spot has guide entries; an empty or null
                // result hides it.
                titleLayout.getRightButton().setVisibility(View.VISIBLE);
                titleLayout.getRightButton().setBackgroundResource(R.drawable.guide_map_three_d);
            } else {
                titleLayout.getRightButton().setVisibility(View.GONE);
                guideSoundlistAdapter.clear();
                guideSoundlistAdapter.notifyDataSetChanged();
            }
            super.onAfterRefresh(result);
        }

        @Override
        public List<Guide> onDoInBackgroup() throws NetworkUnavailableException,
                HttpApiException, HttpParseException {
            HttpApi api = ZHApplication.getInstance().getApi();
            return api.getGuideListViewSpot(shopId, mRefresh.page, 10, fromWay);
        }
    }

    private BroadcastReceiver playacRec = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // All four playback fields are overwritten before the branch, so even a "Down"
            // broadcast changes what back will save.
            String type = intent.getStringExtra("type");
            introTxt = intent.getStringExtra("comment");
            url = intent.getStringExtra("url");
            soundID = intent.getStringExtra("soundID");
            itemPosition = intent.getIntExtra("position", 0);
            // Type "Down" only redraws the list; any other type, or none, plays the entry: shows
            // its intro, highlights the row, stops GuideFrPlayerService, starts
            // GuideAcPlayerService and posts the notification.
            if (!StringUtil.isEmpty(type) && type.equals("Down")) {
                guideSoundlistAdapter.notifyDataSetChanged();
            } else {
                txt_introduce.setText(introTxt);
                txt_introduce_show.setText(introTxt);
                play_layout.setVisibility(View.VISIBLE);
                txt_introduce.setVisibility(View.VISIBLE);
                guideSoundlistAdapter.setPlaySeclection(itemPosition);
                guideSoundlistAdapter.notifyDataSetChanged();
                Intent intentfre = new Intent(TicketsGuideActivity2.this,
                        GuideFrPlayerService.class);
                stopService(intentfre);
                playMusic(1, url, soundID, introTxt);
                setNotification();
            }
        }
    };

    /**
     * Starts GuideAcPlayerService with the action code in extra MSG, the url, the soundID field
     * and the intro text; every call in this class passes action 1.
     */
    public void playMusic(int action, String url, String soundName, String introTxt) {
        Intent intent = new Intent();
        intent.putExtra("MSG", action);
        intent.putExtra("url", url);
        intent.putExtra("soundID", soundID);
        intent.putExtra("txt_intruct", introTxt);
        intent.setClass(this, GuideAcPlayerService.class);
        startService(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed: the current entry is saved for initData and the activity finishes
        // without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            SharedPreferenceUtil.setString("mediaUrl", url);
            SharedPreferenceUtil.setString("soundID", soundID);
            SharedPreferenceUtil.setString("introTxt", introTxt);
            SharedPreferenceUtil.setInt("position", itemPosition);
            LogUtil.DEBUG("mediaUrl" + url + "soundID" + soundID + "position" + itemPosition);
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Drives the shared player from the bar: pause when touched, seek while the user drags, resume
     * on release.
     */
    class SeekBarChangeEvent implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // Only user drags seek; setProgress calls from code are ignored. Progress is on the
            // player's duration scale, so on a 180000 ms track the midpoint seeks to 90000.
            if (fromUser) {
                // 当进度条的值改变时，音乐播放器从新的位置开始播放
                if (GuideAcPlayerService.acmMediaPlayer != null) {
                    Intent intent = new Intent(TicketsGuideActivity2.this,
                            GuideFrPlayerService.class);
                    stopService(intent);
                    GuideAcPlayerService.acmMediaPlayer.seekTo(progress);
                    img_sound_icon.setBackgroundResource(R.drawable.guide_voice_suspended);
                }
            }

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            if (GuideAcPlayerService.acmMediaPlayer != null) {
                GuideAcPlayerService.acmMediaPlayer.pause();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Like every resume path in this class, GuideFrPlayerService is stopped before
            // acmMediaPlayer starts.
            if (GuideAcPlayerService.acmMediaPlayer != null) {
                Intent intent = new Intent(TicketsGuideActivity2.this,
                        GuideFrPlayerService.class);
                stopService(intent);
                GuideAcPlayerService.acmMediaPlayer.start();

            }
        }

    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in preparedCreate; without it the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(playacRec);
        super.onDestroy();
    }
}
