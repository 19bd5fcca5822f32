/*
 * Robolectric tests of NearByActivity opened at fixed coordinates with type "10" and fromway "9".
 * They check the title, the first tab label and the rows listed under each tab. Row clicks must
 * open the hotel or food detail screens, and the title's right button must open the map. list
 * calls Screens.settle(1) and then unwraps the inner ListView of a PullToRefreshListView, so it
 * can be read right after a tab switch.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.RadioButton;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.map.GD_mapActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NearByActivityTest {

    static NearByActivity open() throws Exception {
        Screens.prepare();
        NearByActivity a = Robolectric.buildActivity(NearByActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NearByActivity.class).putExtra("lat", 31.618).putExtra("long", 119.005).putExtra("type", "10")
                .putExtra("fromway", "9")).setup().get();
        Screens.settle(1);
        return a;
    }

    /**
     * Settling before the unwrap gives a tab checked just before the same step the opening got.
     */
    static ListView list(NearByActivity a, int id) {
        Screens.settle(1);
        return ((PullToRefreshListView) a.findViewById(id)).getActureListView();
    }

    @Test
    public void spotOpeningShowsStaysFirstAndSpotsOnTheLastTab() throws Exception { // T26
        NearByActivity a = open();
        assertEquals("周边", ((TopTitleLayout) a.findViewById(R.id.title_near_by)).getTitleView().getText().toString());
        // The first tab is labelled 民宿, and its list opens with stays; the spot list appears only
        // on the last tab.
        assertEquals("民宿", ((RadioButton) a.findViewById(R.id.near_by_tickets)).getText().toString());
        assertTrue(Screens.texts(list(a, R.id.hotelResultList)).contains("白马农庄民宿"));
        ((RadioButton) a.findViewById(R.id.near_by_special)).setChecked(true);
        assertTrue(Screens.texts(list(a, R.id.ticket_ResultList)).contains("天生桥风景区"));
    }

    @Test
    public void rowsAndMapOpenTheirScreens() throws Exception { // T27
        NearByActivity a = open();
        // Clicking position 0 with a null view is enough for the list's item listener.
        list(a, R.id.hotelResultList).performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), next.getComponent().getClassName());
        // The test accepts any of three stays, so it does not depend on their order.
        assertTrue(Arrays.asList("s3001", "s3002", "s3003").contains(next.getStringExtra("hotelId")));
        ((TopTitleLayout) a.findViewById(R.id.title_near_by)).getRightButton().performClick();
        // The map opened from this screen is given type "11".
        assertEquals("11", shadowOf(a).getNextStartedActivity().getStringExtra(GD_mapActivity.INTENT_TYPE));
        ((RadioButton) a.findViewById(R.id.near_by_food)).setChecked(true);
        list(a, R.id.da_foodResultList).performItemClick(null, 0, 0);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(LSFoodDetailActivity.class.getName(), next.getComponent().getClassName());
        // A food row passes the category name 十大美食 along with the shop.
        assertEquals("十大美食", next.getStringExtra("categoryName"));
    }
}
