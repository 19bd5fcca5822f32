/*
 * Turns the address-location map screen into the smart-navigation page by giving it its own layout
 * and root view.
 */
package com.beldeto.zouyizou.ui.home;

import android.os.Bundle;

import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.zenronor.zouyizou.R;

/**
 * 智能导航
 *
 */
public class SmartDirectWayActivity extends GDAddressLocationMapActivity {

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.smart_direct_way_activity);
        doPreparedCreate(savedInstanceState);
    }

    @Override
    public void doPreparedCreate(Bundle savedInstanceState) {
        // contentView is assigned before the super call so the parent's setup works on this
        // layout's container.
        contentView = findViewById(R.id.near_layout2);
        super.doPreparedCreate(savedInstanceState);
    }
}
