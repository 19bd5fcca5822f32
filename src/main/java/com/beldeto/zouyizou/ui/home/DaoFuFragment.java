/*
 * Builds the "智慧服务" tab as a set of LinearLayout tiles. The fragment is every tile's click
 * listener, and onClick routes on the clicked view's id. The visitor, service phone, guide and
 * "铛铛车" tiles open DaFuCentreActivity with a "choose" code that decides which service record it
 * fetches and how it renders it. The comfort tile opens WebViewActivity on a fixed page with a
 * fixed title. The year card, 3D and "xly" tiles start their screens without extras.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.zouyizou.event.EventListActivity;
import com.beldeto.zouyizou.homefourmodules.HomeVideoTasteActivity;
import com.beldeto.zouyizou.homefourmodules.RecommendRouteActivity;
import com.beldeto.zouyizou.homefourmodules.SightsCultureListActivity;
import com.beldeto.zouyizou.map.GDMoreServiceLocationMapActivity;
import com.beldeto.zouyizou.map.GD_MapToiletActivity;
import com.beldeto.zouyizou.ui.assigner.AssignActivity;
import com.beldeto.zouyizou.ui.leftfragment.ParkingActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.beldeto.zouyizou.ui.threed.ThreeDListActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class DaoFuFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Codes sent as the "choose" extra, where DaFuCentreActivity uses them as the service type.
     */
    private static final int CUSTOM_CENTER = 1;
    private static final int SERVICE_PHONE = 2;
    private static final int SIGHTS_GUIDE = 4;

    LinearLayout youke_layout, fwdh_layout, jddl_layout, ykt_layout, ssd_layout, lyztc_layout, three_layout, xly_layout;

    /**
     * SIGHTS_AREA_GUIDE and DANGDANGCHE share the value 5, and SMART_APP shares 4 with
     * SIGHTS_GUIDE. The receiving screen sees only the number.
     */
    private static final int SIGHTS_AREA_GUIDE = 5;// 景点区域引导
    private static final int SMART_GET_TICKET = 6;// 一键领票
    private static final int SMART_APP = 4;
    private static final int DANGDANGCHE = 5;

    private TopTitleLayout titleLayout;

    /**
     * The array position is the key. Index 1 is VisitorCentreActivity and index 17 is
     * PersonalActivity, across 19 slots. Indexes 0, 7–9, 14 and 18 hold null, so looking up those
     * positions yields no class.
     */
    Class[] mActivities = new Class[] {
            null,
            VisitorCentreActivity.class,
            GD_MapToiletActivity.class,
            ParkingActivity.class,
            GDMoreServiceLocationMapActivity.class,
            HelpActivity.class,
            AssignActivity.class,
            null,
            null,
            null,
            SightsCultureListActivity.class,//10
            EventListActivity.class,//11
            RecommendRouteActivity.class,//12
            HomeVideoTasteActivity.class,//13
            null,
            PersonMyOrderActivity.class,//15
            PersonMyFavActivity.class,//16
            PersonalActivity.class,//17
            null
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return setRootView(inflater, R.layout.fragment_daofu);
    }

    @Override
    protected void initView(View mContentView) {
        titleLayout = (TopTitleLayout) mContentView.findViewById(R.id.head);
        titleLayout.setTitle("智慧服务");
        // The left button is hidden, but its listener would switch the static tab host in
        // ZhlsMenuAcitivity to tab index 2 if the button were shown.
        titleLayout.getLeftButton().setVisibility(View.GONE);
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ZhlsMenuAcitivity.mTabHost.setCurrentTab(2);

            }
        });

        youke_layout = (LinearLayout) mContentView.findViewById(R.id.youke_layout);
        fwdh_layout = (LinearLayout) mContentView.findViewById(R.id.fwdh_layout);
        jddl_layout = (LinearLayout) mContentView.findViewById(R.id.jddl_layout);
        ykt_layout = (LinearLayout) mContentView.findViewById(R.id.ykt_layout);
        ssd_layout = (LinearLayout) mContentView.findViewById(R.id.ssd_layout);
        lyztc_layout = (LinearLayout) mContentView.findViewById(R.id.lyztc_layout);
        three_layout = (LinearLayout) mContentView.findViewById(R.id.three_layout);
        xly_layout = (LinearLayout) mContentView.findViewById(R.id.xly_layout);

        // All eight tiles share this fragment as their listener, so the routing lives entirely in
        // onClick.
        youke_layout.setOnClickListener(this);
        xly_layout.setOnClickListener(this);
        fwdh_layout.setOnClickListener(this);
        jddl_layout.setOnClickListener(this);
        ykt_layout.setOnClickListener(this);
        ssd_layout.setOnClickListener(this);
        lyztc_layout.setOnClickListener(this);
        three_layout.setOnClickListener(this);

    }

    @Override
    protected void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sends choose 1 with no name. DaFuCentreActivity then starts with an empty title and,
            // since 1 is not 5, applies its comfort-page fallbacks.
            case R.id.youke_layout:
                Intent ykintent = new Intent();
                ykintent.putExtra("choose", CUSTOM_CENTER);
                ykintent.setClass(getActivity(), DaFuCentreActivity.class);
                startActivity(ykintent);
                break;
            case R.id.tcc_layout:
                startActivity(new Intent(getActivity(), ParkingActivity.class));
                break;
            case R.id.fwdh_layout:
                Intent fwdhintent = new Intent();
                fwdhintent.putExtra("choose", SERVICE_PHONE);
                fwdhintent.setClass(getActivity(), DaFuCentreActivity.class);
                startActivity(fwdhintent);
                break;
            case R.id.jddl_layout:
                Intent jddlintent = new Intent();
                jddlintent.putExtra("choose", SIGHTS_GUIDE);
                jddlintent.setClass(getActivity(), DaFuCentreActivity.class);
                startActivity(jddlintent);
                break;
            case R.id.ykt_layout:
                Intent intentXF = new Intent();
                intentXF.setClass(getActivity(), YearCardAcitivity.class);
                startActivity(intentXF);
                break;
            case R.id.ssd_layout:
                Intent intentssd = new Intent();
                // The page address and title travel as the "url" and "title" extras.
                intentssd.putExtra("url", "http://app.tour-portal.example/lslv_app/app/system/comfort.jsp");
                intentssd.putExtra("title", "舒适度");
                intentssd.setClass(getActivity(), WebViewActivity.class);
                startActivity(intentssd);
                break;
            case R.id.lyztc_layout:
                Intent intentlyztc = new Intent();
                // Code 5 selects DaFuCentreActivity's branch that replaces this "铛铛车" title with
                // the fetched name and shows the fetched HTML unchanged.
                intentlyztc.putExtra("choose", DANGDANGCHE);
                intentlyztc.putExtra("name", "铛铛车");
                intentlyztc.setClass(getActivity(), DaFuCentreActivity.class);
                startActivity(intentlyztc);
                break;
            case R.id.three_layout:
                Intent appintent = new Intent();
                appintent.setClass(getActivity(), ThreeDListActivity.class);
                startActivity(appintent);
                break;
            case R.id.xly_layout:
                Intent intentxly_layout = new Intent();
                intentxly_layout.setClass(getActivity(), XlyListActivity.class);
                startActivity(intentxly_layout);
                break;
            // Any other id is ignored.
            default:
                break;
        }

    }
}
