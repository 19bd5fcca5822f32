/*
 * Hosts a guide fragment in a bare FragmentActivity whose intent carries a shop id, settles, and
 * returns the fragment's inner list so tests can read row texts and click rows. Row clicks are
 * checked through the application's next started activity. The sound-guide row opens the spot
 * guide with the row's shop id, and the 3D row opens the guide map, while repeated clicks end in
 * an alert dialog.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity2;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The unhosted guide fragments, run in a plain host activity. */
@RunWith(RobolectricTestRunner.class)
public class GuideFragmentsTest {

    static ListView host(Fragment fragment, int listId) throws Exception {
        Screens.prepare();
        // The shop id is put on the host's intent, the only place this helper gives it to the
        // fragment.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("shopId", "s1001")).setup().get();
        // commitNow makes the fragment's view exist before settle and the lookup below.
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screens.settle(1);
        return ((PullToRefreshListView) fragment.getView().findViewById(listId)).getActureListView();
    }

    @Test
    public void guideFragmentRowsOpenTheSpotGuide() throws Exception { // T8
        ListView list = host(new TicketsGuideFragment(), R.id.guide_sound_list);
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("天生桥", "胭脂河")));
        // Position 1 with id 1 is the second row, so the started guide must carry that row's shop
        // id v1002.
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TicketsGuideActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("v1002", next.getStringExtra("shopId"));
    }

    @Test
    public void threeDRowsOpenTheGuideMapUntilTheLoginGate() throws Exception { // T9
        ListView list = host(new ThreeDListFragment(), R.id.list);
        assertTrue(Screens.texts(list).contains("天生桥全景"));
        list.performItemClick(null, 1, 1);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GuideMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1002", next.getStringExtra("viewspotId"));
        // Two more clicks on the first row; after them the login gate shows an alert dialog
        // instead of opening the map.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 0, 0);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
