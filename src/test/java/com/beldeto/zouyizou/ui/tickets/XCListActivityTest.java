/*
 * Robolectric tests for the rural-spot list screen: location, nearest-first order, filters,
 * refresh timeout and navigation. open prepares Screens, builds the activity without extras and
 * settles once. rows settles again and casts each adapter item to ListInfo to collect shop names
 * in list order. pick reaches the filter lists by private field name through ReflectionHelpers, so
 * renaming those fields breaks these tests.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.map.GD_mapActivity;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XCListActivityTest {

    static XCListActivity open() throws Exception {
        Screens.prepare();
        XCListActivity a = Robolectric.buildActivity(XCListActivity.class).setup().get();
        Screens.settle(1);
        return a;
    }

    /**
     * Settles before reading so that the list a filter click reloads is in place.
     */
    static List<String> rows(XCListActivity a) {
        Screens.settle(1);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.ticketList)).getActureListView();
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((ListInfo) list.getAdapter().getItem(i)).getShopName());
        }
        return names;
    }

    /**
     * list is a field name such as distanceList, classicList or districList, not a view id, and
     * position serves as both position and row id.
     */
    static void pick(XCListActivity a, String list, int position) {
        ((ListView) ReflectionHelpers.getField(a, list)).performItemClick(null, position, position);
    }

    @Test
    public void locatesAndListsRuralSpotsNearestFirst() throws Exception { // T18
        XCListActivity a = open();
        // The address and latitude 31.651 come from the location fix delivered while the screen
        // opened; the 1e-6 delta allows for floating-point error.
        assertEquals("江苏省南京市溧水区永阳街道", ((TextView) a.findViewById(R.id.txt_location)).getText().toString());
        assertEquals(31.651, ZHApplication.getInstance().getLat(), 1e-6);
        List<String> rows = rows(a);
        // The exact list order checks that the three spots come nearest first.
        assertEquals(Arrays.asList("石山下村", "白马蓝莓园", "李巷红色村"), rows);
    }

    @Test
    public void refreshWithoutANewFixTimesOut() throws Exception { // T18
        XCListActivity a = open(); // a first fix has arrived
        // Refreshing and then removing the screen as a location listener means no new fix can
        // arrive.
        a.findViewById(R.id.btn_refresh).performClick();
        ((com.amap.api.location.LocationManagerProxy) ReflectionHelpers.getField(a, "aMapLocManager")).removeUpdates(a); // no new fix
        // settle(11) goes past the screen's wait for a fix, after which the retry message must
        // show and aMapLocManager must be null.
        Screens.settle(11);
        assertEquals("无法获取到您的位置,请点击刷新重试！", ((TextView) a.findViewById(R.id.txt_location)).getText().toString());
        assertEquals(null, ReflectionHelpers.getField(a, "aMapLocManager"));
    }

    @Test
    public void filtersNarrowTheList() throws Exception { // T19
        XCListActivity a = open();
        // distanceList position 3 keeps 李巷红色村 and drops 石山下村; position 0 then resets distance so
        // the classic filter acts alone.
        pick(a, "distanceList", 3);
        assertEquals(true, rows(a).contains("李巷红色村"));
        assertEquals(false, rows(a).contains("石山下村"));
        pick(a, "distanceList", 0);
        pick(a, "classicList", 1);
        assertEquals(true, rows(a).contains("白马蓝莓园"));
        assertEquals(false, rows(a).contains("石山下村"));
        // Filters combine: the district at position 1, on top of the classic choice, removes 白马蓝莓园
        // as well.
        pick(a, "districList", 1);
        assertEquals(false, rows(a).contains("白马蓝莓园"));
    }

    @Test
    public void rowsSearchAndMapOpenTheirScreens() throws Exception { // T20
        XCListActivity a = open();
        // Called only to settle the list before the row click; its result is unused.
        rows(a);
        ((PullToRefreshListView) a.findViewById(R.id.ticketList)).getActureListView().performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(XCTicketsDetailActivity.class.getName(), next.getComponent().getClassName());
        // Row 0 is 石山下村, the nearest spot, so its id s9002 and its name travel as extras.
        assertEquals(Arrays.asList("s9002", "石山下村"), Arrays.asList(next.getStringExtra("shopId"), next.getStringExtra("shopName")));
        TopTitleLayout title = a.findViewById(R.id.title_layout);
        title.getRightButton().performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        title.getRight_first_image().performClick();
        assertEquals(GD_mapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
