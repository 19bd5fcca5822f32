/*
 * Tests the recommended-route list, a route's detail page, the stops that lead to the screen of
 * their category, and the culture list with its article page. start builds a screen and lets it
 * load for two seconds. opened pops the next started activity and fails unless it is of the
 * expected class. route opens a route detail by goodsId and fromType. opened2 taps the name row of
 * stop i and checks the screen it starts.
 */
package com.beldeto.zouyizou.homefourmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Entertainment.EntertainMentDetailActivity;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftDetailActivity;
import com.beldeto.zouyizou.ui.home.WebView_SRActivity;
import com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecommendRouteTest {

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        // setup runs create, start and resume. The two seconds of settling let posted loads reach
        // the views before any assertion.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(2);
        return activity;
    }

    private Intent opened(Activity activity, Class<?> screen) {
        // getNextStartedActivity also removes the intent it returns, so each tap is checked
        // against only the activity that tap started.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private Activity route(String goodsId, String fromType) {
        // fromType is passed through unchanged. The tests use home and route, and both values show
        // the route.
        return start(RecommendRouteDetailActivity.class, new Intent().putExtra("goodsId", goodsId).putExtra("fromType", fromType));
    }

    @Test
    public void featuredRoutesListRoutesAndOfferPrivateTours() throws Exception { // S6
        Screens.prepare();
        Activity activity = start(RecommendRouteActivity.class, new Intent());
        PullToRefreshListView list = activity.findViewById(R.id.recommend_route_fragment_listview);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("溧水乡村一日游", "1天  2个景点")));
        // The list holds exactly two routes. Clicking position 1 must open the route whose goodsId
        // is rt01.
        assertEquals(2, list.getActureListView().getAdapter().getCount());
        list.getActureListView().performItemClick(null, 1, 0);
        assertEquals("rt01", opened(activity, RecommendRouteDetailActivity.class).getStringExtra("goodsId"));
        ((TopTitleLayout) activity.findViewById(R.id.recommend_rout_activity_toptitle)).getRightButton().performClick();
        Intent web = opened(activity, WebView_SRActivity.class);
        // goback is passed as the string true, not as a boolean. The custom-tour page's url must
        // contain customSelect.jsp.
        assertEquals("true", web.getStringExtra("goback"));
        assertTrue(web.getStringExtra("url").contains("customSelect.jsp"));
    }

    @Test
    public void routeDetailShowsTheRouteAndItsDays() throws Exception { // S7
        Screens.prepare();
        Activity activity = route("rt01", "home");
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        // rt01 is checked through its title, like count, day and stop totals, distance and the
        // stops of each day, in one pass over all shown texts.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("环游溧水", "溧水两日游", "赞(21)", "2天",
                "4个景点", "全程86公里", "第1天", "天生桥风景区", "溧水乌饭馆", "第2天", "无想山温泉酒店")));
        ViewGroup stops = activity.findViewById(R.id.travel_record_detail_activity_container);
        WebView stop = stops.getChildAt(0).findViewById(R.id.recommend_route_detail_splititem_webview);
        // The first stop's WebView must hold exactly 乘船过桥, with nothing around it.
        assertEquals("乘船过桥", shadowOf(stop).getLastLoadDataWithBaseURL().data);
        // Route rt02 opened with fromType route must show a like count of 赞(0).
        assertEquals("赞(0)", ((android.widget.TextView) route("rt02", "route")
                .findViewById(R.id.travel_record_detail_activity_zan_num)).getText().toString());
    }

    @Test
    public void aStopOpensTheScreenOfItsCategory() throws Exception { // S8
        Screens.prepare();
        Activity activity = route("rt01", "route");
        ViewGroup stops = activity.findViewById(R.id.travel_record_detail_activity_container);
        // Stops 0, 1 and 3 of rt01 lead to the ticket, food and hotel screens. The hotel screen
        // takes its id under hotelId instead of shopId.
        assertEquals("s1001", opened2(stops, activity, 0, NewTicketsDetailActivity.class).getStringExtra("shopId"));
        assertEquals("s2001", opened2(stops, activity, 1, LSFoodDetailActivity.class).getStringExtra("shopId"));
        assertEquals("s3001", opened2(stops, activity, 3, HotelDetailActivity.class).getStringExtra("hotelId"));

        activity = route("rt02", "route");
        stops = activity.findViewById(R.id.travel_record_detail_activity_container);
        // In rt02, stop 0 opens the entertainment screen and stop 1 opens the specialty-gift
        // screen.
        assertEquals("s4001", opened2(stops, activity, 0, EntertainMentDetailActivity.class).getStringExtra("shopId"));
        assertEquals("s9003", opened2(stops, activity, 1, SpecialtyGiftDetailActivity.class).getStringExtra("shopId"));
        stops.getChildAt(2).findViewById(R.id.recommend_route_detail_splititem_name_layout).performClick();
        // Tapping stop 2 of rt02 must start no activity at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    private Intent opened2(ViewGroup stops, Activity activity, int i, Class<?> screen) {
        stops.getChildAt(i).findViewById(R.id.recommend_route_detail_splititem_name_layout).performClick();
        return opened(activity, screen);
    }

    @Test
    public void cultureListOpensAnArticleWithItsTextAndShare() throws Exception { // S9
        Screens.prepare();
        Activity activity = start(SightsCultureListActivity.class, new Intent());
        PullToRefreshListView list = activity.findViewById(R.id.sights_culture_list_listview);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("天生桥的传说", "乌饭的由来")));
        // In a list that shows both legends, position 1 must open the article whose cultureId is
        // cu2.
        list.getActureListView().performItemClick(null, 1, 0);
        Intent next = opened(activity, LSSightsCultureDetailActivity.class);
        assertEquals("cu2", next.getStringExtra("cultureId"));

        // The article page is built from the intent the list started, so it reads cu2.
        activity = start(LSSightsCultureDetailActivity.class, next);
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).contains("乌饭的由来"));
        WebView content = activity.findViewById(R.id.expand_lookmore_common_item_content);
        String page = shadowOf(content).getLastLoadDataWithBaseURL().data;
        // The page text is used as the failure message, so a failure shows the HTML that was
        // actually loaded.
        assertTrue(page, page.contains("四月初八吃乌饭") && page.contains("南烛叶"));
        ((TopTitleLayout) activity.findViewById(R.id.sights_culture_detail_activity_toptitle)).getRightButton().performClick();
        // The share button must start a chooser rather than a particular app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
