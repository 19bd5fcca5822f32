/*
 * Covers the strategy screen's two lists and the travel-record detail. The strategy tab shows
 * strategy rows only, and starting with the TD from-type hides the tab bar. Travel-record rows
 * open their detail with the record id, and a TD start with a shop id lists that shop's record
 * first. The detail test checks the rendered day entries and the HTML given to each day's web
 * view. It also checks that liking while logged out only asks the user to log in.
 */
package com.beldeto.zouyizou.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZmyStrategyActivityTest {

    private Activity start(Class<? extends Activity> screen, Intent intent) {
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(2);
        return activity;
    }

    /**
     * Unwraps the pull-to-refresh wrapper so item clicks and texts come from the inner list view.
     */
    private ListView list(Activity activity, int id) {
        return ((PullToRefreshListView) activity.findViewById(id)).getActureListView();
    }

    @Test
    public void tabsSwitchTheListsAndTdHidesThem() throws Exception { // S3
        Screens.prepare();
        Activity activity = start(ZmyStrategyActivity.class, new Intent());
        assertEquals("溧水攻略", ((com.beldeto.zouyizou.view.TopTitleLayout) activity
                .findViewById(R.id.strategy_activity_toptitle)).getTitleView().getText().toString());
        activity.findViewById(R.id.strategy_activity_radiobutton_1).performClick();
        Screens.settle(2);
        List<String> texts = Screens.texts(activity.findViewById(R.id.strategy_activity_container));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("春游溧水", "亲子采摘")));
        // The special-list title must be absent, which shows the tab filters by category instead
        // of adding rows to what was there.
        assertTrue(texts.toString(), !texts.contains("乌饭节"));

        Intent td = new Intent().putExtra(ZmyStrategyActivity.INTENT_FROMTYPE, "TD");
        activity = start(ZmyStrategyActivity.class, td);
        assertEquals(View.GONE, activity.findViewById(R.id.strategy_activity_radiogroup).getVisibility());
    }

    @Test
    public void travelRecordsListAndOpenTheirDetail() throws Exception { // S4
        Screens.prepare();
        Activity activity = start(ZmyStrategyActivity.class, new Intent());
        assertTrue(Screens.texts(activity.findViewById(R.id.travel_record_listview)).containsAll(
                Arrays.asList("李巷一日游", "小溧", "天生桥两日游", "无想山登山记")));
        // Position 1 is the second record, so the started detail must carry its id r2.
        list(activity, R.id.travel_record_listview).performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TravelRecordDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r2", next.getStringExtra("strategyId"));

        Intent td = new Intent().putExtra(ZmyStrategyActivity.INTENT_FROMTYPE, "TD").putExtra("shopId", "s1002");
        activity = start(ZmyStrategyActivity.class, td);
        // Only the first two texts are compared: the record title followed by the next text in its
        // row.
        assertEquals(Arrays.asList("无想山登山记", "山客"),
                Screens.texts(activity.findViewById(R.id.travel_record_listview)).subList(0, 2));
    }

    @Test
    public void travelRecordDetailShowsDaysAndAsksToLogInForZan() throws Exception { // S5
        Screens.prepare();
        Activity activity = start(TravelRecordDetailActivity.class, new Intent().putExtra("strategyId", "r2"));
        List<String> texts = Screens.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("2行程", "天生桥两日游", "行者",
                "赞(0)", "1上午09:30", "天生桥", "2全天08:00", "石山下村")));
        // The first child of the container is the first day's entry; its web view holds that day's
        // HTML body.
        WebView day = ((ViewGroup) activity.findViewById(R.id.travel_record_detail_activity_container))
                .getChildAt(0).findViewById(R.id.travel_record_detail_listitem_webview);
        assertEquals("<p>乘船过桥。</p>", shadowOf(day).getLastLoadDataWithBaseURL().data);
        activity.findViewById(R.id.travel_record_detail_activity_zanlayout).performClick();
        // No user is logged in here, so tapping the like area only toasts the login prompt.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
