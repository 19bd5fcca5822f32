/*
 * Opens SmartDirectWayActivity with a fixed position and the SmartDirectWay fromtype. It checks
 * that the map inside near_layout2 carries exactly one marker, titled as the user's position,
 * placed at the passed longitude.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.amap.api.maps.MapView;
import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartDirectWayActivityTest {

    @Test // M5
    public void marksTheUsersPositionInItsOwnLayout() throws Exception {
        Screens.prepare();
        // lat and lon are put as boxed Double values, and the marker's longitude must equal
        // 119.028 within 1e-9.
        Intent intent = new Intent().putExtra("lat", Double.valueOf(31.651)).putExtra("lon", Double.valueOf(119.028))
                .putExtra("fromtype", "SmartDirectWay");
        Activity a = Robolectric.buildActivity(SmartDirectWayActivity.class, intent).setup().get();
        MapView map = a.findViewById(R.id.near_layout2).findViewById(R.id.map);
        assertEquals(1, map.getMarkers().size());
        assertEquals("我的位置", map.getMarkers().get(0).title);
        assertEquals(119.028, map.getMarkers().get(0).position.longitude, 1e-9);
    }
}
