/*
 * Drives the launcher's home tab through Robolectric and checks what it shows and which screen
 * each tap starts. Before every test, open prepares and launches the launcher and keeps the root
 * view of the fragment tagged 首页 in home. The helpers tap and tapRow click a view or a list row,
 * then return the next intent recorded by the activity's shadow, and assertOpens checks that
 * intent's target class. Tests that switch nearby tabs or send the refresh broadcast call
 * Screens.settle before they read views again.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The 首页 tab of the launcher (ZhlsMainFragment). */
@RunWith(RobolectricTestRunner.class)
public class ZhlsMainFragmentTest {
    /**
     * The launched launcher, used to find the home fragment and to read the started intents from
     * its shadow.
     */
    private FragmentActivity activity;
    /**
     * Root view of the fragment tagged 首页; if no fragment has that tag, open fails with a
     * NullPointerException.
     */
    private View home;

    /**
     * Runs before every test, so each test starts from its own freshly launched launcher and not
     * from a shared one.
     */
    @Before
    public void open() throws Exception {
        Screens.prepare();
        activity = (FragmentActivity) Screens.launch();
        home = activity.getSupportFragmentManager().findFragmentByTag("首页").getView();
    }

    /**
     * getNextStartedActivity removes and returns the oldest recorded intent, or null when the
     * click started nothing, in which case assertOpens throws a NullPointerException.
     */
    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * getChildAt counts only the laid-out children, so position matches the adapter position only
     * while the list is scrolled to its top; the row id passed is always 0.
     */
    private Intent tapRow(int listId, int position) {
        AdapterView<?> list = home.findViewById(listId);
        list.performItemClick(list.getChildAt(position), position, 0);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Compares fully qualified class names, so a same-named class in another package would not
     * match.
     */
    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /**
     * H4: the title shows the ad of the pager's current page. After the refresh broadcast it must
     * hold one of the two ad names again, and the test accepts either one because the pager may
     * have moved.
     */
    @Test
    public void showsAdTitleAndMonthlyCellsAndReloadsOnBroadcast() { // H4
        TextView title = home.findViewById(R.id.txt_title);
        ViewPager pager = home.findViewById(R.id.pager);
        List<String> ads = Arrays.asList("天生桥春季游", "无想山森林音乐节");
        assertEquals(ads.get(pager.getCurrentItem()), title.getText().toString());
        assertTrue(Screens.texts(home.findViewById(R.id.gridview_recom)).contains("四月：无想山踏青"));

        // Clearing the title first proves that the broadcast rewrote it, since the text could
        // otherwise still show the same ad.
        title.setText("");
        activity.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_MAINDATA));
        Screens.settle(1);
        assertTrue(ads.contains(title.getText().toString()));
    }

    /**
     * H5: choosing hotels replaces the spot rows, a refresh while hotels are chosen keeps hotel
     * rows, and the food tab fills luyouResultList.
     */
    @Test
    public void nearbyTabsShowHotelsThenFood() { // H5
        home.findViewById(R.id.near_by_hotel).performClick();
        Screens.settle(1);
        List<String> texts = Screens.texts(home);
        assertTrue(texts.toString(), texts.contains("无想山温泉酒店"));
        // The spot name must be gone from the whole tab, not only from one list, once hotels are
        // chosen.
        assertFalse(texts.contains("天生桥风景区"));
        // A refresh must keep the chosen hotel tab and not fall back to the spot rows.
        activity.sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_MAINDATA));
        Screens.settle(1);
        assertTrue(Screens.texts(home.findViewById(R.id.hotelResultList)).contains("无想山温泉酒店"));

        home.findViewById(R.id.near_by_ly).performClick();
        Screens.settle(1);
        texts = Screens.texts(home.findViewById(R.id.luyouResultList));
        assertTrue(texts.toString(), texts.contains("乌饭礼盒"));
    }

    /**
     * H6: spot rows are shown without choosing a tab, so row 0 of ticket_ResultList is tapped at
     * once. The hotel tab must be chosen and settled before hotelResultList has a row.
     */
    @Test
    public void nearbyRowsOpenSpotAndHotelDetails() { // H6
        Intent spot = tapRow(R.id.ticket_ResultList, 0);
        assertOpens(com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity.class, spot);
        assertEquals("s1001", spot.getStringExtra("shopId"));
        assertEquals("天生桥风景区", spot.getStringExtra("shopName"));

        home.findViewById(R.id.near_by_hotel).performClick();
        Screens.settle(1);
        Intent hotel = tapRow(R.id.hotelResultList, 0);
        assertOpens(com.beldeto.zouyizou.hotel.HotelDetailActivity.class, hotel);
        assertEquals("s3001", hotel.getStringExtra("hotelId"));
    }

    /**
     * H8: the two cells go to different screens. Cell 0 opens WebViewUrlActivity with its page
     * address, and cell 1 opens HomeActivityDetails with its activityId.
     */
    @Test
    public void monthlyCellsOpenByRelateType() { // H8
        Intent web = tapRow(R.id.gridview_recom, 0);
        assertOpens(WebViewUrlActivity.class, web);
        assertEquals("http://127.0.0.1:18080/lslv_app/app/m1.html", web.getStringExtra(WebViewUrlActivity.INTENT_URL));
        Intent details = tapRow(R.id.gridview_recom, 1);
        assertOpens(com.beldeto.zouyizou.strategy.HomeActivityDetails.class, details);
        assertEquals("c02", details.getStringExtra("activityId"));
    }

    /**
     * H9: each header image starts its own screen, and the first two also pass their extras.
     */
    @Test
    public void headerShortcutsOpenTheirScreens() { // H9
        Intent car = tap(R.id.srdz_img);
        assertOpens(DaFuCentreActivity.class, car);
        // getIntExtra falls back to 0, so a missing choose extra fails the check instead of
        // passing.
        assertEquals(5, car.getIntExtra("choose", 0));
        assertEquals("铛铛车", car.getStringExtra("name"));
        Intent intro = tap(R.id.lsjj_img);
        assertOpens(WebViewActivity.class, intro);
        // Only the ending of the url is checked, so the server's base address may change.
        assertTrue(intro.getStringExtra("url").endsWith("/introduce.jsp"));
        assertOpens(com.beldeto.zouyizou.event.ZixunListActivity.class, tap(R.id.bg_the_tourist_right));
    }

    /**
     * H10: with no user, the card image opens YearCardAcitivity. The user then comes from
     * HttpApi.login and is stored with the login flag on the application, and the same tap opens
     * YearCardListAcitivity.
     */
    @Test
    public void yearCardOpensTheCardPageOrTheListWhenLoggedIn() throws Exception { // H10
        assertOpens(YearCardAcitivity.class, tap(R.id.hyls_img));
        ZHApplication app = ZHApplication.getInstance();
        app.setUser(((HttpApi) app.getApi()).login("13800000001", "123456"));
        app.setIslogin(true);
        assertOpens(YearCardListAcitivity.class, tap(R.id.hyls_img));
    }

    /**
     * H11: the search bar opens SearchActivity with type "1".
     */
    @Test
    public void searchBarOpensSpotSearch() { // H11
        Intent search = tap(R.id.seach_layout);
        assertOpens(com.beldeto.zouyizou.ui.search.SearchActivity.class, search);
        assertEquals("1", search.getStringExtra("type"));
    }

    /**
     * H12: the food tile opens LSFoodDetailActivity with a shop id, and the other two tiles open
     * the toilet list and the hotel list.
     */
    @Test
    public void moduleTilesOpenTheirScreens() { // H12
        Intent food = tap(R.id.speacial_layout);
        assertOpens(com.beldeto.zouyizou.food.LSFoodDetailActivity.class, food);
        assertEquals("DP1220171123160343000100", food.getStringExtra("shopId"));
        // The detail screen is built from the intent that the tap recorded, so it loads the shop
        // only from the extras it was handed.
        View shop = Robolectric.buildActivity(com.beldeto.zouyizou.food.LSFoodDetailActivity.class, food).setup().get()
                .getWindow().getDecorView();
        Screens.settle(1);
        List<String> texts = Screens.texts(shop);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("溧水特色美食馆", "溧水盐水老鹅", "蒲塘茶干")));
        assertOpens(com.beldeto.zouyizou.ui.tickets.XCListActivity.class, tap(R.id.cesuo_layout));
        assertOpens(com.beldeto.zouyizou.hotel.HotelListActivity.class, tap(R.id.hotel_layout));
    }
}
