/*
 * Checks which screens the service pages open: the fixed tiles of MoreServiceNewActivity, the
 * personal tiles that need a login, the grid that MoreServiceActivity builds in code, and the
 * content of three service screens. opens clicks a view and cuts the started intent's class name
 * down to its simple name, so the expected lists hold plain names. Logins through
 * Screens.loginNewUser happen between taps on the same activity, so the tiles are checked against
 * the login state at the moment they are clicked.
 */
package com.beldeto.zouyizou.ui.moreservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.ui.assigner.AssignActivity;
import com.beldeto.zouyizou.ui.home.HelpActivity;
import com.beldeto.zouyizou.ui.home.VisitorCentreActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoreServiceNewActivityTest {

    /** The simple class name of the screen the view opens, or null. */
    static String opens(Activity a, int id) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The regex removes everything up to the last dot, for example ".ui.home.HelpActivity"
        // becomes "HelpActivity". A click that starts nothing gives null, which then shows up as
        // null in a compared list.
        return next == null ? null : next.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }

    /**
     * Each call runs Screens.prepare again before building, so a test that opens several screens
     * prepares before each one.
     */
    private Activity open(Class<? extends Activity> screen) throws Exception {
        Screens.prepare();
        Activity a = Robolectric.buildActivity(screen).setup().get();
        Screens.settle(1);
        return a;
    }

    /**
     * MS1: the thirteen tile ids and the thirteen names are paired by position. Each tap's intent
     * is consumed by opens, so every result belongs to its own tile.
     */
    @Test // MS1
    public void eachTileOpensItsService() throws Exception {
        Activity a = open(MoreServiceNewActivity.class);
        int[] tiles = {R.id.youke_layout, R.id.cesuo_layout, R.id.tcc_layout, R.id.zb_layout, R.id.yjqz_layout,
                R.id.kfzx_layout, R.id.gzwb_layout, R.id.bzbp_layout, R.id.vr_layout, R.id.ywgl_layout,
                R.id.jqwh_layout, R.id.zxhd_layout, R.id.xltj_layout};
        List<String> opened = new ArrayList<String>();
        for (int id : tiles) {
            opened.add(opens(a, id));
        }
        assertEquals(Arrays.asList("VisitorCentreActivity", "GD_MapToiletActivity", "LxsListActivity",
                "GDMoreServiceLocationMapActivity", "HelpActivity", "WebViewActivity", "SpecialtyGiftListActivity",
                "GD_MapParkActivity", "SightsCultureListActivity", "EventListActivity", "RecommendRouteActivity",
                "HomeVideoTasteActivity", "ZmyStrategyActivity"), opened);
    }

    @Test // MS2
    public void personalTilesNeedALogin() throws Exception {
        Activity a = open(MoreServiceNewActivity.class);
        // When logged out, the order tile still opens the card page, while the favourites tile
        // sends the user to LoginActivity with a toast.
        assertEquals("YearCardAcitivity", opens(a, R.id.dingdan_layout));
        assertEquals("LoginActivity", opens(a, R.id.sc_layout));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The tap is read by hand because this check is on the fromtype extra, not on the class.
        a.findViewById(R.id.wd_layout).performClick();
        assertEquals("wd", shadowOf(a).getNextStartedActivity().getStringExtra("fromtype"));
        Screens.loginNewUser();
        assertEquals(Arrays.asList("YearCardListAcitivity", "PersonMyFavActivity", "PersonalActivity"), Arrays.asList(
                opens(a, R.id.dingdan_layout), opens(a, R.id.sc_layout), opens(a, R.id.wd_layout)));
    }

    /**
     * MS3: the grid's views are found by ids of 2015 plus the tile index. Index 17 goes to login
     * when logged out and to favourites after Screens.loginNewUser.
     */
    @Test // MS3
    public void codeBuiltGridOpensTheTileOfItsIndex() throws Exception {
        Activity a = open(MoreServiceActivity.class);
        assertEquals("GD_MapToiletActivity", opens(a, 2015 + 2));
        assertEquals("WebViewActivity", opens(a, 2015 + 16));
        assertEquals("LoginActivity", opens(a, 2015 + 17));
        Screens.loginNewUser();
        assertEquals("PersonMyFavActivity", opens(a, 2015 + 17));
        assertEquals("PersonalActivity", opens(a, 2015 + 18));
    }

    /**
     * Each screen is built through open and therefore prepared again. The visitor page loads HTML
     * data, the help screen shows its phone text, and AssignActivity lists a question.
     */
    @Test // MS1, MS4: the services the tiles open
    public void visitorCentreHelpAndServiceCentreShowTheirContent() throws Exception {
        Activity visitor = open(VisitorCentreActivity.class);
        WebView page = visitor.findViewById(R.id.visitor_centre_activity_webview);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("溧水区游客中心"));
        Activity help = open(HelpActivity.class);
        assertEquals("求助电话：110", ((TextView) help.findViewById(R.id.help_phone)).getText().toString());
        Activity assign = open(AssignActivity.class);
        assertTrue(Screens.texts(assign.findViewById(R.id.list)).contains("天生桥景区几点开门？"));
    }
}
