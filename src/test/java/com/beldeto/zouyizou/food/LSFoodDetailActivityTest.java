/*
 * Tests the food shop detail screen against the stub server. It covers the shop's texts and its
 * dish list, which opens an intro page, then likes and favourites after login, then the map,
 * questions and telephone links. A last test covers the top-ten food list and its search button.
 * open builds the screen with a shopId and categoryName 十大美食 and lets loads run for two seconds.
 * click taps a view, settles, and returns the next started activity, which is null when the tap
 * started none.
 */
package com.beldeto.zouyizou.food;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetail_IntroActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LSFoodDetailActivityTest {

    private Activity open(String shopId) throws Exception {
        Screens.prepare();
        // categoryName is passed in from outside, and the first test expects 十大美食 among the
        // screen's texts.
        Intent intent = new Intent().putExtra("shopId", shopId).putExtra("categoryName", "十大美食");
        Activity a = Robolectric.buildActivity(LSFoodDetailActivity.class, intent).setup().get();
        Screens.settle(2);
        return a;
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(1);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test // F1, F2
    public void showsTheShopOfTheIdAndItsDishesWhichOpen() throws Exception {
        Activity a = open("s2001");
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("溧水乌饭馆", "南京市溧水区溧水乌饭馆",
                "025-57212001", "十大美食", "营业时间：10:00-21:00", "乌饭礼盒", "溧水扎肝套餐")));
        ListView dishes = a.findViewById(R.id.eat_list);
        // The arguments are the row view, position 1 and id 1, which select the second dish. The
        // screen must then open TicketsDetail_IntroActivity with fromty set to ms.
        dishes.performItemClick(dishes.getChildAt(1), 1, 1);
        Intent dish = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketsDetail_IntroActivity.class.getName(), dish.getComponent().getClassName());
        assertEquals("ms", dish.getStringExtra("fromty"));
        // The intro page is built from the started intent. Its WebView must hold HTML naming the
        // tapped dish, 溧水扎肝套餐.
        Activity intro = Robolectric.buildActivity(TicketsDetail_IntroActivity.class, dish).setup().get();
        Screens.settle(1);
        WebView web = intro.findViewById(R.id.intrc_detail);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("溧水扎肝套餐"));
    }

    @Test // F3
    public void favouriteAndLikeReachTheServer() throws Exception {
        Activity a = open("s2003");
        // Before any login, tapping like only raises the 请先登录 toast.
        click(a, R.id.zan_layout);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // loginNewUser registers a fresh mobile on the stub server and stores the login as
        // LoginActivity does, so the like goes out as a new user.
        Screens.loginNewUser();
        HttpApi api = (HttpApi) ZHApplication.getInstance().getApi();
        // The count is read from the server just before the tap, not assumed, so the check holds
        // however many likes s2003 already has. For example, a count of 5 must show 赞(6).
        int before = Integer.parseInt(api.QueryFoodshopInfoTask("s2003").getGoodAppraiseNum());
        click(a, R.id.zan_layout);
        assertEquals("赞(" + (before + 1) + ")", ((TextView) a.findViewById(R.id.order_total_number)).getText().toString());
        ((TopTitleLayout) a.findViewById(R.id.title_ticket)).getRight_first_image().performClick();
        // This settle lets the favourite request and its broadcast finish before the server list
        // and the sent intents are read.
        Screens.settle(1);
        // The new user's favourite list, queried with type 12, must have s2003 first.
        assertEquals("s2003", api.getFavoriteList("12").get(0).getShopId());
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        // The most recent broadcast the app sent must be INTENT_FAV.
        assertEquals(ActionCode.INTENT_FAV, sent.get(sent.size() - 1).getAction());
    }

    @Test // F4
    public void addressAndQuestionsShowAndTheTelDials() throws Exception {
        Activity a = open("s2001");
        // The guide button must open the map screen with fromtype 12 and the shop's latitude of
        // 31.65, compared within 1e-6.
        Intent map = click(a, R.id.btn_guide_way);
        assertEquals(GDAddressLocationMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("12", map.getStringExtra("fromtype"));
        assertEquals(31.65, map.getDoubleExtra("lat", 0), 1e-6);
        // The question screen is built from the intent the ask tap started, and it must list
        // 乌饭可以外带吗？.
        Activity ask = Robolectric.buildActivity(CommonAskActivity.class, click(a, R.id.ask_layout)).setup().get();
        Screens.settle(1);
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).toString().contains("乌饭可以外带吗？"));
        // The tel tap first shows a confirmation dialog. Only its positive button starts the
        // activity whose data is the shop's number as a tel: URI.
        click(a, R.id.tel_call_layout);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1);
        assertEquals("tel:025-57212001", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test // F5
    public void topTenListShowsTheTenFoodsAndSearchesFood() throws Exception {
        Screens.prepare();
        // The ten-foods list needs no extras. Two seconds of settling let its first page load.
        Activity a = Robolectric.buildActivity(TenFoodListActivity.class).setup().get();
        Screens.settle(2);
        List<String> texts = Screens.texts(((PullToRefreshListView) a.findViewById(R.id.ticketList)).getActureListView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("溧水乌饭馆", "白马湖鲜楼")));
        // 东屏老街小吃 must not be among the listed foods.
        assertTrue(texts.toString(), !texts.contains("东屏老街小吃"));
        ((TopTitleLayout) a.findViewById(R.id.title_layout)).getRightButton().performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        // The title bar's right button opens search with type 2.
        assertEquals("2", search.getStringExtra("type"));
    }
}
