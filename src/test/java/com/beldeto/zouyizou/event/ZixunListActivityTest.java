/*
 * Tests the news list screen: its two tabs, the annual-card variant chosen by the extra fromType,
 * opening an article, and a first load that completes late. open starts the stub server, builds
 * the screen from the given intent and runs the main looper for a second. list reaches the inner
 * ListView of a pull-to-refresh view, and title reads the top bar. With no extras the title is
 * 景区资讯; with fromType nk it is 年卡优惠商户, and the yanchuList view then holds the shops.
 */
package com.beldeto.zouyizou.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.homefourmodules.ArticleDetailActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZixunListActivityTest {

    /**
     * StubServer.start only starts the server on its first call, so a test that calls open twice
     * reuses the same server.
     */
    static ZixunListActivity open(Intent intent) throws Exception {
        Screens.prepare();
        ZixunListActivity a = Robolectric.buildActivity(ZixunListActivity.class, intent).setup().get();
        Screens.settle(1);
        return a;
    }

    static ListView list(ZixunListActivity a, int id) {
        // The adapter and item clicks belong to the inner ListView from getActureListView, not to
        // the pull-to-refresh wrapper.
        return ((PullToRefreshListView) a.findViewById(id)).getActureListView();
    }

    static String title(ZixunListActivity a) {
        return ((TopTitleLayout) a.findViewById(R.id.head)).getTitleView().getText().toString();
    }

    @Test
    public void newsTabsListTheNewsAndAnnualCardShowsItsShops() throws Exception { // E1
        ZixunListActivity a = open(new Intent());
        assertEquals("景区资讯", title(a));
        List<String> shown = Screens.texts(list(a, R.id.yanchuList));
        // The first two shown texts are checked here. The adapter count on the next line pins the
        // list to a single entry.
        assertEquals(Arrays.asList("石臼湖音乐会", "湖边草坪音乐会"), shown.subList(0, 2));
        assertEquals(1, list(a, R.id.yanchuList).getAdapter().getCount());
        // Showing the other tab starts that tab's load, and the settle lets its result reach
        // shangwuList.
        a.findViewById(R.id.shangwu_event).performClick();
        Screens.settle(1);
        assertEquals("溧水旅游推介会", Screens.texts(list(a, R.id.shangwuList)).get(0));
        assertEquals(1, list(a, R.id.shangwuList).getAdapter().getCount());
        // This builds a fresh activity. yanchuList is the same view, now filled with the
        // annual-card shops instead of shows.
        a = open(new Intent().putExtra("fromType", "nk"));
        assertEquals("年卡优惠商户", title(a));
        assertEquals("商家入驻年卡联盟", Screens.texts(list(a, R.id.yanchuList)).get(0));
        assertEquals(1, list(a, R.id.yanchuList).getAdapter().getCount());
    }

    @Test
    public void aLateFirstLoadLeavesTheTabNowShown() throws Exception {
        Screens.prepare();
        List<Runnable> queued = new ArrayList<Runnable>();
        // This replaces the run-at-once executor set by prepare. AsyncTask work is now held in
        // queued, in the order it is submitted, until the test runs it.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ZixunListActivity a = Robolectric.buildActivity(ZixunListActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.shangwu_event).performClick();
        // Index 0 holds the load queued at creation and index 1 holds the load the tab tap queued.
        // remove(1) runs the tap's load first, and remove(0) then runs the creation load, so the
        // first load completes last.
        queued.remove(1).run();
        queued.remove(0).run();
        Screens.settle(1);
        // Running the stale first load must not replace what the shown tab now holds: shangwuList
        // still has its one entry.
        assertEquals(1, list(a, R.id.shangwuList).getAdapter().getCount());
    }

    @Test
    public void tappingAShowOpensTheArticle() throws Exception { // E2
        ZixunListActivity a = open(new Intent());
        // Clicking row 0 must start ArticleDetailActivity for the show e1, passing its name as
        // well.
        shadowOf(list(a, R.id.yanchuList)).performItemClick(0);
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("e1", article.getStringExtra("articleId"));
        assertEquals("石臼湖音乐会", article.getStringExtra("articleName"));
        // The article screen is built from the exact intent the list started, so the extras it
        // reads are the ones checked above.
        ArticleDetailActivity page = Robolectric.buildActivity(ArticleDetailActivity.class, article).setup().get();
        Screens.settle(1);
        assertTrue(Screens.texts(page.getWindow().getDecorView()).contains("石臼湖音乐会"));
        WebView web = page.findViewById(R.id.article_detail_activity_webview);
        // getLastLoadDataWithBaseURL records the HTML last passed to loadDataWithBaseURL. The
        // article body is expected to contain 草坪音乐会.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("草坪音乐会"));
    }
}
