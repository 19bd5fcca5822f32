/*
 * Shows the detail screen for one place, identified by the "shopId" intent extra. initView finds
 * the views and wires the clicks that need no server data, and initData starts
 * QueryTicketDetailTask. On a non-null result, initUI fills the texts, images, feature flags and
 * the listeners that read the loaded DetailInfo, and then QueryClassicTask fills ticketListView.
 * Network, parse and HTTP errors open the FailedView popup, whose image retries the detail query;
 * a null result closes the screen. Returning from the upload screen with RESULT_COMMENTED runs the
 * detail query again, so the review count and rows refresh.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollExpandableListView;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.ExpandTicketsAdapter;
import com.beldeto.zouyizou.adapter.Food_per_ListAdapter;
import com.beldeto.zouyizou.adapter.SightReviewListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.CommentListInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.task.FavTask;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.loading.DaoLanActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.util.DialogUtil;
import com.beldeto.zouyizou.view.FailedView;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

public class XCTicketsDetailActivity extends BaseCommonActivityWithFragment {

    /**
     * The name from this screen's loaded detail. The review and upload screens receive whatever
     * value it holds when they are opened.
     */
    public String shopName;

    public TopTitleLayout topTitleLayout;

    private ImageView ticket_detail_img;
    private TextView ticket_detail_name;
    private RatingBar roomRatingBar;
    private RelativeLayout details_activity;
    private RelativeLayout details_picture;
    private RelativeLayout details_side;
    private RelativeLayout details_review;
    private RelativeLayout common_ask;
    private TextView scenery_level;
    private TextView scenery_description;
    private TextView scenery_pot;
    private TextView scenery_open_time;
    private NoScrollExpandableListView expandableListView;
    private ExpandTicketsAdapter adapter;
    private TextView order_total_number;
    private TextView ticket_open_time;
    private LinearLayout guide_layout;
    private TextView eTicketView;
    private TextView voiceGuideView;
    private TextView guideMapView;
    private FailedView failedView;
    private String shopSeq;
    private TextView fitness;
    private String title;
    private View btn_order_layout;
    /**
     * Ticket categories built by QueryTicketsTask. The expandable list shows one group per entry.
     */
    private List<ClassifyInfo> group;
    /**
     * Goods lists kept index-aligned with group: child.get(i) holds the goods of group.get(i). The
     * group-expand listener only collapses other groups once this list is non-empty.
     */
    private List<List<Goods>> child;
    private View tickets_details_strategy;
    private TextView recommend_num;
    private RelativeLayout relative_line;
    private RelativeLayout reline;
    private ImageView show_detail_view_go;
    private View order_note_layout;
    private TextView order_note_text;
    /**
     * Whether the order-note section is expanded. It starts true, the order_note click toggles it,
     * and initUI forces it false when the buy rule is empty or the literal 无.
     */
    private boolean isShow = true;
    private RelativeLayout details_review_3d;
    private RelativeLayout details_review_yuyin;
    private View btn_guide_way;
    private View scenery_pot_layout;
    private TextView txt_guide_layout;
    private TextView txt_more_order;
    /**
     * Buy rule from the loaded detail, handed to ExpandTicketsAdapter after it is built.
     */
    private String buyWay;
    private NoScrollListView ticketListView;
    private Food_per_ListAdapter food_per_listadapter;
    private String shopId;
    private TextView blank_view;
    private View zan_layout;
    private ScrollView scroll_layout;

    private String sales;
    /**
     * Shows child 0 until the loaded detail has at least one remark, then child 1, which holds the
     * review list.
     */
    ViewAnimator mReviewAnimator;
    private String name;
    TextView mIwantoReview;
    TextView mLookMoreReview;
    NoScrollListView mReviewList;
    SightReviewListAdapter mReviewListAdapter;
    RelativeLayout mStrategyLayout;
    TextView mReviewNum;
    private int page = 1;
    private int pageSize = 2;
    private RelativeLayout order_note;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {

        setContentView(R.layout.xcticket_detail_layout);
    }

    @Override
    protected void initView() {

        // Registers this screen as the current activity on the application singleton before any
        // view lookup.
        ZHApplication.getInstance().setCurrentActivity(this);
        tickets_details_strategy = findViewById(R.id.tickets_details_strategy);
        btn_guide_way = findViewById(R.id.btn_guide_way);
        order_total_number = (TextView) findViewById(R.id.order_total_number);
        scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
        btn_order_layout = findViewById(R.id.btn_order_layout);
        expandableListView = (NoScrollExpandableListView) findViewById(R.id.expandablePinnedListView);
        ticketListView = (NoScrollListView) findViewById(R.id.ticketListView);
        food_per_listadapter = new Food_per_ListAdapter(this);
        ticketListView.setAdapter(food_per_listadapter);
        group = new ArrayList<ClassifyInfo>();
        child = new ArrayList<List<Goods>>();
        order_note_layout = findViewById(R.id.order_note_layout);
        txt_guide_layout = (TextView) findViewById(R.id.txt_guide_layout);
        txt_more_order = (TextView) findViewById(R.id.txt_more_order);
        topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
        // Both right-hand title icons are made visible here, but their click listeners are
        // attached only in initUI, after the detail has loaded.
        topTitleLayout.getRight_first_image().setImageResource(R.drawable.details_top_collection);
        topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
        topTitleLayout.getRightButton().setBackgroundResource(R.drawable.details_top_share);
        scenery_pot_layout = findViewById(R.id.scenery_pot_layout);
        zan_layout = findViewById(R.id.zan_layout);
        topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
        topTitleLayout.getLeftButton().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Dismisses the failure popup before finishing, so a popup left open by a failed
                // load goes away with the screen.
                failedView.closePopupwindow();
                finish();
            }
        });
        topTitleLayout.getTitleView().setText("乡村详情");
        topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);

        // Every query and most child screens read this id. If the extra is missing it is null.
        shopId = getIntent().getStringExtra("shopId");
        ticket_detail_img = (ImageView) findViewById(R.id.ticket_detail_img);
        ticket_detail_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, DetailPictureAcitivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        ticket_detail_name = (TextView) findViewById(R.id.ticket_detail_name);
        roomRatingBar = (RatingBar) findViewById(R.id.room_ratingbar);
        details_activity = (RelativeLayout) findViewById(R.id.details_activity);
        details_activity.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, XCTicketsDetail_IntroActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        details_picture = (RelativeLayout) findViewById(R.id.details_picture);
        details_side = (RelativeLayout) findViewById(R.id.details_side);
        details_review = (RelativeLayout) findViewById(R.id.details_review);
        common_ask = (RelativeLayout) findViewById(R.id.common_ask_layout);
        common_ask.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, CommonAskActivity.class);
                intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, shopId);
                startActivity(intent);
            }
        });
        scenery_level = (TextView) findViewById(R.id.scenery_level);
        scenery_description = (TextView) findViewById(R.id.scenery_description);
        scenery_pot = (TextView) findViewById(R.id.scenery_pot_loaction_des);
        scenery_open_time = (TextView) findViewById(R.id.ticket_open_time);
        expandableListView.setOnGroupExpandListener(new OnGroupExpandListener() {

            // The guard on child.size() means nothing collapses before any goods lists have been
            // loaded. With three groups, expanding group 1 collapses groups 0 and 2.
            @Override
            public void onGroupExpand(int groupPosition) {

                // keep only the group just expanded open
                if (child.size() > 0) {
                    int count = expandableListView.getExpandableListAdapter().getGroupCount();
                    for (int i = 0; i < count; i++) {
                        if (groupPosition != i) {
                            expandableListView.collapseGroup(i);
                        }
                    }
                }
            }
        });
        // Looks up the same view id as scenery_open_time, so both fields point at one TextView,
        // which initUI fills with the opening hours.
        ticket_open_time = (TextView) findViewById(R.id.ticket_open_time);
        order_note = (RelativeLayout) findViewById(R.id.order_note);
        show_detail_view_go = (ImageView) findViewById(R.id.show_detail_view_go);
        blank_view = (TextView) findViewById(R.id.blank_view);
        order_note.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // With isShow starting true, the first tap hides the note, swaps the arrow icon
                // and reveals blank_view. The next tap reverses all three.
                if (isShow) {
                    isShow = false;
                    order_note_layout.setVisibility(View.GONE);
                    show_detail_view_go.setImageResource(R.drawable.details_go);
                    blank_view.setVisibility(View.VISIBLE);
                } else {
                    isShow = true;
                    order_note_layout.setVisibility(View.VISIBLE);
                    show_detail_view_go.setImageResource(R.drawable.details_drop_down);
                    blank_view.setVisibility(View.INVISIBLE);
                }
            }
        });
        relative_line = (RelativeLayout) findViewById(R.id.relative_line);
        details_review_3d = (RelativeLayout) findViewById(R.id.details_review_3d);
        details_review_yuyin = (RelativeLayout) findViewById(R.id.details_review_yuyin);
        relative_line.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, TicketRoadActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        order_note_text = (TextView) findViewById(R.id.order_note_text);
        guide_layout = (LinearLayout) findViewById(R.id.btn_guide_layout);
        eTicketView = (TextView) findViewById(R.id.eltickets);
        voiceGuideView = (TextView) findViewById(R.id.guidevoice);
        guideMapView = (TextView) findViewById(R.id.dguide);
        failedView = new FailedView(this, topTitleLayout);
        failedView.imageView.setOnClickListener(new OnClickListener() {

            // Retry: restarts the image's animation and runs the detail query again. A successful
            // result closes the popup in onAfterDoInBackgroup.
            @Override
            public void onClick(View v) {

                failedView.imageView.start();
                new QueryTicketDetailTask(XCTicketsDetailActivity.this, R.string.loading).execute();
            }
        });
        fitness = (TextView) findViewById(R.id.fitness);
        reline = (RelativeLayout) findViewById(R.id.reline);
        // Hidden until QueryTicketsTask receives at least one category.
        reline.setVisibility(View.GONE);
        mReviewAnimator = (ViewAnimator) findViewById(R.id.tickets_detail_animator_review);
        mReviewAnimator.setDisplayedChild(0);
        mIwantoReview = (TextView) findViewById(R.id.tickets_detail_i_wanto_review);
        mIwantoReview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Logged-in users go to the upload screen with REQUEST_COMMENT, so
                // onActivityResult can reload after a posted comment. Others go to the login
                // screen through a plain startActivity, so logging in does not trigger a reload
                // here.
                if (ZHApplication.getInstance().getIslogin()) {
                    Intent toPhotoIntent = new Intent(XCTicketsDetailActivity.this, PhotoUpLoadActivity.class);
                    toPhotoIntent.putExtra("fromTicketsDetailActivity", true);
                    toPhotoIntent.putExtra("fromtype", "xc");
                    toPhotoIntent.putExtra("shopName", shopName);
                    toPhotoIntent.putExtra("shopId", shopId);
                    startActivityForResult(toPhotoIntent, REQUEST_COMMENT);
                } else {
                    Intent intent = new Intent(XCTicketsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Second entry point to the upload screen. It matches mIwantoReview except that it sends
        // fromtype "jd" instead of "xc".
        findViewById(R.id.tickets_detail_i_wanto_review1).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (ZHApplication.getInstance().getIslogin()) {
                    Intent toPhotoIntent = new Intent(XCTicketsDetailActivity.this, PhotoUpLoadActivity.class);
                    toPhotoIntent.putExtra("fromTicketsDetailActivity", true);
                    toPhotoIntent.putExtra("shopName", shopName);
                    toPhotoIntent.putExtra("fromtype", "jd");
                    toPhotoIntent.putExtra("shopId", shopId);
                    startActivityForResult(toPhotoIntent, REQUEST_COMMENT);
                } else {
                    Intent intent = new Intent(XCTicketsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        mReviewNum = (TextView) findViewById(R.id.tickets_detail_review_num);
        mLookMoreReview = (TextView) findViewById(R.id.tickets_detail_animator_textview_lookmore);
        mLookMoreReview.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, SightReviewListActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("fromty", "xc");
                intent.putExtra("shopName", shopName);

                startActivity(intent);

            }
        });
        mReviewListAdapter = new SightReviewListAdapter(this);
        mReviewList = (NoScrollListView) findViewById(R.id.tickets_detail_animator_noscrolllistview);
        mReviewList.setAdapter(mReviewListAdapter);
        findViewById(R.id.ticket_detail_layout_suspend_top_button).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Smoothly scrolls the page back to its top from any position.
                scroll_layout.smoothScrollTo(0, 0);
            }
        });
    }

    @Override
    protected void initData() {

        // Starts the first load. It reads shopId, so it relies on initView having already stored
        // the extra.
        new QueryTicketDetailTask(this, R.string.loading).execute();

    }

    void showFailwindow() {

        // Shared by all three error callbacks of QueryTicketDetailTask. It is the only place the
        // retry popup is shown.
        failedView.showpopwindow();
    }

    /**
     * Fetches the DetailInfo for shopId in the background, then hands the result to initUI on
     * success.
     */
    class QueryTicketDetailTask extends CommonAsyncTask<DetailInfo> {

        public QueryTicketDetailTask(Context context, int resid) {

            super(context, resid);
        }

        @Override
        public DetailInfo onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

            // The application's API object is cast to this app's HttpApi to reach the query for
            // this kind of place.
            return ((HttpApi) this.mApplication.getApi()).QueryXCTicketsInfoTask(shopId);
        }

        @Override
        public void onAfterDoInBackgroup(DetailInfo result) {

            if (result != null) {
                // Re-registered on every successful load. It opens the review list with shopId and
                // the shopName current at click time, without the type extra that mLookMoreReview
                // sends.
                findViewById(R.id.tickets_details_strategy).setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(XCTicketsDetailActivity.this, SightReviewListActivity.class);
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("shopName", shopName);
                        startActivity(intent);
                    }
                });
                failedView.closePopupwindow();
                initUI(result);
                // The second query is chained here, so it runs only after a detail load succeeds,
                // and again on every reload.
                new QueryClassicTask(XCTicketsDetailActivity.this, R.string.ent_pr_loading).execute();
            } else {
                finish();
            }
        }

        @Override
        protected void onNetworkUnavailable() {

            showFailwindow();
        }

        @Override
        protected void onParseError() {

            showFailwindow();
        }

        @Override
        protected void onHttpRequestError() {

            showFailwindow();
        }

    }

    /**
     * Loads a list of DetailInfo for shopId and shows it in ticketListView through
     * food_per_listadapter.
     */
    class QueryClassicTask extends CommonAsyncTask<List<DetailInfo>> {

        public QueryClassicTask(Context context, int resid) {

            super(context, resid);
        }

        @Override
        public List<DetailInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

            return ((HttpApi) this.mApplication.getApi()).QuerXCFoodper(shopId);
        }

        @Override
        public void onAfterDoInBackgroup(List<DetailInfo> result) {

            // A null or empty result leaves the current rows as they are. A non-empty one clears
            // the adapter first, so a reload replaces rows instead of appending them.
            if (result != null && result.size() > 0) {
                food_per_listadapter.clear();
                food_per_listadapter.addAll(result);
                food_per_listadapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Loads the ticket categories for shopId, each carrying its goods list, and shows them in the
     * expandable list.
     */
    class QueryTicketsTask extends CommonAsyncTask<List<ClassifyInfo>> {

        public QueryTicketsTask(Context context, int resid) {

            super(context, resid);

        }

        @Override
        public List<ClassifyInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {

            return ((HttpApi) this.mApplication.getApi()).QueryScenery_ticketsTask(shopId);
        }

        @Override
        public void onAfterDoInBackgroup(List<ClassifyInfo> result) {

            if (result.size() > 0) {
                group.clear();
                child.clear();
                // Rebuilds child in the same order as result, so child index i matches category i.
                for (int i = 0; i < result.size(); i++) {
                    child.add(i, result.get(i).getGoodsList());
                }
                // The adapter receives the group and child lists plus title and shopSeq, which
                // initUI must have set beforehand.
                adapter = new ExpandTicketsAdapter(XCTicketsDetailActivity.this, group, child, title, shopSeq);
                reline.setVisibility(View.VISIBLE);
                expandableListView.setAdapter(adapter);
                // The group list is filled after the adapter is created and attached, and
                // notifyDataSetChanged follows the buy-rule update.
                group.addAll(result);
                adapter.setBuyWay(buyWay);
                adapter.notifyDataSetChanged();
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(0);
                }
            }
        }
    }

    @Override
    protected void onStart() {

        super.onStart();
    }

    /**
     * Request code shared by both review buttons and matched in onActivityResult.
     */
    public static final int REQUEST_COMMENT = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a result of RESULT_COMMENTED from the upload screen reloads. The reload runs initUI
        // again, which replaces the review rows and re-registers the listeners.
        if (requestCode == REQUEST_COMMENT && resultCode == PhotoUpLoadActivity.RESULT_COMMENTED) {
            new QueryTicketDetailTask(this, R.string.loading).execute();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Copies the loaded detail into the views and attaches every listener that needs it. Each
     * listener closes over this info object, so clicks use the most recently loaded detail.
     */
    private void initUI(final DetailInfo info) {

        // Kept for QueryTicketsTask, which passes it to ExpandTicketsAdapter.
        shopSeq = info.getShopSeq();

        // The flags are compared as strings. Only "0" hides an entry; any other value leaves it
        // visible, even though the matching toolbar view is enabled only for "1".
        if (info.getIsSound().equals("0")) {
            details_review_yuyin.setVisibility(View.GONE);
        }
        if (info.getIsGuideMap().equals("0")) {
            details_review_3d.setVisibility(View.GONE);
        }
        // Both entries get listeners even when hidden above, since hiding does not remove them.
        details_review_3d.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XCTicketsDetailActivity.this,DaoLanActivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);

            }
        });
        details_review_yuyin.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, TicketsGuideActivity.class);
                intent.putExtra("shopId", shopId);
                LogUtil.DEBUG("***shopId***" + shopId);
                // Read at click time. With no images none is sent, and rows without a picture of
                // their own show the default one.
                intent.putExtra("imageUrl", info.getImgList().size() > 0 ? info.getImgList().get(0) : null);
                intent.putExtra("fromType", "");
                startActivity(intent);
            }
        });
        // The fitness text is set only when the broadcast value is non-empty. It is looked up in
        // the ZHConstant.getFitness() table keyed by that value; otherwise the layout's text
        // stays.
        if (!StringUtil.isEmpty(info.getViewspotBroadcast())) {
            fitness.setText(ZHConstant.getFitness().get(info.getViewspotBroadcast()));
        }
        Drawable drawable = getResources().getDrawable(R.drawable.details_service_on);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds must be set
        // first or the icon takes no space. The same drawable instance is shared by eTicketView,
        // voiceGuideView and guideMapView.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // A pay flag of "1" enables the e-ticket entry with the shared icon and green text. Its
        // click jumps to half of the ScrollView's own height; for a view 1200 px tall that is
        // scrollTo(0, 600), not the middle of the content.
        if (info.getIsPay().equals("1")) {
            eTicketView.setCompoundDrawables(drawable, null, null, null);
            eTicketView.setTextColor(Color.parseColor("#108E01"));
            eTicketView.setEnabled(true);
            eTicketView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
                }
            });
        } else {
            // Any other value only disables the view, leaving its layout icon and colour.
            eTicketView.setEnabled(false);
        }
        if (info.getIsSound().equals("1")) {
            voiceGuideView.setCompoundDrawables(drawable, null, null, null);
            voiceGuideView.setTextColor(Color.parseColor("#108E01"));
            voiceGuideView.setEnabled(true);
            voiceGuideView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    showToast(XCTicketsDetailActivity.this, "正在建设中");
                }
            });
        } else {
            voiceGuideView.setEnabled(false);
        }
        if (info.getIsGuideMap().equals("1")) {
            guideMapView.setCompoundDrawables(drawable, null, null, null);
            guideMapView.setTextColor(Color.parseColor("#108E01"));
            guideMapView.setEnabled(true);
            guideMapView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The count lives on the application singleton, so it is shared across screens
                    // and grows even when the dialog is shown. Taps one and two open the map; from
                    // the third on, a logged-out user sees the dialog instead.
                    int num = ZHApplication.getInstance().getGuideMap();
                    num++;
                    ZHApplication.getInstance().setGuideMap(num);
                    if (ZHApplication.getInstance().getGuideMap() >= 3 &&
                        !ZHApplication.getInstance().getIslogin()) {
                        DialogUtil.showDialog(XCTicketsDetailActivity.this);
                    } else {
                        Intent intent = new Intent(XCTicketsDetailActivity.this, GuideMapActivity.class);
                        intent.putExtra("viewspotId", shopId);
                        startActivity(intent);
                    }
                }
            });
        } else {
            guideMapView.setEnabled(false);
        }
        topTitleLayout.getRightButton().setOnClickListener(new OnClickListener() {

            // Builds the share sheet at click time, so title and the address come from the detail
            // that is loaded when the user taps.
            @Override
            public void onClick(View v) {

                OnekeyShare oks = new OnekeyShare();
                oks.setTitle("【溧水旅游】");
                oks.setComment(title + "这个景点很好玩哟，快来看看吧！" + "景点地址:" + info.getAddress() +
                               "快下载【溧水旅游】APP吧！" + "http://download.example/app.apk");
                oks.setText(title + "这个景点很好玩哟，快来看看吧！" + "景点地址:" + info.getAddress() +
                            "快下载【溧水旅游】APP吧！" + "http://download.example/app.apk");
                oks.setTitleUrl("http://download.example/app.apk");
                // With at least one image, the first image becomes the share image and the title
                // link. The later setUrl call sets the shared link back to the download address.
                if (info.getImgList().size() > 0) {
                    oks.setImageUrl(info.getImgList().get(0));
                    oks.setUrl(info.getImgList().get(0));
                    oks.setTitleUrl(info.getImgList().get(0));
                    oks.setUrl("http://download.example/app.apk");
                }
                oks.setSiteUrl("http://download.example/app.apk");
                oks.setSite("溧水旅游");
                oks.setSilent(false);
                oks.show(XCTicketsDetailActivity.this);
            }
        });
        // title feeds the share text and the ticket adapter, and buyWay feeds the ticket adapter.
        // Both are read later, not at this point.
        title = info.getShopName();
        buyWay = info.getBuyRule();
        if (!StringUtil.isEmpty(info.getGoodAppraiseNum())) {
            // The praise count appears only when the server sends one. The same TextView is handed
            // to ZanTask below.
            order_total_number.setText("赞(" + info.getGoodAppraiseNum() + ")");
        }
        shopName = info.getShopName();
        ticket_detail_name.setText(shopName);
        scenery_level.setText(info.getRecommendReason());
        if (!StringUtil.isEmpty(info.getIntroduce())) {
            // Introductions longer than 50 characters are cut. An 80-character text shows its
            // first 50 plus "...", while one of exactly 50 is shown whole.
            if (info.getIntroduce().length() > 50) {
                scenery_description.setText(info.getIntroduce().subSequence(0, 50) + "...");
            } else {
                scenery_description.setText(info.getIntroduce());
            }
        }
        scenery_pot.setText(info.getAddress());
        txt_more_order.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, TicketYuDingDTNewActivity.class);
                intent.putExtra("shopId", shopId);
                intent.putExtra("type", "10");
                startActivity(intent);
            }
        });
        guide_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // A null or empty VR address shows a toast instead of opening the web view.
                if (info.getVrUrl() == null || info.getVrUrl().equals("")) {
                    showToast(XCTicketsDetailActivity.this, "正在建设中");
                } else {
                    Intent toWeb = new Intent(XCTicketsDetailActivity.this, WebViewActivity.class);
                    toWeb.putExtra("url", info.getVrUrl());
                    toWeb.putExtra("title", "虚拟游");
                    startActivity(toWeb);
                }
            }
        });
        topTitleLayout.getRight_first_image().setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Broadcasts INTENT_FAV with the type, then runs FavTask with the place's name and
                // id. Unlike the praise button, this path does not check login.
                Intent intent = new Intent(ActionCode.INTENT_FAV);
                intent.putExtra("type", ZHConstant.FAV_TICKS);
                sendBroadcast(intent);
                new FavTask(XCTicketsDetailActivity.this,
                            R.string.fav_loading,
                            info.getShopName(),
                            shopId,
                            "10").execute();
            }
        });
        scenery_pot_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, GDAddressLocationMapActivity.class);
                intent.putExtra("lat", info.getLatitude());
                intent.putExtra("fromtype", "10");
                intent.putExtra("lon", info.getLongitude());
                intent.putExtra("name","名称："+ info.getShopName()+"\n地址："+info.getAddress() );
                startActivity(intent);
            }
        });
        zan_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Praise requires login. ZanTask gets the name, id, the code "40" and the
                // praise-count view.
                if (ZHApplication.getInstance().getIslogin()) {
                    new ZanTask(XCTicketsDetailActivity.this,
                                R.string.zan_loading,
                                info.getShopName(),
                                shopId,
                                "40",
                                order_total_number).execute();
                } else {
                    Intent intent = new Intent(XCTicketsDetailActivity.this, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        details_review.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // Hands the three route texts to the traffic screen under the keys car, bus and
                // subway.
                Intent intent = new Intent(XCTicketsDetailActivity.this, TicketTraficActivity.class);
                intent.putExtra("car", info.getSelfdrivingRoadmap());
                intent.putExtra("bus", info.getTransitRoadmap());
                intent.putExtra("subway", info.getUndergroundRoadmap());
                startActivity(intent);
            }
        });
        details_side.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                // The nearby screen takes longitude under "long", while both map screens in this
                // method use "lon".
                Intent intent = new Intent(XCTicketsDetailActivity.this, NearByActivity.class);
                intent.putExtra("lat", info.getLatitude());
                intent.putExtra("long", info.getLongitude());
                intent.putExtra("type", "10");
                intent.putExtra("fromway", "9");
                startActivity(intent);
            }
        });
        btn_guide_way.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same target and extras as the scenery_pot_layout click: coordinates, type "10"
                // and a two-line name and address label.
                Intent intent = new Intent(XCTicketsDetailActivity.this, GDAddressLocationMapActivity.class);

                intent.putExtra("lat", info.getLatitude());
                intent.putExtra("lon", info.getLongitude());
                intent.putExtra("fromtype", "10");
                intent.putExtra("name", "名称："+ info.getShopName()+"\n地址："+info.getAddress() );
                startActivity(intent);
            }
        });
        details_picture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                Intent intent = new Intent(XCTicketsDetailActivity.this, XCDetailPictureAcitivity.class);
                intent.putExtra("shopId", shopId);
                startActivity(intent);
            }
        });
        // Fills the shared hours view that ticket_open_time also references.
        scenery_open_time.setText(info.getShopHours());
        order_note_text.setText(info.getBuyRule());
        // Collapses the note section in the same way as a tap would, and sets isShow false so the
        // next tap expands it.
        if (StringUtil.isEmpty(info.getBuyRule()) || info.getBuyRule().equals("无")) {
            isShow = false;
            order_note_layout.setVisibility(View.GONE);
            show_detail_view_go.setImageResource(R.drawable.details_go);
            blank_view.setVisibility(View.VISIBLE);
        }
        // The header image loads only when the list has an entry, with default_big as the
        // placeholder; otherwise the layout's image stays.
        if (info.getImgList().size() > 0) {
            CacheImageUtil.setCacheImageLoad(this, R.drawable.default_big, 0, ticket_detail_img, info.getImgList().get(0));
        }
        // An empty pay flag leaves the order button's background untouched. A value of "1" makes
        // it orange and jumps half the ScrollView height on click; any other value makes it gray.
        if (!StringUtil.isEmpty(info.getIsPay())) {
            if (info.getIsPay().equals("1")) {
                btn_order_layout.setBackgroundResource(R.drawable.shape_bg_orange);
                btn_order_layout.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        scroll_layout.scrollTo(0, scroll_layout.getHeight() / 2);
                    }
                });
            } else {
                btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
                btn_order_layout.setClickable(true);
            }
        }
        // With remarks present, the total from getRemarkCount is shown. The adapter is cleared and
        // refilled from a new list, and the animator switches to the review list; otherwise it
        // shows child 0.
        if (info.getRemarkList() != null && info.getRemarkList().size() > 0) {
            String mReviewNumvalue = info.getRemarkCount();
            mReviewNum.setText("共" + mReviewNumvalue + "条");
            mReviewListAdapter.clear();
            List<CommentListInfo> nameList = new ArrayList<CommentListInfo>();
            nameList.addAll(info.getRemarkList());
            mReviewListAdapter.addAll(nameList);
            mReviewAnimator.setDisplayedChild(1);
            mReviewListAdapter.notifyDataSetChanged();
        } else {
            mReviewAnimator.setDisplayedChild(0);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean handled = false;
        // Only the first back-key event closes the popup and finishes. Repeats from a held key and
        // all other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0 ) {
            failedView.closePopupwindow();
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
