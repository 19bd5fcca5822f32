/*
 * Checks the two strategy category lists. Each is started with a category id and title, settled
 * and checked for its row texts, and its first row is clicked to confirm it opens the detail
 * screen with that row's id and title. The special-list test then logs a user in, empties the
 * list's adapter and favours a detail, expecting the list to hold its single row again.
 */
package com.beldeto.zouyizou.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class StrategyClassifyTest {

    private Activity start(Class<? extends Activity> screen, String categoryId) {
        Intent intent = new Intent().putExtra("categoryId", categoryId).putExtra("title", "景点攻略");
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Settling after setup lets the list load finish before any text is read.
        Screens.settle(2);
        return activity;
    }

    private void assertRowOpensDetail(Activity activity, String id, String title) {
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list)).getActureListView();
        // Position 0 with a null view: the item click handling has to rely only on the position,
        // not on the clicked view.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(StrategyDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("activityId"));
        assertEquals(title, next.getStringExtra("title"));
    }

    @Test
    public void sceneListLoadsAfterTheLocationFixAndOpensADetail() throws Exception { // S1
        Screens.prepare();
        Activity activity = start(StrategySceneClassify.class, "1");
        assertTrue(Screens.texts(activity.getWindow().getDecorView()).containsAll(
                Arrays.asList("景点攻略", "春游溧水", "赏花踏青", "亲子采摘")));
        assertRowOpensDetail(activity, "st1", "春游溧水");
    }

    @Test
    public void specialListOpensADetailAndReloadsWhenADetailIsFavoured() throws Exception { // S2, ST7 INTENT_REFRESH_SP
        Screens.prepare();
        StrategySpecialClassify activity = (StrategySpecialClassify) start(StrategySpecialClassify.class, "2");
        assertTrue(Screens.texts(activity.findViewById(R.id.list)).containsAll(Arrays.asList("乌饭节", "溧水日报")));
        assertRowOpensDetail(activity, "st3", "乌饭节");

        ZHApplication app = ZHApplication.getInstance();
        // Favouring needs a logged-in user, so one is logged in through the app's API and marked
        // as logged in.
        app.setUser(app.getApi().login("13800000003", "qwerty"));
        app.setIslogin(true);
        // Emptying the adapter first makes the count of 1 below prove that favouring made the list
        // reload, rather than the earlier load still being there.
        activity.adapter.clear();
        Intent extras = new Intent().putExtra("activityId", "st3").putExtra("title", "乌饭节");
        Activity detail = Robolectric.buildActivity(StrategyDetailsActivity.class, extras).setup().get();
        detail.findViewById(R.id.strategy_details_fav).performClick();
        Screens.settle(1);
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, activity.adapter.getCount());
    }
}
