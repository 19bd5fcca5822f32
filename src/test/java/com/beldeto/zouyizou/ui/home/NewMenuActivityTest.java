/*
 * Each test starts NewMenuActivity through open(), clicks pager pages, news rows, tiles, gallery
 * items or side-menu entries, and checks the intent each click starts, read back through tap().
 * The controller field keeps the activity's lifecycle so that close() can pause, stop and destroy
 * it after every test. The side menu's open state is read from the static NewMenuActivity.menuView
 * rather than from the activity instance. logIn() puts a logged-in user on the application, and
 * the parking test calls it before open().
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.zenronor.zouyizou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The alternative home (NewMenuActivity) with its gallery strip and side menu (LeftMenuFragment). */
@RunWith(RobolectricTestRunner.class)
public class NewMenuActivityTest {
    /**
     * Stays null until open() runs; close() checks it, so a test that fails before open() does not
     * throw a second time in teardown.
     */
    private ActivityController<NewMenuActivity> controller;
    private NewMenuActivity activity;

    private void open() throws Exception {
        Screens.prepare();
        controller = Robolectric.buildActivity(NewMenuActivity.class).setup();
        activity = controller.get();
        Screens.settle(1);
    }

    @After
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private Intent tap(View view) {
        view.performClick();
        // Returns null when the click started no activity, and the ad loop relies on that to skip
        // pages that have no link.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        // Compares full class names, so a same-named screen from another package would fail this
        // check.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * Static and independent of open(): it stores the user returned by the API's login on the
     * application and then sets the login flag.
     */
    private static void logIn(String mobile, String password) throws Exception {
        Screens.prepare();
        ZHApplication app = ZHApplication.getInstance();
        app.setUser(((HttpApi) app.getApi()).login(mobile, password));
        app.setIslogin(true);
    }

    @Test
    public void showsWeatherNewsAndMenuAds() throws Exception { // H16
        open();
        // The weather line is searched for among all texts under the decor view, not in one
        // particular view.
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("12℃~22℃  多云转晴"));
        // Two news rows and three ad pages are expected from the data the screen loads.
        assertEquals(2, ((ListView) activity.findViewById(R.id.listView)).getAdapter().getCount());
        assertEquals(3, ((android.support.v4.view.ViewPager) activity.findViewById(R.id.vp)).getAdapter().getCount());
    }

