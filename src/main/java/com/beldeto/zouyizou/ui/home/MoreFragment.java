/*
 * Builds the "more" services screen, a set of tappable LinearLayout entries that each open another
 * screen. initView looks up every entry in the inflated layout, and initData then registers this
 * fragment as the click listener on each one, so initData throws a NullPointerException unless
 * initView has already run. All taps go through the single onClick, which switches on the view id.
 * Eleven entries start an activity directly, and four first check the application-wide login flag
 * and send a logged-out user to LoginActivity instead. The Weibo entry prefers an installed client
 * and falls back to a web page, and three entries open WebViewActivity with a url and title.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.event.EventListActivity;
import com.beldeto.zouyizou.homefourmodules.HomeVideoTasteActivity;
import com.beldeto.zouyizou.homefourmodules.RecommendRouteActivity;
import com.beldeto.zouyizou.homefourmodules.SightsCultureListActivity;
import com.beldeto.zouyizou.map.GDMoreServiceLocationMapActivity;
import com.beldeto.zouyizou.map.GD_MapToiletActivity;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.strategy.ZmyStrategyActivity;
import com.beldeto.zouyizou.ui.assigner.AssignActivity;
import com.beldeto.zouyizou.ui.leftfragment.ParkingActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class MoreFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header bar; its left button switches tabs rather than closing the fragment.
     */
    private TopTitleLayout titleLayout;
    /**
     * Service entries, one per row in fragment_moreservice; initView fills each one and initData
     * wires it to onClick.
     */
    LinearLayout youke_layout; //游客中心
    LinearLayout cesuo_layout;  //公共厕所
    LinearLayout tcc_layout;   //停车场
    LinearLayout zb_layout;   //租赁网点
    LinearLayout yjqz_layout;  //急救求助
    LinearLayout kfzx_layout;  //客服中心
    LinearLayout gzwb_layout;  //关注微博
    LinearLayout bzbp_layout;  //拍手拍
    LinearLayout xfsp_layout;  //消防随手拍
    LinearLayout xfaqzs_layout;  //消防安全知识
    LinearLayout vr_layout;    //VR体验


    /**
     * Guide and content entries, none of which needs a login check.
     */
    LinearLayout ywgl_layout;  //游玩攻略
    LinearLayout jqwh_layout;  //景区文化
    LinearLayout zxhd_layout;  //最新活动
    LinearLayout xltj_layout;  //线路推荐
    LinearLayout spsx_layout;  //视频试吃


    /**
     * Personal entries; each is gated on the login flag in onClick.
     */
    LinearLayout dingdan_layout;   //我的订单
    LinearLayout sc_layout;    //我的收藏
    LinearLayout wd_layout;    //我的信息


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated through the base class's setRootView, and its result becomes this
        // fragment's view.
        return setRootView(inflater, R.layout.fragment_moreservice);
    }

    @Override
    protected void initView(View rootView) {
        titleLayout = (TopTitleLayout) rootView.findViewById(R.id.head);
        titleLayout.setTitle("更多");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects tab index 2 of the static tab host on ZhlsMenuAcitivity, so that host
                // must already exist when the button is pressed.
                ZhlsMenuAcitivity.mTabHost.setCurrentTab(2);
            }
        });

        // Each id must exist in fragment_moreservice and be a LinearLayout; otherwise the lookup
        // yields null or the cast throws ClassCastException.
        youke_layout = (LinearLayout) rootView.findViewById(R.id.youke_layout);
        cesuo_layout = (LinearLayout) rootView.findViewById(R.id.cesuo_layout);
        tcc_layout = (LinearLayout) rootView.findViewById(R.id.tcc_layout);
        zb_layout = (LinearLayout) rootView.findViewById(R.id.zb_layout);
        yjqz_layout = (LinearLayout) rootView.findViewById(R.id.yjqz_layout);
        kfzx_layout = (LinearLayout) rootView.findViewById(R.id.kfzx_layout);
        gzwb_layout = (LinearLayout) rootView.findViewById(R.id.gzwb_layout);
        bzbp_layout = (LinearLayout) rootView.findViewById(R.id.bzbp_layout);
        xfsp_layout = (LinearLayout) rootView.findViewById(R.id.xfsp_layout);
        xfaqzs_layout = (LinearLayout) rootView.findViewById(R.id.xfaqzs_layout);
        vr_layout = (LinearLayout) rootView.findViewById(R.id.vr_layout);
        ywgl_layout = (LinearLayout) rootView.findViewById(R.id.ywgl_layout);
        jqwh_layout = (LinearLayout) rootView.findViewById(R.id.jqwh_layout);
        zxhd_layout = (LinearLayout) rootView.findViewById(R.id.zxhd_layout);
        xltj_layout = (LinearLayout) rootView.findViewById(R.id.xltj_layout);
        spsx_layout = (LinearLayout) rootView.findViewById(R.id.spsx_layout);
        dingdan_layout = (LinearLayout) rootView.findViewById(R.id.dingdan_layout);
        sc_layout = (LinearLayout) rootView.findViewById(R.id.sc_layout);
        wd_layout = (LinearLayout) rootView.findViewById(R.id.wd_layout);
    }

    @Override
    protected void initData() {
        // All nineteen entries share this one listener, so onClick must tell them apart by view
        // id.
        youke_layout.setOnClickListener(this);
        cesuo_layout.setOnClickListener(this);
        tcc_layout.setOnClickListener(this);
        zb_layout.setOnClickListener(this);
        yjqz_layout.setOnClickListener(this);
        kfzx_layout.setOnClickListener(this);
        gzwb_layout.setOnClickListener(this);
        bzbp_layout.setOnClickListener(this);
        xfsp_layout.setOnClickListener(this);
        xfaqzs_layout.setOnClickListener(this);
        vr_layout.setOnClickListener(this);
        ywgl_layout.setOnClickListener(this);
        jqwh_layout.setOnClickListener(this);
        zxhd_layout.setOnClickListener(this);
        xltj_layout.setOnClickListener(this);
        spsx_layout.setOnClickListener(this);
        dingdan_layout.setOnClickListener(this);
        sc_layout.setOnClickListener(this);
        wd_layout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed in any case match nothing and the tap is ignored.
        switch (v.getId()) {
            case R.id.youke_layout:  //游客中心
                startActivity(new Intent(getActivity(), VisitorCentreActivity.class));
                break;

            case R.id.cesuo_layout:  //公共厕所
                startActivity(new Intent(getActivity(), GD_MapToiletActivity.class));//查看公共厕所
                break;

            case R.id.tcc_layout:  //停车场
                startActivity(new Intent(getActivity(), ParkingActivity.class));//查看停车场
                break;

            case R.id.zb_layout:  //租赁网点
                startActivity(new Intent(getActivity(), GDMoreServiceLocationMapActivity.class));//查看租赁网点
                break;

            case R.id.yjqz_layout:  //急救求助
                startActivity(new Intent(getActivity(), HelpActivity.class));//紧急求助
                break;

            case R.id.kfzx_layout:  //客服中心
                startActivity(new Intent(getActivity(), AssignActivity.class));//客服中心
                break;

            case R.id.gzwb_layout:  //关注微博
                // A VIEW intent on the sinaweibo scheme opens a fixed account's profile in the
                // Weibo app.
                Uri uri = Uri.parse("sinaweibo://userinfo?uid=0000000000");
                Intent weiboIntent = new Intent("android.intent.action.VIEW", uri);
                // resolveActivity returns null when no installed app handles the scheme. The
                // intent is then swapped for an http profile page, which avoids an
                // ActivityNotFoundException from the app-scheme intent.
                if (weiboIntent.resolveActivity(getActivity().getPackageManager()) == null) { //未安装微博客户端时打开网页
                    uri = Uri.parse("http://weibo.com/example");
                    weiboIntent = new Intent("android.intent.action.VIEW", uri);
                }
                startActivity(weiboIntent);
                break;

            case R.id.bzbp_layout:  //拍手准
                // Login gate: a logged-out user gets a "please log in" toast and is sent to
                // LoginActivity, with fromtype set to this entry's code "bzbp".
                if (!ZHApplication.getInstance().getIslogin()) {
                    ActivityUtil.showToastView(getActivity(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("fromtype", "bzbp");
                    startActivity(intent);
                    // Returning here skips the startActivity below, so the photo screen does not
                    // open until the user taps the entry again.
                    return;
                }
                startActivity(new Intent(getActivity(), HandsPhotoActivity.class));//拍手准
                break;

            case R.id.vr_layout:  //VR体验
                // WebViewActivity receives the page through the "url" and "title" extras; the two
                // fire-safety entries below use the same pair of keys.
                Intent vrintent = new Intent(getActivity(), WebViewActivity.class);
                vrintent.putExtra("url", "http://pano.example/100001/");
                vrintent.putExtra("title", "夫子庙全景游");
                startActivity(vrintent);
                break;

            case R.id.ywgl_layout:  //游玩攻略
                startActivity(new Intent(getActivity(), ZmyStrategyActivity.class));//游玩攻略
                break;

            case R.id.jqwh_layout:  //景区文化
                startActivity(new Intent(getActivity(), SightsCultureListActivity.class));//景区文化
                break;

            case R.id.zxhd_layout:  //最新活动
                startActivity(new Intent(getActivity(), EventListActivity.class));//最新活动
                break;

            case R.id.xltj_layout:  //线路推荐
                startActivity(new Intent(getActivity(), RecommendRouteActivity.class));//线路推荐
                break;

            case R.id.dingdan_layout:  //我的订单
                // Same login gate as the photo entry, with fromtype set to "wddd".
                if (!ZHApplication.getInstance().getIslogin()) {
                    ActivityUtil.showToastView(getActivity(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("fromtype", "wddd");
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonMyOrderActivity.class));//我的订单
                break;

            case R.id.sc_layout:  //我的收藏
                // Same login gate, with fromtype set to "wdsc".
                if (!ZHApplication.getInstance().getIslogin()) {
                    ActivityUtil.showToastView(getActivity(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("fromtype", "wdsc");
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonMyFavActivity.class));//我的收藏
                break;

            case R.id.wd_layout:  //我的信息
                // Same login gate, with fromtype set to "wd".
                if (!ZHApplication.getInstance().getIslogin()) {
                    ActivityUtil.showToastView(getActivity(), "请先登录");
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("fromtype", "wd");
                    startActivity(intent);
                    return;
                }
                startActivity(new Intent(getActivity(), PersonalActivity.class));//我的信息
                break;

            case R.id.spsx_layout:  //视频试吃
                startActivity(new Intent(getActivity(), HomeVideoTasteActivity.class));//视频试吃
                break;

            case R.id.xfsp_layout:  //消防随手拍
                // Building an empty intent and calling setClass afterward gives the same explicit
                // intent as the constructor form used elsewhere.
                Intent intentSSP = new Intent();
                intentSSP.putExtra("url", "http://xiaofang.example/");
                intentSSP.putExtra("title", "消防随手拍");
                intentSSP.setClass(getActivity(), WebViewActivity.class);
                startActivity(intentSSP);
                break;

            case R.id.xfaqzs_layout:  //消防安全知识
                Intent intentXF = new Intent();
                intentXF.putExtra("url", "http://mp.weixin.qq.com/s/Cme1q91raBHOqUew6w6Xiw");
                intentXF.putExtra("title", "消防安全知识");
                intentXF.setClass(getActivity(), WebViewActivity.class);
                startActivity(intentXF);
                break;
        }
    }
}
