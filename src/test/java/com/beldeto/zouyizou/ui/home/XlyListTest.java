/*
 * Robolectric tests for the tour grid screen, both as the 虚拟游 tab of the main menu and as the
 * standalone XlyListActivity. grid() digs the inner AbsListView out of a pull-to-refresh grid,
 * tab() switches the menu's tab host to its first tab and returns the tagged fragment's view, and
 * assertLoadMoreAddsBelow() checks paging on the tour grid. Tests click the category buttons, then
 * read the visible cell texts of the grid that category shows.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.model.DetailInfo;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XlyListTest {

    /** The grid inside a PullToRefreshGridView (between its header and footer). */
    static AbsListView grid(View root, int id) {
        // Child 1 of the pull-to-refresh view is the middle container and its child 0 is the grid,
        // so this lookup depends on that widget's child order.
        return (AbsListView) ((ViewGroup) ((ViewGroup) root.findViewById(id)).getChildAt(1)).getChildAt(0);
    }

    static View tab(Activity a) throws Exception {
        // mTabHost is static and is used without the passed activity, which serves only to find
        // the fragment by its tag.
        ZhlsMenuAcitivity.mTabHost.setCurrentTab(0);
        Screens.settle(1);
        return ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("虚拟游").getView();
    }

    @Test
    public void tabShowsTheGridOfEachCategory() throws Exception { // X1
        Screens.prepare();
        View tab = tab(Screens.launch());
        List<String> local = Screens.texts(grid(tab, R.id.play_activity));
        assertTrue(local.toString(), local.containsAll(Arrays.asList("天生桥全景", "无想山全景", "石臼湖全景")));
        // Each category button brings up its own grid, and settle runs before that grid's texts
        // are read.
        tab.findViewById(R.id.travel_info_news).performClick();
        Screens.settle(1);
        assertEquals(Arrays.asList("乌饭节现场", "蓝莓采摘节"), Screens.texts(grid(tab, R.id.local_acitiviy)));
        tab.findViewById(R.id.travel_info_recommend).performClick();
        Screens.settle(1);
        assertEquals(Arrays.asList("溧水新闻"), Screens.texts(grid(tab, R.id.travelInfoList)));
        tab.findViewById(R.id.travel_info_local).performClick();
        Screens.settle(1);
        assertLoadMoreAddsBelow(tab);
    }

    @Test
    public void cellOrItsImageOpensTheTourPage() throws Exception { // X2
        Screens.prepare();
        Activity a = Screens.launch();
        AbsListView grid = grid(tab(a), R.id.play_activity);
        // Cell 1 opens the second tour item's page. Clicking the image in the first visible cell
        // then opens the first item, showing that both a cell and its image lead to the page.
        shadowOf(grid).performItemClick(1);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("无想山全景", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/lslv_app/vr/x2.html", page.getStringExtra("url"));
        grid.getChildAt(0).findViewById(R.id.xly_img).performClick();
        assertEquals("天生桥全景", shadowOf(a).getNextStartedActivity().getStringExtra("title"));
    }

    @Test
    public void screenPagesEachGridWithItsOwnPage() throws Exception { // X3
        Screens.prepare();
        // Built directly rather than through the menu, so the grids are looked up from the
        // window's decor view.
        XlyListActivity a = Robolectric.buildActivity(XlyListActivity.class).setup().get();
        Screens.settle(1);
        View root = a.getWindow().getDecorView();
        a.findViewById(R.id.travel_info_news).performClick();
        Screens.settle(1);
        assertEquals(Arrays.asList("乌饭节现场", "蓝莓采摘节"), Screens.texts(grid(root, R.id.local_acitiviy)));
        a.findViewById(R.id.travel_info_local).performClick();
        Screens.settle(1);
        assertLoadMoreAddsBelow(root);
    }

    /** The 6 cells of page 1 of the tour grid stay when load more adds page 2 below them. */
    private static void assertLoadMoreAddsBelow(View root) {
        AbsListView play = grid(root, R.id.play_activity);
        assertEquals(6, play.getAdapter().getCount());
        // Page 1 holds 6 items and page 2 adds one, so the count goes from 6 to 7, with the new
        // item at index 6 and the first item still at index 0.
        Screens.loadMore(root, R.id.play_activity);
        assertEquals(7, play.getAdapter().getCount());
        assertEquals("天生桥全景", ((DetailInfo) play.getAdapter().getItem(0)).getRecordName());
        assertEquals("大金山全景", ((DetailInfo) play.getAdapter().getItem(6)).getRecordName());
    }
}
