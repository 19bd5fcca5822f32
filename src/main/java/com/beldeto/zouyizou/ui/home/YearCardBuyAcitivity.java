/*
 * Shows the year card purchase screen, whose two text buttons both open the same external
 * registration page through an implicit VIEW intent. All view lookup and listener setup happens in
 * initView.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class YearCardBuyAcitivity  extends BaseCommonActivityWithFragment {
    TopTitleLayout top_layout;
    TextView gk_regist,regk_regist;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_buy_yearcard);
    }

    @Override
    protected void initView() {
        top_layout = (TopTitleLayout)findViewById(R.id.head);
        top_layout.setTitle("旅游年卡办理");

        top_layout.getLeftButton().setVisibility(View.VISIBLE);
        gk_regist = (TextView) findViewById(R.id.gk_regist);
        regk_regist = (TextView) findViewById(R.id.regk_regist);

        // Both listeners build identical intents, and the same address also appears in
        // YearCardAcitivity's register button.
        gk_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://yearcard.example/HYCX/Regist.aspx");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
        regk_regist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://yearcard.example/HYCX/Regist.aspx");
                intent.setData(content_url);
                startActivity(intent);
            }
        });
    }

    /**
     * Left empty because every view and listener is already set up in initView.
     */
    @Override
    protected void initData() {
    }
}
