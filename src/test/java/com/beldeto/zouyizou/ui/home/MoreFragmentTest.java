/*
 * Robolectric tests that host MoreFragment in a bare FragmentActivity, click its tiles and check
 * which screen or web address each click starts. hosted() builds the host and commits the
 * fragment, and opens() clicks one view and reduces the next started intent to a short name. The
 * second test shows that four personal tiles first route to the login screen with a fromtype tag,
 * and reach their own screens only after a user is logged in.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    /**
     * Set by hosted() and read by opens(), so opens() works only after hosted() has run in the
     * same test.
     */
    private FragmentActivity host;

    private View hosted() throws Exception {
        Screens.prepare();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MoreFragment more = new MoreFragment();
        // commitNow adds the fragment synchronously, so getView() on the next line already returns
        // the inflated layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, more).commitNow();
        return more.getView();
    }

    private String opens(View root, int id) {
        root.findViewById(id).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        // An intent with no component is implicit, so its data string identifies it. Otherwise the
        // greedy regex strips everything up to the last dot, so a name such as
        // .ui.home.HelpActivity becomes HelpActivity.
        return next.getComponent() == null ? next.getDataString()
                : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    @Test // MS4
    public void tilesOpenTheirServices() throws Exception {
        View root = hosted();
        // Java evaluates the arguments left to right and each opens call consumes the next started
        // intent, so the expected names must follow the click order exactly.
        assertEquals(Arrays.asList("VisitorCentreActivity", "GD_MapToiletActivity", "ParkingActivity",
                "GDMoreServiceLocationMapActivity", "HelpActivity", "AssignActivity", "http://weibo.com/example",
                "ZmyStrategyActivity", "SightsCultureListActivity", "EventListActivity", "RecommendRouteActivity",
                "HomeVideoTasteActivity"), Arrays.asList(opens(root, R.id.youke_layout), opens(root, R.id.cesuo_layout),
                opens(root, R.id.tcc_layout), opens(root, R.id.zb_layout), opens(root, R.id.yjqz_layout),
                opens(root, R.id.kfzx_layout), opens(root, R.id.gzwb_layout), opens(root, R.id.ywgl_layout),
                opens(root, R.id.jqwh_layout), opens(root, R.id.zxhd_layout), opens(root, R.id.xltj_layout),
                opens(root, R.id.spsx_layout)));
    }

    @Test // MS5
    public void personalTilesNeedALogin() throws Exception {
        View root = hosted();
        int[] tiles = {R.id.bzbp_layout, R.id.dingdan_layout, R.id.sc_layout, R.id.wd_layout};
        String[] fromtypes = {"bzbp", "wddd", "wdsc", "wd"};
        // tiles and fromtypes are parallel arrays: the i-th tile must start the login screen
        // carrying the i-th fromtype.
        for (int i = 0; i < tiles.length; i++) {
            root.findViewById(tiles[i]).performClick();
            Intent login = shadowOf(host).getNextStartedActivity();
            assertEquals("LoginActivity", login.getComponent().getShortClassName().replaceAll(".*\\.", ""));
            assertEquals(fromtypes[i], login.getStringExtra("fromtype"));
        }
        // Only the latest toast is checked, once all four clicks are done.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // After the login, the same four tiles are clicked again and must now open their own
        // screens instead of login.
        Screens.loginNewUser();
        assertEquals(Arrays.asList("HandsPhotoActivity", "PersonMyOrderActivity", "PersonMyFavActivity", "PersonalActivity"),
                Arrays.asList(opens(root, R.id.bzbp_layout), opens(root, R.id.dingdan_layout),
                        opens(root, R.id.sc_layout), opens(root, R.id.wd_layout)));
    }
}
