/*
 * Shows a hotel's detail screen, loaded by the hotel id that the launching intent passes under
 * "hotelId". initData starts two background tasks keyed by that id: one fetches the detail record,
 * and the other fetches product categories with their goods for an expandable list. When the
 * detail arrives, initUI fills the text fields and the review list. It also attaches click
 * handlers that read the fetched record to open map, traffic, nearby, album, Q&A, booking, share,
 * favourite, like and call actions. When a detail load fails, a popup appears whose image reruns
 * both loads, and posting a review triggers a fresh detail query.
 */
package com.beldeto.zouyizou.hotel;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollExpandableListView;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.ExpandHotelInfoAdapter;
import com.beldeto.zouyizou.adapter.SightReviewListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.CommentListInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.task.FavTask;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.ui.tickets.NearByActivity;
import com.beldeto.zouyizou.ui.tickets.SightReviewListActivity;
import com.beldeto.zouyizou.ui.tickets.TicketTraficActivity;
import com.beldeto.zouyizou.ui.tickets.TicketYuDingDTNewActivity;
import com.beldeto.zouyizou.view.FailedView;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * hotel详情类
 */
public class HotelDetailActivity extends BaseCommonActivityWithFragment {
    private TextView txt_more_order;
    private View order_note;// 预定须知gone or visibility
    private View order_note_layout;
    private View side_layout;// 附近
    private View traffic_layout;// 交通
    private View ask_layout;// 问答
    private View address_layout;// 地图
    /**
     * Whether the booking-notes section is expanded; starts true and is flipped by each click on
     * order_note, which also swaps the arrow image.
     */
    private boolean isShow = true;
    private ImageView detail_view_go;
    private TextView adress, tel, order_note_text;
    private TextView hotel_detail_name;
    private TextView hotel_intrc;
    private String hotelId;
    private ImageView hotel_detail_img;
    private View hotel_picture;
    private View tel_call_layout;// 调用手机里面的电话功能
    private View zan_layout;// 赞
    private View btn_order_layout;
    private TextView order_total_number;
    private TextView hotel_recommondreason;
    private FailedView failedView;
    private ScrollView scroll_layout;
    private NoScrollExpandableListView expandableListView;
    /**
     * group and child are parallel lists: child.get(i) holds the goods of category group.get(i).
     * QueryHotel_EXInfoTask fills both, and they are handed to ExpandHotelInfoAdapter.
     */
    private List<ClassifyInfo> group ;// 酒店外部商品信息
    private List<List<Goods>> child ;// 酒店外部商品信息
    private ExpandHotelInfoAdapter adapter;
    private View btn_guide_way;
    private TopTitleLayout topTitleLayout;

