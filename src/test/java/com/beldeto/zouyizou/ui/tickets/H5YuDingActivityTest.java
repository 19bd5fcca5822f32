/*
 * Robolectric tests of the H5YuDingActivity order form against StubServer, covering goods display,
 * quantity limits, hotel date ranges, freight, adding contacts and submitting orders. open can log
 * in through HttpApi and store a contact before building the form for goods g2101. form builds the
 * screen for any goods and price list but does not call Screens.prepare, so callers call it first.
 * Effects on the server are read back from the StubServer user data stored under "u1003", the
 * account that open logs in with.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.clander.CalendarActivity;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.PriceList;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class H5YuDingActivityTest {

    /** The order form for goods g2101 (39 元, freight 12 below 4 items), logged in as 13800000003 with a contact when login. */
    static H5YuDingActivity open(boolean login) throws Exception {
        // User, login flag and contact are all set before the activity is built, so the form can
        // show them when it is created.
        Screens.prepare();
        if (login) {
            ZHApplication app = ZHApplication.getInstance();
            HttpApi api = (HttpApi) app.getApi();
            app.setUser(api.login("13800000003", "qwerty"));
            app.setIslogin(true);
            api.AddContact("赵检", "13800000003", "溧水区永阳街道1号");
        }
        return Robolectric.buildActivity(H5YuDingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                H5YuDingActivity.class).putExtra("goodsId", "g2101").putExtra("from", "h5").putExtra("type", "14"))
                .setup().get();
    }

    /**
     * Builds the form without Screens.prepare; callers run it first, as the freight test does.
     */
    static H5YuDingActivity form(String goodsId, ArrayList<PriceList> days) {
        return Robolectric.buildActivity(H5YuDingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                H5YuDingActivity.class).putExtra("goodsId", goodsId).putExtra("from", "h5").putExtra("type", "14")
                .putExtra("pricelist", days)).setup().get();
    }

    static String text(H5YuDingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void formShowsTheGoodsAndTheStoredUser() throws Exception { // T28
        // Logged in, the form shows the goods title and the stored contact.
        H5YuDingActivity a = open(true);
        assertEquals("石臼湖螺蛳2斤", text(a, R.id.yuding_title_name));
        assertEquals("赵检", text(a, R.id.txt_get_way));
        assertEquals("13800000003", text(a, R.id.txt_phone));
        assertEquals(View.GONE, a.findViewById(R.id.btn_1).getVisibility());
        // One item at 39 plus freight 12 for fewer than 4 items gives 51.0.
        assertEquals("51.0", text(a, R.id.amount_all));
    }

    @Test
    public void quantityAndHotelDatesAreChecked() throws Exception { // T29
        Screens.prepare();
        ArrayList<PriceList> days = new ArrayList<PriceList>();
        // The middle day has an empty price, and a stay spanning it draws the room-full toast
        // checked after the date picks.
        for (String[] d : new String[][] {{"20260602", "588"}, {"20260603", ""}, {"20260604", "588"}}) {
            PriceList p = new PriceList();
            p.setDate(d[0]);
            p.setPrice(d[1]);
            days.add(p);
        }
        H5YuDingActivity a = Robolectric.buildActivity(H5YuDingActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                H5YuDingActivity.class).putExtra("goodsId", "g3001").putExtra("from", "h5").putExtra("type", "11")
                .putExtra("pricelist", days)).setup().get();
        ((EditText) a.findViewById(R.id.num_txt)).setText("");
        // An emptied quantity box counts as zero, so adding gives "1", and reducing from 1 goes
        // below the minimum.
        a.findViewById(R.id.btn_order_add).performClick();
        assertEquals("1", text(a, R.id.num_txt));
        a.findViewById(R.id.btn_order_reduce).performClick();
        assertEquals("少于最小订购数", ShadowToast.getTextOfLatestToast());
        ((EditText) a.findViewById(R.id.num_txt)).setText("150");
        assertEquals("订购数量过多", ShadowToast.getTextOfLatestToast());
        assertEquals("99", text(a, R.id.num_txt));
        a.findViewById(R.id.btn_order_add).performClick();
        assertEquals("大于最大订购数", ShadowToast.getTextOfLatestToast());

        // Each pair holds a view id as a string and the date to return; the start date is picked
        // before the end date.
        String[][] picks = {{"" + R.id.txt_time, "2026-06-02"}, {"" + R.id.yuding_layout_out_hotel_out_date, "2026-06-04"}};
        for (String[] pick : picks) {
            a.findViewById(Integer.parseInt(pick[0])).performClick();
            // Each date field must start CalendarActivity for a result, and the reply sends the
            // date back as "data" with a price.
            Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
            assertEquals(CalendarActivity.class.getName(), calendar.getComponent().getClassName());
            shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("data", pick[1]).putExtra("price", "588"));
        }
        assertEquals("您选择的日期范围，其中某日客房已满，不能预订，请重新选择！", ShadowToast.getTextOfLatestToast());
        // The picked range spans two nights, and the total shown is 588.0.
        assertEquals("共2晚", text(a, R.id.yuding_layout_out_hotel_total_days));
        assertEquals("588.0", text(a, R.id.all_price));
    }

    @Test
    public void freightFollowsTheFreeShippingRules() throws Exception { // T29
        Screens.prepare();
        // Goods g2102 at 30 with freight 8 gives 38.0, since no free-shipping threshold applies to
        // it.
        assertEquals("38.0", text(form("g2102", null), R.id.amount_all)); // 30 + 8: no threshold to reach
        ArrayList<PriceList> days = new ArrayList<PriceList>();
        PriceList day = new PriceList();
        day.setDate("20260610");
        day.setPrice("30");
        days.add(day);
        H5YuDingActivity a = form("g2101", days); // 39 元, freight 12 below 100 元 or below 4 items
        ((EditText) a.findViewById(R.id.num_txt)).setText("3");
        // With 3 items at 39 the goods come to 117, which is not below 100, so no freight is
        // added.
        assertEquals("117.0", text(a, R.id.amount_all));
        a.findViewById(R.id.txt_time).performClick();
        Intent calendar = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(calendar, Activity.RESULT_OK, new Intent().putExtra("data", "2026-06-10").putExtra("price", "30"));
        // The picked day's price of 30 replaces 39: 3 × 30 = 90 is below 100 and 3 is below 4, so
        // freight 12 gives 102.0.
        assertEquals("102.0", text(a, R.id.amount_all)); // 3 × 30 + 12
    }

    @Test
    public void newContactIsCheckedThenKeptOnTheServer() throws Exception { // T30
        H5YuDingActivity a = open(true);
        // The array is fetched once before the loop, so the size check assumes StubServer appends
        // to this same array.
        JSONArray contacts = StubServer.get().userData("u1003").getJSONArray("contacts");
        int before = contacts.size();
        // The four tries run in order: an empty phone, a malformed number and then two valid
        // contacts; only the valid ones reach the server.
        String[][] tries = {{"王五", "", "白马镇"}, {"王五", "12345678901", "白马镇"}, {"王五", "13912345678", "白马镇"},
                {"王六", "17712345678", "白马镇"}};
        String[] toasts = {"请输入完整的联系人信息!", "请输入正确的手机号码", "添加成功", "添加成功"};
        for (int i = 0; i < 4; i++) {
            a.findViewById(R.id.add_contact).performClick();
            // Each click opens a fresh form, so the popup is read again from the activity's
            // popupWindow field on every pass.
            View form = ((PopupWindow) ReflectionHelpers.getField(a, "popupWindow")).getContentView();
            ((EditText) form.findViewById(R.id.editTextName)).setText(tries[i][0]);
            ((EditText) form.findViewById(R.id.editTextNum)).setText(tries[i][1]);
            ((EditText) form.findViewById(R.id.editTextaddress)).setText(tries[i][2]);
            form.findViewById(R.id.positiveButton).performClick();
            Screens.settle(1);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Only the two accepted contacts are stored, and they are appended in the order they were
        // added.
        assertEquals(before + 2, contacts.size());
        assertEquals("13912345678", contacts.getJSONObject(before).getString("consigneeNumber"));
        assertEquals("17712345678", contacts.getJSONObject(before + 1).getString("consigneeNumber"));
    }

    @Test
    public void tickedContactReceivesTheOrder() throws Exception { // T30, T31
        open(true);
        ((HttpApi) ZHApplication.getInstance().getApi()).AddContact("孙二", "13900000002", "东屏街道2号");
        H5YuDingActivity a = open(true);
        android.widget.ListView contacts = a.findViewById(R.id.lv_single_list);
        for (int i = 1; i < contacts.getCount(); i++) { // the row as the list shows it when scrolled to
            // getView with no recycled row builds a fresh row whose checkbox is wired to that
            // contact.
            View row = contacts.getAdapter().getView(i, null, contacts);
            if ("孙二".equals(((TextView) row.findViewById(R.id.name)).getText().toString())) {
                row.findViewById(R.id.item_cb_section).performClick();
            }
        }
        a.findViewById(R.id.txt_sub_order).performClick();
        Screens.settle(1);
        JSONArray orders = StubServer.get().userData("u1003").getJSONArray("orders");
        // The newest order must name the ticked contact as the receiver rather than the default
        // one.
        assertEquals("孙二", orders.getJSONObject(orders.size() - 1).getString("getPerson"));
    }

    @Test
    public void submitNeedsAContactThenPlacesTheOrder() throws Exception { // T31
        // Without login there is no contact, so submitting is refused with the address toast.
        open(false).findViewById(R.id.txt_sub_order).performClick();
        assertEquals("请填写准确完整的收货地址或取件信息", ShadowToast.getTextOfLatestToast());
        H5YuDingActivity a = open(true);
        a.findViewById(R.id.btn_order_add).performClick();
        JSONArray orders = StubServer.get().userData("u1003").getJSONArray("orders");
        // The user may have no "orders" array before the first order, so the count starts at 0
        // then.
        int before = orders == null ? 0 : orders.size();
        a.findViewById(R.id.txt_sub_order).performClick();
        Screens.settle(1);
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        orders = StubServer.get().userData("u1003").getJSONArray("orders");
        assertEquals(before + 1, orders.size());
        JSONObject order = orders.getJSONObject(before);
        // Two items at 39 give a goods price of 78.
        assertEquals("78", order.getString("factPrice"));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInfoDetailWillPayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets 90.0, which is the 78 goods price plus freight 12 for fewer than
        // 4 items under 100; the form then finishes.
        assertEquals("90.0", pay.getStringExtra("price"));
        assertTrue(a.isFinishing());
    }
}
