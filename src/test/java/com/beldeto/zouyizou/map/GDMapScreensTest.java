/*
 * Opens each map screen under Robolectric with a fixed current position and checks the titles of
 * the markers its map view holds. The markers helper resets shared state with Screens.prepare and
 * sets the position before the activity is built. It then runs setup, calls Screens.settle and
 * collects marker titles in map order, so tests can check both how many markers there are and
 * their order.
 */
package com.beldeto.zouyizou.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.amap.api.maps.MapView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GDMapScreensTest {

    private static List<String> markers(Class<? extends Activity> screen) throws Exception {
        Screens.prepare();
        // The position is set before buildActivity so it is already in place during setup; fixed
        // values keep the nearest-first order in the nearby test repeatable.
        ZHApplication.getInstance().setLat(31.651);
        ZHApplication.getInstance().setLng(119.028);
        Activity a = Robolectric.buildActivity(screen).setup().get();
        Screens.settle(1);
        List<String> titles = new ArrayList<String>();
        for (MapView.Marker m : ((MapView) a.findViewById(R.id.map)).getMarkers()) {
            titles.add(m.title);
        }
        return titles;
    }

    @Test // M (toilet map)
    public void toiletMapMarksTheToilets() throws Exception {
        List<String> titles = markers(GD_MapToiletActivity.class);
        assertEquals(titles.toString(), 2, titles.size());
        assertTrue(titles.contains("天生桥景区公厕"));
    }

    @Test // M (car-park map)
    public void carParkMapMarksTheUserAndTheCarParksWithTheirFreePlaces() throws Exception {
        List<String> titles = markers(GD_MapParkActivity.class);
        // Four markers: the user's own position first, then the car parks, each title carrying its
        // free-place count after the shown prefix.
        assertEquals(titles.toString(), 4, titles.size());
        assertEquals("我的位置", titles.get(0));
        assertTrue(titles.get(1), titles.get(1).startsWith("溧水宾馆停车场  剩余车位："));
    }

    @Test // M (周边 map)
    public void nearbyMapMarksTheNearestPlaces() throws Exception {
        List<String> titles = markers(GDMoreServiceLocationMapActivity.class);
        assertEquals("我的位置", titles.get(0));
        assertEquals("永寿塔", titles.get(1)); // nearest first
        assertTrue(titles.toString(), titles.contains("天生桥风景区"));
    }
}
