/*
 * Displays driving, bus and subway directions in three text rows. initView sets up the title bar
 * with its back button. initData hands the three route strings from the intent to showRoads, which
 * subclasses also call with data they load another way.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * @description: 交通指南: 自驾(extra "car"), 公交("bus"), 地铁("subway")
 */
public class TicketTraficActivity extends BaseCommonActivityWithFragment {
    /**
     * Protected so that subclasses can retitle the screen.
     */
    protected TopTitleLayout titleLayout;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_ticket_trafic);
    }

    @Override
    protected void initView() {
        titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("交通");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        showRoads(getIntent().getStringExtra("car"), getIntent().getStringExtra("bus"),
                getIntent().getStringExtra("subway"));
    }

    /**
     * Null and empty values both become the placeholder text, so callers may pass null for any
     * route they lack.
     */
    protected void showRoads(String car, String bus, String subway) {
        ((TextView) findViewById(R.id.txt_car)).setText(StringUtil.isEmpty(car) ? "暂无" : car);
        ((TextView) findViewById(R.id.txt_bus)).setText(StringUtil.isEmpty(bus) ? "暂无" : bus);
        ((TextView) findViewById(R.id.txt_subway)).setText(StringUtil.isEmpty(subway) ? "暂无" : subway);
    }
}
