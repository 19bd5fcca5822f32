/*
 * Robolectric tests of the order list, the unpaid and paid order detail screens and the payment
 * screen. Orders are placed through HttpApi.H5yuDingTask as the logged-in user 13800000011. paid()
 * then edits that user's orders in StubServer directly, since no payment runs here, and the
 * screens read the changed data. Rows are found by orderSn in the list adapter and clicked. Each
 * next screen is built from the intent the previous one started, so the order travels along that
 * chain of intents.
 */
package com.selvirel.zouyizou.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.CreatOrder;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.beldeto.zouyizou.view.ImageShowerActivty;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
    }

    /** Orders two of goodsId for the logged-in user 13800000011; its orderSn. */
    static String order(String type, String goodsId) throws Exception {
        // Every order uses the same contact, start date and identity card, and the detail tests
        // assert these on screen.
        YuDingInfo y = new YuDingInfo();
        y.setCategoryId("10");
        y.setOrderType(type);
        y.setGetPerson("钱十一");
        y.setContactPhone("13800000011");
        y.setReserveStartDate("20260610");
        y.setCredentialsType("1");
        y.setCredentialsCode("320117199001010099");
        // One goods line of two units, so the total is twice the goods price: for example, 120 for
        // two of g1001.
        CreatOrder c = new CreatOrder();
        c.setRecordId(goodsId);
        c.setNum("2");
        y.setOrderGoodsList(new ArrayList<CreatOrder>(java.util.Arrays.asList(c)));
        // getD() carries the reply as JSON text, and only orderSn is read from it; the tests find
        // the order again by that number.
        return JSON.parseObject(((HttpApi) ZHApplication.getInstance().getApi()).H5yuDingTask(y).getD()).getString("orderSn");
    }

    /** Paid on the server, as WeChat Pay's notice (not rebuilt) would make it, with two vouchers. */
    static void paid(String orderSn) {
        // Scans every order of user u1011, the user these tests log in as, and marks the matching
        // one paid. It gets status 4, remainTime 86400 seconds and two vouchers: the first with
        // status 1, the second with status 2. An orderSn that is not found changes nothing.
        for (Object o : StubServer.get().userData("u1011").getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (orderSn.equals(order.getString("orderSn"))) {
                order.put("status", "4");
                order.put("statusName", "已支付");
                order.put("remainTime", "86400");
                order.put("numberCodeList", JSON.parseArray("[{\"goodsName\":\"天生桥成人票\",\"numberCode\":\"N1\","
                        + "\"pftVoucherCode\":\"ABCD1234EFGH\",\"status\":\"1\"},{\"goodsName\":\"天生桥成人票\","
                        + "\"numberCode\":\"N2\",\"pftVoucherCode\":\"WXYZ5678\",\"status\":\"2\"}]"));
            }
        }
    }

    private static ListView list(Activity a, int id) {
        // The list ids name PullToRefreshListView wrappers; the rows live in the inner ListView,
        // which the adapter lookups and clicks need.
        return ((PullToRefreshListView) a.findViewById(id)).getActureListView();
    }

    /**
     * Linear search of the adapter for the order's row. Returns -1 when the order is not listed.
     */
    private static int row(ListView list, String orderSn) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (orderSn.equals(((MyorderInfo) list.getAdapter().getItem(i)).getOrderSn())) {
                return i;
            }
        }
        return -1;
    }

    private static Activity myOrders() {
        Activity a = Robolectric.buildActivity(PersonMyOrderActivity.class).setup().get();
        Screens.settle(1);
        return a;
    }

    @Test // O1
    public void ordersAreListedPerType() throws Exception {
        Activity out = myOrders();
        // Opening the list while logged out starts LoginActivity, tagged with
        // INTENT_FROM_ORDERFRAGMENT.
        Intent login = shadowOf(out).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(LoginActivity.INTENT_FROM_ORDERFRAGMENT, login.getStringExtra("tologin"));
        Screens.login("13800000011", "pass11");
        // Type 1 orders must appear only under the default tab (orderbuyList), and type 2 orders
        // only under the reservation tab (orderwillList).
        String booking = order("1", "g1001");
        String reservation = order("2", "g1002");
        Activity a = myOrders();
        List<String> shown = Screens.texts(list(a, R.id.orderbuyList));
        assertTrue(shown.toString(), shown.contains(booking));
        assertFalse(shown.contains(reservation));
        ((RadioButton) a.findViewById(R.id.reservation)).setChecked(true);
        Screens.settle(1);
        shown = Screens.texts(list(a, R.id.orderwillList));
        assertTrue(shown.toString(), shown.contains(reservation));
        assertFalse(shown.contains(booking));
    }

    @Test // O1
    public void orderListRefreshReloadsTheShownTab() throws Exception {
        Screens.login("13800000011", "pass11");
        String reservation = order("2", "g1002");
        Activity a = myOrders();
        ((RadioButton) a.findViewById(R.id.reservation)).setChecked(true);
        Screens.settle(1);
        // This is the broadcast WXPayEntryActivity sends after a paid payment. It must reload the
        // tab being shown, here the reservation list.
        a.sendBroadcast(new Intent(com.beldeto.zouyizou.constant.ActionCode.INTENT_REFRESH_ORDERLIST));
        Screens.settle(1);
        assertTrue(Screens.texts(list(a, R.id.orderwillList)).contains(reservation));
    }

    @Test // O2
    public void rowOpensTheDetailForItsStatus() throws Exception {
        Screens.login("13800000011", "pass11");
        String unpaid = order("1", "g1001");
        // Both orders are for the same goods and only the second is marked paid, so only the row's
        // status decides which detail screen opens.
        String paid = order("1", "g1001");
        paid(paid);
        Activity a = myOrders();
        ListView rows = list(a, R.id.orderbuyList);
        // An unpaid row opens the will-pay detail with from=orderlist and the order's price, 120
        // for two of g1001.
        rows.performItemClick(null, row(rows, unpaid), 0);
        Intent willPay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInfoDetailWillPayActivity.class.getName(), willPay.getComponent().getClassName());
        assertEquals("orderlist", willPay.getStringExtra("from"));
        assertEquals("120", willPay.getStringExtra("price"));
        // The paid row, with status 4, opens the has-pay detail instead.
        rows.performItemClick(null, row(rows, paid), 0);
        assertEquals(OrderInfoDetailHasPayActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // O3
    public void rowButtonPaysAnUnpaidOrder() throws Exception {
        Screens.login("13800000011", "pass11");
        String unpaid = order("1", "g1001");
        Activity a = myOrders();
        ListView rows = list(a, R.id.orderbuyList);
        // getChildAt takes the adapter position as a child index. That holds only while the list
        // shows its first row at the top.
        android.view.View button = rows.getChildAt(row(rows, unpaid)).findViewById(R.id.orderbtn);
        // An unpaid row's button reads 直接付款. It opens the same will-pay detail, passing the whole
        // MyorderInfo as orderinfo.
        assertEquals("直接付款", ((android.widget.Button) button).getText().toString());
        button.performClick();
        Intent willPay = shadowOf(a).getNextStartedActivity();
        assertEquals(OrderInfoDetailWillPayActivity.class.getName(), willPay.getComponent().getClassName());
        assertEquals(unpaid, ((MyorderInfo) willPay.getSerializableExtra("orderinfo")).getOrderSn());
    }

    @Test // O4 + WXPayEntryActivity
    public void willPayDetailAndPaymentAnswersUnpaid() throws Exception {
        Screens.login("13800000011", "pass11");
        String sn = order("1", "g1001");
        Activity list = myOrders();
        ListView rows = list(list, R.id.orderbuyList);
        rows.performItemClick(null, row(rows, sn), 0);
        // The detail is built from the intent the row click started, so it gets exactly what the
        // list passes.
        Activity a = Robolectric.buildActivity(OrderInfoDetailWillPayActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Screens.settle(1);
        List<String> shown = Screens.texts(a.getWindow().getDecorView());
        // The screen shows the goods name, count 2, total ¥120, the order number, status 待支付, and
        // the contact and card set in order().
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "天生桥成人票", "2", "¥120", sn, "待支付", "钱十一", "身份证", "320117199001010099")));
        // WXPay.paid is never set in this class, so the payment fails. Both screens stay open, and
        // the server still reports status 3.
        a.findViewById(R.id.qpay).performClick();
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        assertTrue(Screens.texts(pay.getWindow().getDecorView()).contains("应付金额：¥120"));
        pay.findViewById(R.id.pay_button).performClick();
        assertEquals("支付未成功，订单仍待支付", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.isFinishing());
        assertFalse(a.isFinishing());
        // Reads the order back through HttpApi and finds it by orderSn, so the status checked is
        // the server's, not the screen's.
        MyorderInfo mine = ((HttpApi) ZHApplication.getInstance().getApi()).getMyorderInfo(100, 1, "1").stream()
                .filter(o -> sn.equals(o.getOrderSn())).findFirst().get();
        assertEquals("3", mine.getStatus());
    }

    @Test // O5
    public void ruralWillPayDetailShowsTheOrder() throws Exception {
        Screens.login("13800000011", "pass11");
        String sn = order("1", "g1002");
        // Takes the first order returned and asserts it is the one just placed.
        MyorderInfo info = ((HttpApi) ZHApplication.getInstance().getApi()).getMyorderInfo(100, 1, "1").get(0);
        assertEquals(sn, info.getOrderSn());
        Activity a = Robolectric.buildActivity(OrderInfoDetailWillPayxcActivity.class,
                new Intent().putExtra("orderinfo", info)).setup().get();
        Screens.settle(1);
        assertTrue(Screens.texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("天生桥儿童票", sn)));
        Robolectric.buildActivity(OrderInfoDetailWillPayxcActivity.class, new Intent()).setup(); // no order: no crash
    }

    @Test // O6
    public void paidStayShowsItsCheckOutDateAndALongCountdown() throws Exception {
        Screens.login("13800000011", "pass11");
        String sn = order("1", "g1001");
        paid(sn);
        // Category 11 turns the detail into a stay: the date label becomes 离店时间 and the date shown
        // is reserveEndDate 20260612, formatted as 2026-06-12.
        for (Object o : StubServer.get().userData("u1011").getJSONArray("orders")) {
            if (sn.equals(((JSONObject) o).getString("orderSn"))) {
                ((JSONObject) o).put("categoryId", "11");
                ((JSONObject) o).put("reserveEndDate", "20260612");
                ((JSONObject) o).put("remainTime", "2592000"); // 30 days
            }
        }
        Activity list = myOrders();
        ListView rows = list(list, R.id.orderbuyList);
        rows.performItemClick(null, row(rows, sn), 0);
        Activity a = Robolectric.buildActivity(OrderInfoDetailHasPayActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("2026-06-12", ((android.widget.TextView) a.findViewById(R.id.ordercanusertime)).getText().toString());
        assertEquals("离店时间：", ((android.widget.TextView) a.findViewById(R.id.order8)).getText().toString());
        // remainTime 2592000 seconds is 30 × 86400, shown as 30天00:00:00.
        assertEquals("30天00:00:00", ((android.widget.TextView) a.findViewById(R.id.timeview)).getText().toString());
    }

    @Test // O6
    public void paidOrderShowsItsVouchersAsQr() throws Exception {
        Screens.login("13800000011", "pass11");
        String sn = order("1", "g1001");
        paid(sn);
        Activity list = myOrders();
        ListView rows = list(list, R.id.orderbuyList);
        rows.performItemClick(null, row(rows, sn), 0);
        Activity a = Robolectric.buildActivity(OrderInfoDetailHasPayActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        Screens.settle(1);
        List<String> shown = Screens.texts(a.getWindow().getDecorView());
        // The first voucher shows as (1/2) with status 1 as 已支付, and its code ABCD1234EFGH is
        // split into groups of four.
        assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList(
                "天生桥成人票", "(1/2)", "ABCD 1234 EFGH", "已支付")));
        // The code is drawn as an image. Clicking it passes the ungrouped code to
        // ImageShowerActivty, which draws it again.
        assertNotNull(((ImageView) a.findViewById(R.id.code)).getDrawable());
        a.findViewById(R.id.code).performClick();
        Intent big = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageShowerActivty.class.getName(), big.getComponent().getClassName());
        assertEquals("ABCD1234EFGH", big.getStringExtra("codevalue"));
        Activity shower = Robolectric.buildActivity(ImageShowerActivty.class, big).setup().get();
        assertNotNull(((ImageView) shower.findViewById(R.id.shower_code_img)).getDrawable());
        // img_right moves to the second voucher, whose status 2 shows as 已使用. A further click past
        // the last voucher gives a toast.
        a.findViewById(R.id.img_right).performClick();
        assertTrue(Screens.texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("(2/2)", "已使用")));
        a.findViewById(R.id.img_right).performClick();
        assertEquals("没有下一张了", ShadowToast.getTextOfLatestToast());
    }
}
