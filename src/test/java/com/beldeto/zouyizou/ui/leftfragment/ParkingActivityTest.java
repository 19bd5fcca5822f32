/*
 * Covers the car-park screens and a travel-agency list: the rows of ParkingActivity, a pull-down
 * refresh across a pause, the broadcast screen that LeftMenuFragment offers to one kind of user,
 * and the map screens that the rows open. Each screen that a tap starts is built with
 * Robolectric.buildActivity from the intent the previous screen recorded. That way the hand-off is
 * checked by letting the target read its own extras, and map markers are read back from its
 * MapView.
 */
package com.beldeto.zouyizou.ui.leftfragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.ui.home.LeftMenuFragment;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ParkingActivityTest {

    /**
     * The generic findViewById infers MapView, so a view of another type under R.id.map throws a
     * ClassCastException.
     */
    private static MapView map(Activity a) {
        return a.findViewById(R.id.map);
    }

    @Test // M1, M2
    public void listsTheCarParksAfterAFixAndOpensTheirMaps() throws Exception {
        Screens.prepare();
        Activity a = Robolectric.buildActivity(ParkingActivity.class).setup().get();
        Screens.settle(2);
        // getActureListView returns the inner ListView of the pull-to-refresh wrapper, and row
        // counts and clicks go to that inner list.
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.list)).getActureListView();
        assertEquals(3, list.getCount());
        assertEquals("溧水宾馆停车场", Screens.texts(list).get(0)); // nearest to the fix first
        assertTrue(Screens.texts(list).get(1).startsWith("空余车位 "));
        assertEquals("暂无播报", ((TextView) a.findViewById(R.id.notice)).getText().toString());

        // Row 1 is tapped, and the marker title on the started map must equal that row's
        // ParkingInfo name, so the row's data travels in the intent.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity lot = Robolectric.buildActivity(GDAddressLocationMapActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals(((ParkingInfo) list.getItemAtPosition(1)).getName(), map(lot).getMarkers().get(0).title);
        assertTrue(((TextView) lot.findViewById(R.id.info)).getText().toString().contains("剩余车位："));

        ((TopTitleLayout) a.findViewById(R.id.head)).getRightButton().performClick();
        // The head's right button opens the all-lots map with fromtype "21", and all three lots
        // must appear there as markers.
        Intent all = shadowOf(a).getNextStartedActivity();
        assertEquals("21", all.getStringExtra("fromtype"));
        Activity allMap = Robolectric.buildActivity(ShowAllParkingActivity.class, all).setup().get();
        assertEquals(3, map(allMap).getMarkers().size());
    }

    @Test // M1, a pull-down refresh paused before its fix
    public void aRefreshPausedBeforeItsFixLoadsOnResume() throws Exception {
        Screens.prepare();
        ActivityController<ParkingActivity> c = Robolectric.buildActivity(ParkingActivity.class).setup();
        Screens.settle(2);
        View list = c.get().findViewById(R.id.list);
        // All events share downTime t and x 50. A press at y 10 followed by a move and release at
        // y 300 is a 290-pixel pull down on the wrapper.
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 300}, {MotionEvent.ACTION_UP, 300}}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 50, e[1], 0));
        }
        // The refresh shows a dialog; it is still open here because nothing has settled yet.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Pausing before settling lets the pending work come in while the screen is paused. The
        // resume must then finish the load, close the dialog and show all three rows.
        c.pause();
        Screens.settle(2);
        c.resume();
        Screens.settle(2);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, ((PullToRefreshListView) list).getActureListView().getCount());
    }

    /**
     * M3: the broadcast entry is hidden until a user who may broadcast logs in. Sending then
     * requires a chosen lot, and the chosen lot's free count is stored on the server.
     */
    @Test // M3
    public void aParkingBroadcasterPublishesTheFreePlaces() throws Exception {
        Screens.prepare();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        LeftMenuFragment menu = new LeftMenuFragment();
        // commitNow attaches the fragment synchronously, so getView is not null on the next line.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, menu).commitNow();
        View entry = menu.getView().findViewById(R.id.tobroadcastroad);
        assertEquals(View.GONE, entry.getVisibility());
        ZHApplication app = ZHApplication.getInstance();
        HttpApi api = (HttpApi) app.getApi();
        app.setUser(api.login("13800000002", "abcdef"));
        app.setIslogin(true);
        // Pause then resume makes the fragment run onResume again with the new user in place.
        host.pause().resume();
        assertEquals(View.VISIBLE, entry.getVisibility()); // shown to userType "5" only
        entry.performClick();
        Activity a = Robolectric.buildActivity(BroadParkingActivity.class,
                shadowOf(host.get()).getNextStartedActivity()).setup().get();
        Screens.settle(1);
        a.findViewById(R.id.send).performClick();
        assertEquals("请先选择", ShadowToast.getTextOfLatestToast());

        a.findViewById(R.id.clicktitle).performClick();
        ListView lots = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.list);
        int pk3 = 0;
        // Finds pk3 by its park id, so the test does not depend on the order of the popup's rows.
        while (!"pk3".equals(((ParkingInfo) lots.getItemAtPosition(pk3)).getParkId())) {
            pk3++;
        }
        // A null view is passed, so the list's listener has to work from the position alone.
        lots.performItemClick(null, pk3, pk3);
        TextView free = a.findViewById(R.id.num_txt);
        int before = Integer.parseInt(free.getText().toString());
        free.setText(""); // an emptied count counts as 0
        // An empty count is read as 0, so one add gives 0 + 1 = 1.
        a.findViewById(R.id.btn_order_add).performClick();
        assertEquals("1", free.getText().toString());
        // The count is restored and reduced once, so with before 7 the sent count is 6, and the
        // server must then report pk3's surplus as "6".
        free.setText("" + before);
        a.findViewById(R.id.btn_order_reduce).performClick();
        a.findViewById(R.id.send).performClick();
        Screens.settle(2);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Reads the lots back through HttpApi with the same arguments each time, and checks only
        // the row whose id is pk3.
        for (ParkingInfo p : api.getParkingInfo(30, 1, "0", "0")) {
            if (p.getParkId().equals("pk3")) {
                assertEquals("" + (before - 1), p.getSurplusNum());
            }
        }
    }

    /**
     * M4: travel agencies are listed in the same pull-to-refresh list, and each row is a
     * ParkingInfo. The tapped row's shop name reaches the map marker with the prefix 名称：.
     */
    @Test // M4
    public void travelAgenciesAreListedAndShownOnTheMap() throws Exception {
        Screens.prepare();
        Activity a = Robolectric.buildActivity(LxsListActivity.class).setup().get();
        Screens.settle(1);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.list)).getActureListView();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("溧水国际旅行社", "无想山旅行社")));
        list.performItemClick(list.getChildAt(0), 0, 0);
        Activity m = Robolectric.buildActivity(GDAddressLocationMapActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        assertEquals("名称：" + ((ParkingInfo) list.getItemAtPosition(0)).getShopName(), map(m).getMarkers().get(0).title);
    }
}