    /**
     * 评论
     */
    TextView mIwantoReview;
    TextView mLookMoreReview;
    ViewAnimator mReviewAnimator;
    NoScrollListView mReviewList;
    SightReviewListAdapter mReviewListAdapter;
    TextView mReviewNum;// 一共多少条评论TextView
    /**
     * Request code sent with both "write review" buttons and matched in onActivityResult to reload
     * the detail after a review is posted.
     */
    public final static int REQUEST_COMMENT = 1001;// 评论返回请求码
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.hotel_detail_layout);
        topTitleLayout=(TopTitleLayout)findViewById(R.id.title_ticket);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        // The back button closes the failure popup before finishing, so the popup is not left open
        // over the closing screen.
        topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                failedView.closePopupwindow();
                finish();
            }
        });
        topTitleLayout.getTitleView().setText("\u9152\u5e97\u6c11\u5bbf");
        scroll_layout=(ScrollView)findViewById(R.id.scroll_layout);
        btn_order_layout=findViewById(R.id.btn_order_layout);
        btn_guide_way=findViewById(R.id.btn_guide_way);
        // The hotel id is later sent as the shop id to both server queries, the review, booking,
        // favourite, like and Q&A screens.
        hotelId = getIntent().getExtras().getString("hotelId");

    }
    @Override
    protected void initView() {
        mReviewAnimator = (ViewAnimator) findViewById(R.id.tickets_detail_animator_review);
        // Child 0 of the review animator is the no-reviews state and child 1 is the review list;
        // initUI switches to 1 only when reviews exist.
        mReviewAnimator.setDisplayedChild(0);
        mIwantoReview = (TextView) findViewById(R.id.tickets_detail_i_wanto_review);
        mReviewNum = (TextView) findViewById(R.id.tickets_detail_review_num);
        mLookMoreReview = (TextView) findViewById(R.id.tickets_detail_animator_textview_lookmore);
        mReviewListAdapter = new SightReviewListAdapter(this);
        mReviewList = (NoScrollListView) findViewById(R.id.tickets_detail_animator_noscrolllistview);
        mReviewList.setAdapter(mReviewListAdapter);
        // Registers this screen as the application's current activity.
        ZHApplication.getInstance().setCurrentActivity(this);
        txt_more_order=(TextView)findViewById(R.id.txt_more_order);
        order_note_layout=findViewById(R.id.order_note_layout);
        expandableListView=(NoScrollExpandableListView) findViewById(R.id.expandable_hotelListView);
        // Keeps at most one category open: expanding one collapses every other. For example, with
        // 3 groups, expanding group 1 collapses groups 0 and 2. The child.size() check skips the
        // loop before any goods have loaded.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // 只保留当前展开的分组
                if(child.size()>0){
                    int count = expandableListView.getExpandableListAdapter().getGroupCount();
                    for(int i=0; i<count; i++){
                        if (groupPosition != i)
                        {
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        // Both lists are created empty here, so the expand listener's size check and the goods
        // task's clear() always have lists to work on.
        group = new ArrayList<ClassifyInfo>();
        child = new ArrayList<List<Goods>>();
        // The title bar is looked up again by the same id used in preparedCreate. Its first right
        // image becomes the favourite button and its right button the share button; their handlers
        // are attached in initUI once the detail is known.
        topTitleLayout=(TopTitleLayout)findViewById(R.id.title_ticket);
        topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
        topTitleLayout.getRight_first_image().setBackgroundResource(R.drawable.details_top_collection);
        topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
        topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
        detail_view_go=(ImageView)findViewById(R.id.detail_view_go);
        order_note=findViewById(R.id.order_note);
        adress=(TextView)findViewById(R.id.adress);
        tel=(TextView)findViewById(R.id.tel);
        order_note_text=(TextView)findViewById(R.id.order_note_text);
        hotel_intrc=(TextView)findViewById(R.id.hotel_intrc);
        hotel_detail_name=(TextView)findViewById(R.id.hotel_detail_name);
        hotel_detail_img=(ImageView)findViewById(R.id.hotel_detail_img);
        hotel_picture=findViewById(R.id.hotel_picture);

        side_layout=findViewById(R.id.side_layout);
        traffic_layout=findViewById(R.id.traffic_layout);
        ask_layout=findViewById(R.id.ask_layout);
        address_layout=findViewById(R.id.address_layout);
        tel_call_layout=findViewById(R.id.tel_call_layout);
        zan_layout=findViewById(R.id.zan_layout);

        order_total_number=(TextView)findViewById(R.id.order_total_number);
        hotel_recommondreason=(TextView)findViewById(R.id.recommondreason);
        // The failure popup is anchored on the address row. Its image acts as a retry: it restarts
        // the image animation and calls initData, which reruns both queries.
        failedView=new FailedView(this,address_layout);
        failedView.imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                failedView.imageView.start();
                initData();

            }
        });
        // The floating top button scrolls the page back to its start.
        findViewById(R.id.hotel_detail_layout_suspend_top_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                scroll_layout.smoothScrollTo(0, 0);
            }
        });

    }
    @Override
    protected void initData() {
        // The two tasks run independently, each with its own loading text; neither waits for the
        // other, so the goods list may appear before or after the detail.
        new QueryHotelDetailTask(this, R.string.loading_fooddetail).execute();
        new QueryHotel_EXInfoTask(this, R.string.hotel_loading).execute();
    }
    //初始化UI
    private void initUI(final DetailInfo detail){


        // A null or empty review list keeps the no-reviews child. Otherwise the count shown comes
        // from getHotelRemarkCount rather than the list size, so a count of "25" shows "共25条" even
        // when the list holds fewer entries.
        if (detail.getHotelRemarkList()==null || (detail.getHotelRemarkList()!=null && detail.getHotelRemarkList().size() <=0)) {
            mReviewAnimator.setDisplayedChild(0);
        }else{
            String reviewNum = detail.getHotelRemarkCount(); 	//评论数
            mReviewNum.setText("共"+reviewNum+"条");
            // Clearing first keeps a reload after posting a review from listing old reviews twice.
            mReviewListAdapter.clear();
            List<CommentListInfo> list = new ArrayList<CommentListInfo>();
            list.addAll(detail.getHotelRemarkList());
            mReviewListAdapter.addAll(list);
            mReviewAnimator.setDisplayedChild(1);
            mReviewListAdapter.notifyDataSetChanged();
        }
        // Name and id are captured as finals so the review buttons and the "look more" link can
        // use them.
        final String shopName=detail.getShopName();
        final String shopId=hotelId;
        // Logged-in users go to PhotoUpLoadActivity for a result with REQUEST_COMMENT; others are
        // sent to the login screen and nothing is reloaded. The second review button below does
        // the same.
        mIwantoReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(ZHApplication.getInstance().getIslogin()){
                    Intent intent = new Intent(HotelDetailActivity.this,PhotoUpLoadActivity.class);
                    intent.putExtra("fromTicketsDetailActivity", true);
                    intent.putExtra("fromtype", "jd");
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("shopId", shopId);
                    startActivityForResult(intent, REQUEST_COMMENT);
                }else{
                    Intent intent=new Intent(HotelDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.tickets_detail_i_wanto_review1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(ZHApplication.getInstance().getIslogin()){
                    Intent intent = new Intent(HotelDetailActivity.this,PhotoUpLoadActivity.class);
                    intent.putExtra("fromTicketsDetailActivity", true);
                    intent.putExtra("shopName", shopName);
                    intent.putExtra("fromtype", "jd");
                    intent.putExtra("shopId", shopId);
                    startActivityForResult(intent, REQUEST_COMMENT);
                }else{
                    Intent intent=new Intent(HotelDetailActivity.this,LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mLookMoreReview.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full review list for this hotel, passing the id, the type code under
                // the key "fromty", and the name.
                Intent intent = new Intent(HotelDetailActivity.this,SightReviewListActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("fromty", "jd");
                intent.putExtra("shopName", shopName);
                startActivity(intent);
            }
        });

        // Share text and comment both name the hotel and its address and end with the download
        // link. With images, the first image becomes the share image and title link; setUrl is set
        // to the image and then overwritten with the download link.
        topTitleLayout.getRightButton().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                OnekeyShare oks = new OnekeyShare();
                // title标题，印象笔记、邮箱、信息、微信、人人网和QQ等使用
                oks.setTitle("【溧水旅游】");
                oks.setComment(detail.getShopName()+"这个地方睡得好哟，快来看看吧！"+"酒店地址:"+detail.getAddress()+"快下载【溧水旅游】APP吧！"+"http://app.travel.example/app.apk");
                // text是分享文本，所有平台都需要这个字段
                oks.setText(detail.getShopName()+"这个地方睡得好哟，快来看看吧！"+"酒店地址:"+detail.getAddress()+"快下载【溧水旅游】APP吧！"+"http://app.travel.example/app.apk");
                oks.setTitleUrl("http://app.travel.example/app.apk");
                if(detail.getImgList().size()>0){
                    oks.setImageUrl(detail.getImgList().get(0));
                    oks.setUrl(detail.getImgList().get(0));
                    oks.setTitleUrl(detail.getImgList().get(0));
                    oks.setUrl("http://app.travel.example/app.apk");
                }


                oks.setSiteUrl("http://app.travel.example/app.apk");


                // site是分享此内容的网站名称，仅在QQ空间使用
                oks.setSite("溧水旅游");


                // Non-silent, so the share UI is shown before anything is sent.
                oks.setSilent(false);

                oks.show(HotelDetailActivity.this);
            }
        });

        // The like count is written only when the server sends one; otherwise the layout's default
        // text stays.
        if(!StringUtil.isEmpty(detail.getGoodAppraiseNum())){
            order_total_number.setText("赞("+detail.getGoodAppraiseNum()+")");
        }
        hotel_recommondreason.setText(detail.getRecommendReason());
        adress.setText(detail.getAddress());
        tel.setText(detail.getContactNumber());
        hotel_intrc.setText(detail.getIntroduce());
        order_note_text.setText(detail.getBuyRule());
        hotel_detail_name.setText(detail.getShopName());
        // Only the first image is shown as the header, with default_big as placeholder while it
        // loads.
        if(detail.getImgList().size()>0){
            CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, hotel_detail_img,detail.getImgList().get(0));
        }
        txt_more_order.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the booking list for this hotel with type "11", the same code later passed
                // to favourite, map and nearby.
                Intent intent=new Intent(HotelDetailActivity.this,TicketYuDingDTNewActivity.class);
                intent.putExtra("shopId", hotelId);
                intent.putExtra("type", "11");
                startActivity(intent);

            }
        });

        topTitleLayout.getRight_first_image().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Broadcasts the favourite-hotel intent before FavTask runs; unlike the like
                // button, there is no login check here.
                Intent intent = new Intent(ActionCode.INTENT_FAV);
                intent.putExtra("type", ZHConstant.FAV_HOTEL);
                sendBroadcast(intent);
                new FavTask(HotelDetailActivity.this, R.string.fav_loading,detail.getShopName(),hotelId, "11").execute();
            }
        });
        zan_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (ZHApplication.getInstance().getIslogin()) {
                    // ZanTask gets order_total_number so it can update the shown like count after
                    // the request.
                    new ZanTask(HotelDetailActivity.this, R.string.zan_loading,detail.getShopName(),hotelId,"3",order_total_number).execute();
                }else {
                    ActivityUtil.showToastView(HotelDetailActivity.this, "请先登录");
                }
            }
        });
        // The address row and the route button open the same map screen with the same coordinates
        // and a two-line label of name and address.
        address_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HotelDetailActivity.this,GDAddressLocationMapActivity.class);
                intent.putExtra("fromtype", "11");
                intent.putExtra("lat", detail.getLatitude());
                intent.putExtra("lon", detail.getLongitude());
                intent.putExtra("name", "酒店名称："+detail.getShopName()+"\n"+"酒店地址："+detail.getAddress());
                startActivity(intent);
            }
        });
        btn_guide_way.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent=new Intent(HotelDetailActivity.this,GDAddressLocationMapActivity.class);
                intent.putExtra("lat", detail.getLatitude());
                intent.putExtra("lon", detail.getLongitude());
                intent.putExtra("fromtype", "11");
                intent.putExtra("name", "酒店名称："+detail.getShopName()+"\n"+"酒店地址："+detail.getAddress());
                startActivity(intent);
            }
        });

        traffic_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes the self-drive, transit and underground route texts for the traffic
                // screen to show.
                Intent intent=new Intent(HotelDetailActivity.this,TicketTraficActivity.class);
                intent.putExtra("car", detail.getSelfdrivingRoadmap());
                intent.putExtra("bus", detail.getTransitRoadmap());
                intent.putExtra("subway", detail.getUndergroundRoadmap());
                startActivity(intent);
            }
        });
        side_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The nearby screen gets the coordinates under "lat" and "long", plus type "11".
                Intent intent = new Intent(HotelDetailActivity.this,NearByActivity.class);
                intent.putExtra("lat",detail.getLatitude());
                intent.putExtra("long",detail.getLongitude());
                intent.putExtra("type", "11");
                startActivity(intent);
            }
        });

        // The header image and the picture row both open the album with the full image list,
        // starting at the first image's URL.
        hotel_detail_img.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(detail.getImgList()!=null && detail.getImgList().size()>0){
                    Intent intent=new Intent(HotelDetailActivity.this,BeautifulPictureAlumActivity.class);
                    intent.putStringArrayListExtra("piclist", detail.getImgList());
                    intent.putExtra("pos", detail.getImgList().get(0));
                    startActivity(intent);
                }
            }
        });
        hotel_picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if(detail.getImgList()!=null && detail.getImgList().size()>0){
                    Intent intent=new Intent(HotelDetailActivity.this,BeautifulPictureAlumActivity.class);
                    intent.putStringArrayListExtra("piclist", detail.getImgList());
                    intent.putExtra("pos", detail.getImgList().get(0));
                    startActivity(intent);
                }
            }
        });

        tel_call_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dials only after the user confirms. Before the call intent starts, both guide
                // player services are stopped.
                ActivityUtil.showConfrimDialog(HotelDetailActivity.this, "是否拨打电话？", new DialogOnPositiveListener() {
                    @Override
                    public void onPositive(DialogInterface dialog) {

                        Intent intent=new Intent(HotelDetailActivity.this,GuideAcPlayerService.class);
                        stopService(intent);
                        Intent intent2=new Intent(HotelDetailActivity.this,GuideFrPlayerService.class);
                        stopService(intent2);
                        startActivity(IntentUtil.getCallIntent(detail.getContactNumber()));
                    }
                });
            }
        });
        order_note.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Toggles the booking-notes body between GONE and VISIBLE and swaps the arrow to
                // match the new state.
                if(isShow){
                    isShow=false;
                    order_note_layout.setVisibility(View.GONE);
                    detail_view_go.setImageResource(R.drawable.details_go);
                }else{
                    isShow=true;
                    order_note_layout.setVisibility(View.VISIBLE);
                    detail_view_go.setImageResource(R.drawable.details_drop_down);
                }

            }
        });

        ask_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HotelDetailActivity.this,CommonAskActivity.class);
                intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, hotelId);
                startActivity(intent);
            }
        });
        btn_order_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // A non-empty VR URL opens a web view titled "虚拟游"; with no URL, a toast is shown
                // instead.
                if( detail.getVrUrl()!=null && !detail.getVrUrl().equals("")){
                    Intent intent = new Intent(HotelDetailActivity.this, WebViewActivity.class);
                    intent.putExtra("url",detail.getVrUrl());
                    intent.putExtra("title",  "虚拟游" );
                    startActivity(intent);
                }else{
                    showToast(HotelDetailActivity.this, "正在建设中");
                }


            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the detail is queried again, and only after a review was actually posted. initUI
        // then refreshes the reviews and re-attaches every handler to the new record.
        if (requestCode==REQUEST_COMMENT && resultCode==PhotoUpLoadActivity.RESULT_COMMENTED ) {
            new QueryHotelDetailTask(this, R.string.loading_fooddetail).execute();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Loads the detail record in the background through HttpApi. A non-null result closes the
     * failure popup and rebuilds the screen through initUI. A null result leaves the screen as it
     * was. Network, HTTP and parse errors each show the retry popup.
     */
    class QueryHotelDetailTask extends CommonAsyncTask<DetailInfo> {

        public QueryHotelDetailTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo result) {
            if(result!=null){
                // The popup is closed before the UI is filled, so a successful retry clears the
                // failure state.
                failedView.closePopupwindow();
                initUI(result);
            }

        }

        @Override
        public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi)mApplication.getApi()).QueryHotelInfoTask(hotelId);
        }

        @Override
        protected void onNetworkUnavailable() {
            failedView.showpopwindow();
        }

        @Override
        protected void onHttpRequestError() {
            failedView.showpopwindow();
        }

        @Override
        protected void onParseError() {
            failedView.showpopwindow();
        }
    }

    /**
     * 获取酒店外部信息
     *
     */
    class QueryHotel_EXInfoTask extends CommonAsyncTask<List<ClassifyInfo>> {

        public QueryHotel_EXInfoTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
            // A null or empty result leaves any earlier list untouched. This task does not
            // override the error hooks, so its failures open no popup here.
            if(result!=null &&result.size()>0){
                // A retry loads again, so the groups of an earlier load are dropped first.
                group.clear();
                child.clear();
                for (int i = 0; i < result.size(); i++) {
                    // Index i of child must match index i of group, since the adapter pairs them
                    // by position.
                    child.add(i, result.get(i).getGoodsList());
                }
                group.addAll(result);
                // A new adapter is built for every load, which replaces the earlier one on the
                // list.
                adapter = new ExpandHotelInfoAdapter(HotelDetailActivity.this, group, child);
                expandableListView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public List<ClassifyInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi)mApplication.getApi()).QueryHotel_EXInfoTask(hotelId);
        }

    }
}
