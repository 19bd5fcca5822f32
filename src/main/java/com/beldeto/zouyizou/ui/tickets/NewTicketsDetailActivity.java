/*
 * Shows a scenic spot's detail page and acts as a hub to related screens. initView binds the
 * views, makes this activity the click listener for the tiles, the play button and the location
 * row, and reads the shopId extra. initData then starts QueryTicketDetailTask, whose result initUI
 * stores in detailInfo before it fills in text and images and wires the favourite and share
 * buttons. onClick sends each tile to another activity, mostly using fields of detailInfo, and
 * toggles audio through one MediaPlayer that the lifecycle methods pause, resume and finally
 * release.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.task.FavTask;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.view.CircularImage;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.IOException;

public class NewTicketsDetailActivity extends BaseCommonActivityWithFragment implements
        View.OnClickListener {

    /**
     * String
     */
    private String shopId;

    /**
     * Set to the shop name in initUI and used as the opening words of the share message.
     */
    private String title;
    /**
     * LinearLayout
     */
    private LinearLayout jiangjie_layout;
    /**
     * Each tile is bound in initView and looked up again at the start of onClick. Its id picks the
     * target screen in onClick's switch.
     */
    private LinearLayout mpyd_layout;
    private LinearLayout ywzy_layout;
    private LinearLayout meitu_layout;
    private LinearLayout jdpj_layout;
    private LinearLayout zbfw_layout;
    private LinearLayout vr_layout;
    private LinearLayout jqjj_layout;
    /**
     * DetailInfo
     */
    private DetailInfo detailInfo;
    /**
     * CircularImage
     */
    private CircularImage person_icon;
    /**
     * TextView
     */
    private TextView name;
    private TextView scenery_pot_loaction_des;
    /**
     * Static and public, so the name of the last loaded shop stays readable from other classes
     * after this activity is gone. It is set in initUI.
     */
    public static String shopName;
    private TextView ticket_open_time;
    private TextView tuijian;
    private TextView tixing;
    /**
     * TopTitleLayout
     */
    public TopTitleLayout topTitleLayout;

    /**
     * RelativeLayout
     */
    private RelativeLayout scenery_pot_layout;
    /**
     * ImageView
     */
    private ImageView ticket_bg;
    /**
     * Its background swaps between the stop and play drawables to match isPlay.
     */
    private ImageView btn_play;
    /**
     * MediaPlayer
     */
    private MediaPlayer frMediaPlayer = new MediaPlayer();
    /**
     * Set on the first press of btn_play and cleared on the next. onResume restarts playback only
     * while it is true.
     */
    private boolean isPlay = false;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.new_ticket_detail_layout);
    }

    @Override
    protected void initView() {
        tuijian = (TextView) findViewById(R.id.tuijian);
        name = (TextView) findViewById(R.id.name);
        scenery_pot_layout = (RelativeLayout) findViewById(R.id.scenery_pot_layout);
        ticket_bg = (ImageView) findViewById(R.id.ticket_bg);
        btn_play = (ImageView) findViewById(R.id.btn_play);
        ticket_open_time = (TextView) findViewById(R.id.ticket_open_time);
        scenery_pot_loaction_des = (TextView) findViewById(R.id.scenery_pot_loaction_des);
        person_icon = (CircularImage) findViewById(R.id.person_icon);
        jiangjie_layout = (LinearLayout) findViewById(R.id.jiangjie_layout);
        mpyd_layout = (LinearLayout) findViewById(R.id.mpyd_layout);
        ywzy_layout = (LinearLayout) findViewById(R.id.ywzy_layout);
        meitu_layout = (LinearLayout) findViewById(R.id.meitu_layout);
        jdpj_layout = (LinearLayout) findViewById(R.id.jdpj_layout);
        zbfw_layout = (LinearLayout) findViewById(R.id.zbfw_layout);
        vr_layout = (LinearLayout) findViewById(R.id.vr_layout);
        jqjj_layout = (LinearLayout) findViewById(R.id.jqjj_layout);
        jiangjie_layout.setOnClickListener(this);
        mpyd_layout.setOnClickListener(this);
        ywzy_layout.setOnClickListener(this);
        meitu_layout.setOnClickListener(this);
        jdpj_layout.setOnClickListener(this);
        zbfw_layout.setOnClickListener(this);
        vr_layout.setOnClickListener(this);
        jqjj_layout.setOnClickListener(this);
        btn_play.setOnClickListener(this);
        scenery_pot_layout.setOnClickListener(this);
        // Records this instance with the application singleton as the current activity.
        ZHApplication.getInstance().setCurrentActivity(NewTicketsDetailActivity.this);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
        // The first right-side image serves as the favourite button and the right button as share.
        // Their click handlers are attached only in initUI, so tapping either before the detail
        // loads does nothing here.
        topTitleLayout.getRight_first_image().setImageResource(R.drawable.details_top_collection);
        topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
        topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topTitleLayout.getTitleView().setText("景点详情");
        topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
        // 这里必须给shopId赋值
        shopId = getIntent().getStringExtra("shopId");
    }

    @Override
    protected void initData() {
        // The task's query reads shopId, so it depends on initView having read the extra first.
        new QueryTicketDetailTask(this, R.string.loading).execute();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a track the user started is resumed: start() on an idle player is an error.
        if (frMediaPlayer != null && isPlay) {
            frMediaPlayer.start();
        }
    }

    @Override
    protected void onPause() {
        if (frMediaPlayer != null) {
            // Paused rather than stopped, so a later onResume can continue from the same position.
            frMediaPlayer.pause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Paused, not stopped: onResume's start() can only resume a paused player.
        if (frMediaPlayer != null) {
            frMediaPlayer.pause();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (frMediaPlayer != null) {
            // Released and set to null here, so the null checks in onResume, onPause and onStop
            // keep those methods away from the released player.
            frMediaPlayer.stop();
            frMediaPlayer.release();
            frMediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    class QueryTicketDetailTask extends CommonAsyncTask<DetailInfo> {

        public QueryTicketDetailTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                HttpParseException {
            // Runs off the UI thread. The returned DetailInfo is handed to onAfterDoInBackgroup on
            // completion.
            return ((HttpApi) mApplication.getApi()).QueryTicketsInfoTask(shopId);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo result) {
            if (result != null) {
                // A null result leaves detailInfo null, so onClick keeps ignoring every tile
                // except the pictures and the introduction.
                initUI(result);
            }
        }

        /**
         * These empty overrides replace the base class's handling of a parse failure, a missing
         * network and an HTTP error. Each of those ends the task without changing the screen.
         */
        @Override
        protected void onParseError() {
        }

        @Override
        protected void onNetworkUnavailable() {
        }

        @Override
        protected void onHttpRequestError() {
        }

    }

    /**
     * Called only from the task's completion step with a non-null result. From here on, the tiles
     * in onClick can read detailInfo.
     */
    private void initUI(final DetailInfo info) {
        detailInfo = info;
        // getImgList must return a non-null list, because size() is called on it. An empty list
        // leaves the person_icon placeholder. Otherwise the first image becomes the round icon.
        if (info.getImgList().size() > 0) {
            CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, person_icon,
                    info.getImgList().get(0));
        }
        // A null background keeps whatever the view already shows. FIT_XY then stretches the image
        // to the view's bounds either way.
        if (info.getBackgroundImg() != null) {
            CacheImageUtil.setCacheImageLoad(this, R.drawable.ticket_detail_bg, 0, ticket_bg,
                    info.getBackgroundImg());
        }
        ticket_bg.setScaleType(ImageView.ScaleType.FIT_XY);
        shopName = info.getShopName();
        // The favourite broadcast is sent before FavTask starts, so receivers get it whatever the
        // task's outcome. The same "10" also goes out as fromtype and type in the tiles below.
        topTitleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActionCode.INTENT_FAV);
                intent.putExtra("type", ZHConstant.FAV_TICKS);
                sendBroadcast(intent);
                new FavTask(NewTicketsDetailActivity.this, R.string.fav_loading, info.getShopName(),
                        shopId, "10").execute();
            }

        });
        title = info.getShopName();
        // A new share dialog is built on each tap. Comment and text carry the same message: the
        // shop name, a fixed invitation, the address and the app's download link.
        topTitleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                OnekeyShare share = new OnekeyShare();
                share.setTitle("【溧水旅游】");
                share.setComment(title
                        + "这个景点很好玩哟，快来看看吧！" + "景点地址:" + info.getAddress() + "快下载【溧水旅游】APP吧！"
                        + "http://download.example/app.apk");
                share.setText(title
                        + "这个景点很好玩哟，快来看看吧！" + "景点地址:" + info.getAddress() + "快下载【溧水旅游】APP吧！"
                        + "http://download.example/app.apk");

                share.setTitleUrl("http://download.example/app.apk");
                // With an image, setUrl is called twice and the second call wins. The share URL
                // therefore stays the download link, while the image and the title link point at
                // the first picture.
                if (info.getImgList().size() > 0) {
                    share.setImageUrl(info.getImgList().get(0));
                    share.setUrl(info.getImgList().get(0));
                    share.setTitleUrl(info.getImgList().get(0));
                    share.setUrl("http://download.example/app.apk");
                }
                share.setSiteUrl("http://download.example/app.apk");
                share.setSite("溧水旅游");
                share.setSilent(false);
                share.show(NewTicketsDetailActivity.this);
            }
        });
        // Longer text is cut to 50 characters and given "...". For example, an 80-character
        // introduction shows its first 50 characters plus "..." (53 in all), and one of exactly 50
        // characters shows unchanged.
        if (!StringUtil.isEmpty(info.getIntroduce())) {
            if (info.getIntroduce().length() > 50) {
                tuijian.setText(info.getIntroduce().subSequence(0, 50) + "...");
            } else {
                tuijian.setText(info.getIntroduce());
            }
        }
        name.setText(info.getShopName());
        ticket_open_time.setText(info.getShopHours());
        scenery_pot_loaction_des.setText(info.getAddress());
    }

    @Override
    public void onClick(View v) {
        // The switch below compares only v.getId(), so these lookups do not affect which branch
        // runs.
        jiangjie_layout = (LinearLayout) findViewById(R.id.jiangjie_layout);
        mpyd_layout = (LinearLayout) findViewById(R.id.mpyd_layout);
        ywzy_layout = (LinearLayout) findViewById(R.id.ywzy_layout);
        meitu_layout = (LinearLayout) findViewById(R.id.meitu_layout);
        jdpj_layout = (LinearLayout) findViewById(R.id.jdpj_layout);
        zbfw_layout = (LinearLayout) findViewById(R.id.zbfw_layout);
        vr_layout = (LinearLayout) findViewById(R.id.vr_layout);
        jqjj_layout = (LinearLayout) findViewById(R.id.jqjj_layout);

        Intent intent = null;
        // Until the detail has loaded, only the tiles that need no more than shopId open.
        if (detailInfo == null && v.getId() != R.id.meitu_layout && v.getId() != R.id.jqjj_layout) {
            return;
        }
        switch (v.getId()) {
            case R.id.jiangjie_layout:
                intent = new Intent(NewTicketsDetailActivity.this, TicketsGuideActivity.class);
                intent.putExtra("shopId", shopId);
                // The first image, if any. Without one, rows with no picture of their own show the
                // default one.
                intent.putExtra("imageUrl", detailInfo.getImgList().size() > 0
                        ? detailInfo.getImgList().get(0) : null);
                intent.putExtra("fromType", "");
                startActivity(intent);
                break;
            case R.id.mpyd_layout:
                intent = new Intent(NewTicketsDetailActivity.this, TicketsGetActivity.class);
                intent.putExtra("shopId", shopId);
                // The buyWay and buyrule extras both carry the same getBuyRule() value.
                intent.putExtra("title", detailInfo.getShopName());
                intent.putExtra("buyWay", detailInfo.getBuyRule());
                intent.putExtra("shopSeq", detailInfo.getShopSeq());
                intent.putExtra("buyrule", detailInfo.getBuyRule());
                startActivity(intent);
                break;
            case R.id.ywzy_layout:
                // This tile and the location row below open the same map with identical extras.
                // The name extra is two lines: the name, then the address.
                intent = new Intent(NewTicketsDetailActivity.this, GDAddressLocationMapActivity.class);
                intent.putExtra("lat", detailInfo.getLatitude());
                intent.putExtra("lon", detailInfo.getLongitude());
                intent.putExtra("fromtype", "10");
                intent.putExtra("name", "名称：" + detailInfo.getShopName() + "\n地址："
                        + detailInfo.getAddress());
                startActivity(intent);
                break;
            case R.id.meitu_layout:

                intent = new Intent(NewTicketsDetailActivity.this, DetailPictureAcitivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
                break;
            case R.id.scenery_pot_layout:
                intent = new Intent(NewTicketsDetailActivity.this, GDAddressLocationMapActivity.class);
                intent.putExtra("lat", detailInfo.getLatitude());
                intent.putExtra("fromtype", "10");
                intent.putExtra("lon", detailInfo.getLongitude());
                intent.putExtra("name", "名称：" + detailInfo.getShopName() + "\n地址："
                        + detailInfo.getAddress());
                startActivity(intent);
                break;
            case R.id.jdpj_layout:

                intent = new Intent(NewTicketsDetailActivity.this, SightReviewListActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("shopName", detailInfo.getShopName());
                startActivity(intent);
                break;
            case R.id.zbfw_layout:
                // Here the longitude goes under "long" rather than "lon", and the fixed "10" goes
                // under "type".
                intent = new Intent(NewTicketsDetailActivity.this, NearByActivity.class);
                intent.putExtra("lat", detailInfo.getLatitude());
                intent.putExtra("long", detailInfo.getLongitude());
                intent.putExtra("type", "10");
                startActivity(intent);
                break;

            case R.id.jqjj_layout:
                intent = new Intent(NewTicketsDetailActivity.this, TicketsDetail_IntroActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);

                break;
            case R.id.vr_layout:
                // When StringUtil.isEmpty reports the VR link empty, a toast is shown instead of
                // opening the web view.
                if (!StringUtil.isEmpty(detailInfo.getVrUrl())) {
                    intent = new Intent(NewTicketsDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url", detailInfo.getVrUrl());
                    intent.putExtra("title", detailInfo.getShopName() + "全景游");
                    startActivity(intent);
                } else {
                    ActivityUtil.showToastView(NewTicketsDetailActivity.this, "全景游正在建设中...");
                }
                break;
            case R.id.btn_play:
                // Pressing play flips isPlay and the icon first. The source is set only when the
                // network is up and a sound URL exists, and a toast appears when there is no
                // connection. Exceptions from setDataSource and prepare are caught and printed,
                // which leaves isPlay and the icon as already set.
                if (!isPlay) {
                    isPlay = true;
                    btn_play.setBackgroundResource(R.drawable.btn_stop);
                    try {
                        if (AppUtil.isNetConnect(NewTicketsDetailActivity.this)) {
                            if (!StringUtil.isEmpty(detailInfo.getSoundUrl())) {
                                frMediaPlayer.setDataSource(detailInfo.getSoundUrl());
                            }
                        } else {
                            ActivityUtil.showToastView(NewTicketsDetailActivity.this, "断网啦，快快检查网络再欣赏吧！");
                        }

                    } catch (IllegalArgumentException e1) {
                        e1.printStackTrace();
                    } catch (SecurityException e1) {
                        e1.printStackTrace();
                    } catch (IllegalStateException e1) {
                        e1.printStackTrace();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }

                    try {
                        // prepare() is synchronous, so it blocks the UI thread until the stream is
                        // ready or fails.
                        frMediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    frMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            frMediaPlayer.start();
                        }
                    });

                } else {
                    // Clearing isPlay keeps onResume from restarting the track. Because stop() is
                    // used rather than pause(), the player has to be prepared again before it can
                    // play.
                    isPlay = false;
                    btn_play.setBackgroundResource(R.drawable.btn_play);
                    if (frMediaPlayer.isPlaying()) {
                        frMediaPlayer.stop();
                    }
                }
                break;
            default:
                break;
        }

    }
}
