/*
 * Runs the old home fragment in a plain FragmentActivity and checks its content and navigation.
 * Before each test the fragment is added, its pending transaction executed and the screen settled,
 * and its view kept as home. tap clicks a view in it and returns the next started intent, or null
 * if none. Tests cover the hot list, weather, monthly and city texts, the search, food and
 * monthly-grid targets, and the lottery overlay whose image opens the first ad only on wifi.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/** The old home fragment (MainFragment), which nothing hosts: run in a plain FragmentActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    private FragmentActivity activity;
    /**
     * The fragment's root view, taken after settle, in which every tap looks its target up.
     */
    private View home;

    @Before
    public void open() throws Exception {
        Screens.prepare();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MainFragment fragment = new MainFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // commit is asynchronous, so pending transactions are run at once to create the fragment's
        // view before settle and getView.
        activity.getSupportFragmentManager().executePendingTransactions();
        Screens.settle(1);
        home = fragment.getView();
    }

    private Intent tap(int id) {
        home.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsHotRecommendsWeatherMonthlyCellsAndCity() { // H23
        ListView hot = ((PullToRefreshListView) home.findViewById(R.id.hot_recommend)).getActureListView();
        assertEquals(1 + 3 + 1, hot.getAdapter().getCount()); // header, 3 hot recommends, footer
        // Item 1 is the first hot recommend, because item 0 is the list header.
        assertEquals("天生桥：六百年的石桥", ((RecommendInfo) hot.getAdapter().getItem(1)).getRecommendDesc());
        List<String> texts = Screens.texts(home);
        assertTrue(texts.contains("12℃~22℃  多云转晴"));
        assertTrue(texts.contains("四月：无想山踏青"));
        assertTrue(texts.contains("南京"));
    }

    @Test
    public void searchTilesAndMonthlyCellsOpenTheirScreens() { // H24
        assertEquals("1", tap(com.beldeto.core.R.id.right).getStringExtra("type"));
        assertEquals(com.beldeto.zouyizou.food.TenFoodListActivity.class.getName(),
                tap(R.id.food_layout).getComponent().getClassName());
        AdapterView<?> grid = home.findViewById(R.id.gridview_recom);
        // The grid's child views are passed with positions 0 and 1; the first cell opens a web URL
        // screen, the second a detail with activity id c02.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        assertEquals(WebViewUrlActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals("c02", shadowOf(activity).getNextStartedActivity().getStringExtra("activityId"));
    }

    @Test
    public void lotteryImageOpensTheFirstAdOnWifi() { // H25
        View overlay = home.findViewById(R.id.choujiang_layout);
        overlay.setVisibility(View.VISIBLE);
        home.findViewById(R.id.bg_view).performClick();
        assertEquals(View.GONE, overlay.getVisibility());
        // Without an active wifi network the image tap starts nothing, so tap returns null.
        assertNull(tap(R.id.image_view));

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes wifi the active connected network, after which the same tap starts the ad's web
        // view.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent ad = tap(R.id.image_view);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/lslv_app/app/ad1.html", ad.getStringExtra("url"));
        assertEquals("天生桥春季游", ad.getStringExtra("title"));
    }
}