    @Test
    public void adNewsAndTitleOpenTheirScreens() throws Exception { // H17
        open();
        // The pager flips on a real timer, so every page it holds is tapped; only ads with a relaUrl open
        ViewGroup pager = activity.findViewById(R.id.vp);
        // Collects a title plus url for each page that started something. Which pages are children
        // at tap time depends on the timer, so the check below only requires a non-empty subset of
        // the two linked ads.
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            Intent ad = tap(pager.getChildAt(i));
            if (ad != null) {
                assertOpens(WebViewActivity.class, ad);
                opened.add(ad.getStringExtra("title") + " " + ad.getStringExtra("url"));
            }
        }
        assertFalse(opened.isEmpty());
        assertTrue(opened.toString(), Arrays.asList("白马蓝莓园 http://127.0.0.1:18080/lslv_app/app/m1.html",
                "无想山温泉酒店 http://127.0.0.1:18080/lslv_app/app/m3.html").containsAll(opened));
        ListView news = activity.findViewById(R.id.listView);
        // The row is clicked at position 0 with id 0, and the started intent must carry that row's
        // article id and name.
        news.performItemClick(news.getChildAt(0), 0, 0);
        Intent article = shadowOf(activity).getNextStartedActivity();
        assertEquals("n1", article.getStringExtra("articleId"));
        assertEquals("春季旅游线路", article.getStringExtra("articleName"));
        assertOpens(LocationSelectCity.class, tap(activity.findViewById(R.id.title_layout).findViewById(R.id.top_title)));
    }

    @Test
    public void tilesOpenGuideAndAskLoginForLanternAndPerson() throws Exception { // H18
        open();
        Intent guide = tap(activity.findViewById(R.id.guide_layout));
        // The guide tile tags its intent with fromType HOME; with no user logged in, the lantern
        // and person tiles go to login instead.
        assertEquals("HOME", guide.getStringExtra("fromType"));
        assertOpens(LoginActivity.class, tap(activity.findViewById(R.id.daolan_layout)));
        assertOpens(LoginActivity.class, tap(activity.findViewById(R.id.peson_layout)));
        assertEquals("免费WIFI", tap(activity.findViewById(R.id.wifi_layout)).getStringExtra("title"));
    }

    @Test
    public void galleryItemsOpenByPosition() throws Exception { // H19
        open();
        ViewGroup gallery = activity.findViewById(R.id.gallerylayout);
        // Eleven gallery children are expected. Position 1 opens the guide map for one view spot,
        // and position 2 opens HomeWebViewActivity with type 12.
        assertEquals(11, gallery.getChildCount());
        Intent map = tap(gallery.getChildAt(1));
        assertOpens(com.beldeto.zouyizou.map.GuideMapActivity.class, map);
        assertEquals("DP1020150401180514000101", map.getStringExtra("viewspotId"));
        // The map screen is built from the very intent the gallery started, so its marker labels
        // show that the passed spot id is enough to load that spot's points.
        List<String> marks = Screens.texts(Robolectric.buildActivity(com.beldeto.zouyizou.map.GuideMapActivity.class, map)
                .setup().get().getWindow().getDecorView());
        assertTrue(marks.toString(), marks.containsAll(Arrays.asList("东庐山风景区", "东庐观", "茶园", "山顶观景台")));
        Intent foodie = tap(gallery.getChildAt(2));
        assertOpens(HomeWebViewActivity.class, foodie);
        assertEquals("chihuo", foodie.getStringExtra("fromtype"));
        assertEquals("12", foodie.getStringExtra("type"));
        assertEquals("吃货地图", foodie.getStringExtra("title"));
    }

    @Test
    public void arrowAndShowBroadcastOpenTheSideMenu() throws Exception { // H20
        open();
        // The left arrow belongs to the core library's title layout, so its id comes from
        // com.beldeto.core.R.
        activity.findViewById(R.id.title_layout).findViewById(com.beldeto.core.R.id.left).performClick();
        assertTrue(NewMenuActivity.menuView.getSlidingMenu().isMenuShowing());
        // The menu is closed first, so the show broadcast below has to reopen it by itself.
        NewMenuActivity.menuView.getSlidingMenu().showContent();
        activity.sendBroadcast(new Intent("show"));
        Screens.settle(1);
        assertTrue(NewMenuActivity.menuView.getSlidingMenu().isMenuShowing());
        // H3: the first back only closes the open menu
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(NewMenuActivity.menuView.getSlidingMenu().isMenuShowing());
        // No toast may appear for a back press that only closed the menu.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void sideMenuEntriesOpenTheirScreens() throws Exception { // H21
        open();
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.main_left_fragment).getView();
        // With no user logged in, the menu header shows the login prompt and its layout opens
        // LoginActivity.
        assertTrue(Screens.texts(menu).contains("点击登录"));
        assertOpens(LoginActivity.class, tap(menu.findViewById(R.id.login_layout)));
        assertOpens(VisitorCentreActivity.class, tap(menu.findViewById(R.id.fragment_left_visitor_centre)));
        Intent guide = tap(menu.findViewById(R.id.fragment_left_way_guide));
        assertOpens(SmartDirectWayActivity.class, guide);
        assertEquals("SmartDirectWay", guide.getStringExtra("fromtype"));
        // The menu is shown before the home entry is tapped, so the check that follows tests that
        // the entry closes it.
        NewMenuActivity.menuView.getSlidingMenu().showMenu();
        menu.findViewById(R.id.tohome_layout).performClick();
        assertFalse(NewMenuActivity.menuView.getSlidingMenu().isMenuShowing());
    }

    @Test
    public void parkingBroadcasterSeesOnlyTheParkingEntry() throws Exception { // H22
        // Logged in as this account, the menu must show the tobroadcastroad entry and hide
        // tobroadcast.
        logIn("13800000002", "abcdef");
        open();
        View menu = activity.getSupportFragmentManager().findFragmentById(R.id.main_left_fragment).getView();
        assertTrue(Screens.texts(menu).contains("已登录"));
        assertEquals(View.VISIBLE, menu.findViewById(R.id.tobroadcastroad).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.tobroadcast).getVisibility());
    }
}
