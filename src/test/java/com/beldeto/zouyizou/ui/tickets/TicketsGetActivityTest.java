/*
 * Robolectric test of the ticket screen whose groups open one at a time and whose order buttons
 * react to how each item can be bought. It builds the activity with shopId, title and buyrule
 * extras and settles. It then clicks order buttons on child views taken straight from the adapter,
 * checking the toasts and the browser Intent that result.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TicketsGetActivityTest {

    @Test
    public void ticketGroupsOpenOneAtATimeAndOrderOnlyWhereSold() throws Exception { // T13
        Screens.prepare();
        TicketsGetActivity a = Robolectric.buildActivity(TicketsGetActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), TicketsGetActivity.class).putExtra("shopId", "s1001")
                .putExtra("title", "天生桥风景区").putExtra("buyrule", "请携带身份证")).setup().get();
        ExpandableListView list = a.findViewById(R.id.expandablePinnedListView);
        Screens.settle(1);
        // The buy rule extra, both group titles and the two ticket names must all be on screen
        // after settling.
        assertTrue(Screens.texts(a.getWindow().getDecorView()).containsAll(Arrays.asList(
                "请携带身份证", "门票", "套票", "天生桥成人票", "天生桥儿童票")));
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // getChildView with a null convertView builds a fresh row, so the click runs the listener
        // the adapter binds for group 0, child 0, not a row drawn in the list.
        adapter.getChildView(0, 0, false, null, list).findViewById(R.id.btn_child_order).performClick();
        assertEquals("此商品还未配置购买渠道", ShadowToast.getTextOfLatestToast());
        // Unlike the first child, which has no purchase channel and only toasts, the second child
        // opens its buy page with ACTION_VIEW.
        adapter.getChildView(0, 1, false, null, list).findViewById(R.id.btn_child_order).performClick();
        Intent buy = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals("http://127.0.0.1:18080/lslv_app/app/buy_g1002.html", buy.getDataString());
        // Expanding group 1 must leave group 0 collapsed.
        list.expandGroup(1);
        assertTrue(!list.isGroupExpanded(0));
        // The first child of group 1 cannot be bought, which gives a different toast from the
        // missing-channel case above.
        adapter.getChildView(1, 0, false, null, list).findViewById(R.id.btn_child_order).performClick();
        assertEquals("此商品还未能购买", ShadowToast.getTextOfLatestToast());
    }
}
