/*
 * Shows the year card detail screen and routes its image buttons to other screens or to an
 * external registration page. onResume checks login state each time the screen returns to the
 * front. It shows a login prompt with a button to LoginActivity only while the user is logged out.
 * initView finds the views that initData and onResume later use, so both need it to have run
 * first.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.event.ZixunListActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class YearCardAcitivity extends BaseCommonActivityWithFragment {
    TopTitleLayout top_layout;
    private ImageView nk_zx = null,nk_xqjs = null,btn_gm = null,btn_yc_regist = null;
    private View isLogin_layout = null;
    private ImageView btn_yc_login;
    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yearcard_detail);
    }

    /**
     * Because this runs on every resume, coming back from LoginActivity after logging in hides the
     * prompt with no extra code. The click listener is set again on each logged-out resume,
     * replacing the earlier one.
     */
    @Override
    protected void onResume() {
        if(!ZHApplication.getInstance().getIslogin()){
            isLogin_layout.setVisibility(View.VISIBLE);
            btn_yc_login.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(YearCardAcitivity.this, LoginActivity.class);
                    intent.putExtra("fromtype", "intent_from_nk");
                    startActivity(intent);
                }
            });
        }else{
            isLogin_layout.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected void initView() {
        top_layout = (TopTitleLayout)findViewById(R.id.head);
        top_layout.setTitle("旅游年卡详情");

        top_layout.getLeftButton().setVisibility(View.VISIBLE);
        nk_zx = (ImageView) findViewById(R.id.nk_zx);
        nk_zx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 startActivity(new Intent(YearCardAcitivity.this, ZixunListActivity.class)
                         .putExtra("fromType", "nk"));
            }
        });
        btn_yc_regist = (ImageView) findViewById(R.id.btn_yc_regist);
        isLogin_layout = findViewById(R.id.isLogin_layout);
        btn_yc_login = (ImageView) findViewById(R.id.btn_yc_login);
        nk_xqjs = (ImageView) findViewById(R.id.nk_xqjs);
        btn_gm = (ImageView) findViewById(R.id.btn_gm);
    }

    @Override
    protected void initData() {
        // An implicit VIEW intent on a fixed web address, so the page opens in whichever app
        // handles that link rather than inside this app.
        btn_yc_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://yearcard.example/HYCX/Regist.aspx");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        // The detail and purchase buttons open YearCardJSAcitivity and YearCardBuyAcitivity
        // through explicit intents that carry no extras.
        nk_xqjs .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intentssd = new Intent();
                    intentssd.setClass(YearCardAcitivity.this, YearCardJSAcitivity.class);
                    startActivity(intentssd);
            }
        });
        btn_gm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentssd = new Intent();
                intentssd.setClass(YearCardAcitivity.this, YearCardBuyAcitivity.class);
                startActivity(intentssd);
            }
        });

    }
}
