/*
 * Launches the app, switches the tab host to index 3, looks up the fragment tagged 服务 and clicks
 * four of its tiles in turn, checking the intent each one starts. These are the centre screen with
 * choose 2, an intent with choose 5 and a name, a web-view screen titled for comfort, and the list
 * screen.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 服务 tab of the launcher. */
@RunWith(RobolectricTestRunner.class)
public class DaoFuFragmentTest {

    @Test
    public void serviceTilesOpenTheServicePages() throws Exception { // H13
        Screens.prepare();
        FragmentActivity activity = (FragmentActivity) Screens.launch();
        // mTabHost is reached statically, so it can only be switched once launch has built the
        // menu screen; index 3 holds the service fragment.
        ZhlsMenuAcitivity.mTabHost.setCurrentTab(3);
        Screens.settle(1);
        View tab = activity.getSupportFragmentManager().findFragmentByTag("服务").getView();

        tab.findViewById(R.id.fwdh_layout).performClick();
        // getNextStartedActivity consumes each intent, so every tile click is checked against a
        // fresh intent.
        Intent phone = shadowOf(activity).getNextStartedActivity();
        assertEquals(DaFuCentreActivity.class.getName(), phone.getComponent().getClassName());
        assertEquals(2, phone.getIntExtra("choose", 0));
        tab.findViewById(R.id.lyztc_layout).performClick();
        Intent car = shadowOf(activity).getNextStartedActivity();
        assertEquals(5, car.getIntExtra("choose", 0));
        assertEquals("铛铛车", car.getStringExtra("name"));
        tab.findViewById(R.id.ssd_layout).performClick();
        Intent comfort = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), comfort.getComponent().getClassName());
        assertEquals("舒适度", comfort.getStringExtra("title"));
        tab.findViewById(R.id.xly_layout).performClick();
        assertEquals(XlyListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
