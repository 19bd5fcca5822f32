/*
 * Robolectric tests of the guide-tour flow. The detail screen for tour t1091 is built from intent
 * extras and its date, time and group-size grids are clicked; the order form and the payment
 * screen are then checked through the intents each screen starts. Screens.prepare runs before each
 * test. Steps that need a user call Screens.login first, because an order click made while logged
 * out opens LoginActivity instead.
 */
package com.beldeto.zouyizou.zgaopeng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.OrderInfoDetail;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.selvirel.zouyizou.wxapi.WXPayEntryActivity;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The seed's tour t1091: 6月3日 14:00 free, 6月4日 full, 6月5日 09:00 and 14:00 free. */
@RunWith(RobolectricTestRunner.class)
public class TravelManagerTest {

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
    }

    private static Activity detail() {
        // shopId and guideTourId differ: the tour id t1091, not s1091, is what the ask screen
        // later receives.
        Intent intent = new Intent().putExtra("shopId", "s1091").putExtra("guideTourId", "t1091")
                .putExtra("guideTourName", "永寿塔讲解");
        Activity a = Robolectric.buildActivity(TravelManagerDetailActivity.class, intent).setup().get();
        Screens.settle(1);
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The view argument is null, so only the position and id reach the grid's click listener.
     */
    private static void pick(Activity a, int grid, int position) {
        ((GridView) a.findViewById(grid)).performItemClick(null, position, position);
    }

    @Test // G1
    public void detailShowsTheTourWithDefaultChoices() {
        Activity a = detail();
        assertTrue(Screens.texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList(
                "永寿塔讲解", "永寿塔下", "025-57211091", "¥80-160")));
        // With nothing picked, the screen shows 1-10人 and 6月5日 with 2 guides, even though 6月3日
        // also has a free slot.
        assertEquals("已选:\"1-10人\" \"6月5日\"", text(a, R.id.travel_manager_detail_have_choice_textview));
        assertEquals("可预约讲解员2人", text(a, R.id.travel_manager_detail_guider_num_textview));
    }

    @Test // G2 + G3
    public void choicesLeadToTheOrderForm() throws Exception {
        Activity a = detail();
        pick(a, R.id.travel_manager_detail_date_gridview, 1); // full: ignored
        assertEquals("已选:\"1-10人\" \"6月5日\"", text(a, R.id.travel_manager_detail_have_choice_textview));
        // 6月3日 has a free slot at 14:00, so this pick is accepted and the guide count changes from
        // 2 to 3.
        pick(a, R.id.travel_manager_detail_date_gridview, 0);
        assertEquals("可预约讲解员3人", text(a, R.id.travel_manager_detail_guider_num_textview));
        pick(a, R.id.travel_manager_detail_time_gridview, 0); // not orderable: ignored
        // Position 1 is 11-30人, and the summary combines it with the date picked above.
        pick(a, R.id.travel_manager_detail_level_gridview, 1);
        assertEquals("已选:\"11-30人\" \"6月3日\"", text(a, R.id.travel_manager_detail_have_choice_textview));
        // With no user logged in, the order button opens LoginActivity instead of the order form.
        a.findViewById(R.id.btn_guide_way).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screens.login("13800000011", "pass11");
        a.findViewById(R.id.btn_guide_way).performClick();
        // After login the same button opens TravelGuiderOrderActivity. 11-30人 maps to priceId p92
        // and a total of 160, the top of ¥80-160. 6月3日 becomes 20260603, and the time is 14:00,
        // that day's only free slot.
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals(TravelGuiderOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("p92", order.getStringExtra("priceId"));
        assertEquals("14:00", order.getStringExtra("startTime"));
        assertEquals("20260603", order.getStringExtra("simpleGuideDate"));
        assertEquals("160", order.getStringExtra("totalPay"));
    }

    @Test // G2 + G3
    public void aTourOpenedOnTopLeavesTheChoicesOfTheFirst() throws Exception {
        Activity a = detail(); // 6月5日 09:00 chosen
        // A second detail screen for another tour is built on top. Its defaults must not overwrite
        // the first screen's picks, so the order from a still carries 20260605 and 09:00.
        Robolectric.buildActivity(TravelManagerDetailActivity.class, new Intent().putExtra("shopId", "s1001")
                .putExtra("guideTourId", "t1002").putExtra("guideTourName", "天生桥英语讲解")).setup();
        Screens.settle(1);
        Screens.login("13800000011", "pass11");
        a.findViewById(R.id.btn_guide_way).performClick();
        Intent order = shadowOf(a).getNextStartedActivity();
        assertEquals("20260605", order.getStringExtra("simpleGuideDate"));
        assertEquals("09:00", order.getStringExtra("startTime"));
    }

    @Test // G4
    public void addressPhoneAndQuestions() {
        Activity a = detail();
        // The address row passes fromtype 12, and the ask row passes the tour id as
        // CommonAskActivity.INTENT_SHOP_ID.
        a.findViewById(R.id.address_layout).performClick();
        assertEquals("12", shadowOf(a).getNextStartedActivity().getStringExtra("fromtype"));
        a.findViewById(R.id.ask_layout).performClick();
        assertEquals("t1091", shadowOf(a).getNextStartedActivity().getStringExtra(CommonAskActivity.INTENT_SHOP_ID));
        // The phone row first shows a dialog. Only its positive button starts the dial intent,
        // whose data is tel: plus the tour's phone number.
        a.findViewById(R.id.tel_call_layout).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1);
        assertEquals("tel:025-57211091", shadowOf(a).getNextStartedActivity().getData().toString());
        a.findViewById(R.id.order_note).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.order_note_text).getVisibility());
    }

    @Test // G5
    public void submittedGuideOrderGoesToPayment() throws Exception {
        // Login comes first, because the form fills txt_get_way with the logged-in user's name,
        // 钱十一.
        Screens.login("13800000011", "pass11");
        Intent intent = new Intent().putExtra("guideTourId", "t1091").putExtra("priceId", "p91")
                .putExtra("guideTourName", "永寿塔讲解").putExtra("priceName", "1-10人").putExtra("guideDate", "6月5日")
                .putExtra("startTime", "14:00").putExtra("endTime", "16:00").putExtra("simpleGuideDate", "20260605")
                .putExtra("totalPay", "80");
        Activity a = Robolectric.buildActivity(TravelGuiderOrderActivity.class, intent).setup().get();
        assertEquals("钱十一", text(a, R.id.txt_get_way));
        // Submitting shows 下单成功 and opens WXPayEntryActivity. The order detail there is named
        // tour（size） and has a fact price of 80, and the form finishes.
        a.findViewById(R.id.txt_sub_order).performClick();
        Screens.settle(1);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("永寿塔讲解（1-10人）", ((OrderInfoDetail) pay.getSerializableExtra("orderinfodetail")).getName());
        assertEquals("80", ((MyorderInfo) pay.getSerializableExtra("orderInfo")).getFactPrice());
        assertTrue(a.isFinishing());
        // The same intent asks for the slot just booked, so the second submission fails with the
        // error toast.
        Activity again = Robolectric.buildActivity(TravelGuiderOrderActivity.class, intent).setup().get();
        again.findViewById(R.id.txt_sub_order).performClick(); // the slot is taken now
        Screens.settle(1);
        assertEquals("下单失败，请填写正确的信息", ShadowToast.getTextOfLatestToast());
    }
}
