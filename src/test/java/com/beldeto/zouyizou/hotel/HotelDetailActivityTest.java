/*
 * Robolectric tests that drive the hotel detail and hotel list screens through their views, then
 * check the text shown, the screen each tap starts and the extras it carries. open and click hold
 * the shared sequence: prepare, build or tap, settle, then read. Actions that need a login are
 * tapped once while logged out, then Screens.loginNewUser runs and the same tap is checked again.
 * The list test closes the loop by checking that a tapped row opens the detail screen with the
 * same "hotelId" extra that open passes.
 */
package com.beldeto.zouyizou.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HotelDetailActivityTest {

    private Activity open(String hotelId) throws Exception {
        // Screens.prepare runs before the activity is built, so the activity's first load already
        // sees that setup.
        Screens.prepare();
        Intent intent = new Intent().putExtra("hotelId", hotelId);
        Activity a = Robolectric.buildActivity(HotelDetailActivity.class, intent).setup().get();
        // The activity's first load is given time to finish here, so callers can read its views at
        // once.
        Screens.settle(2);
        return a;
    }

    private Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        Screens.settle(1);
        // getNextStartedActivity consumes what it returns, so each started screen is read once; a
        // tap that only shows a toast or a dialog returns null, and callers that expect that
        // ignore the result.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test // HO1, HO2
    public void showsTheHotelOfTheIdAndBooksARoomOfAGroup() throws Exception {
        Activity a = open("s3001");
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        // The text of the whole window is checked, from the hotel's name, address and phone to the
        // like count, a room group and a review; on failure the message prints every text found.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("无想山温泉酒店", "南京市溧水区无想山温泉酒店",
                "025-57213001", "赞(76)", "温泉房", "温泉很舒服，早餐丰富。")));
        ExpandableListView rooms = a.findViewById(R.id.expandable_hotelListView);
        // Groups start collapsed, so group 0 must be expanded and settled before its room rows
        // exist.
        rooms.expandGroup(0);
        Screens.settle(1);
        assertTrue(Screens.texts(rooms).containsAll(Arrays.asList("大床房", "双床房", "含早餐", "¥588")));
        // Child 1 is the first room row, because visible child 0 is the group header.
        rooms.getChildAt(1).findViewById(R.id.btn_order_down).performClick();
        Intent booking = shadowOf(a).getNextStartedActivity();
        assertEquals(YuDingActivity.class.getName(), booking.getComponent().getClassName());
        // The booking extras come from the room group's record and the child's price, with the
        // group name as the title.
        assertEquals("g3001", booking.getStringExtra("recordId"));
        assertEquals("588", booking.getStringExtra("price"));
        assertEquals("温泉房", booking.getStringExtra("title"));
        Screens.loginNewUser(); // the booking screen asks for a login first
        Activity yuding = Robolectric.buildActivity(YuDingActivity.class, booking).setup().get();
        assertTrue(Screens.texts(yuding.getWindow().getDecorView()).contains("温泉房"));
    }

    @Test // HO1
    public void retryShowsEachRoomGroupOnce() throws Exception {
        Activity a = open("s3001");
        ExpandableListView rooms = a.findViewById(R.id.expandable_hotelListView);
        int groups = rooms.getExpandableListAdapter().getGroupCount();
        ((com.beldeto.zouyizou.view.FailedView) org.robolectric.util.ReflectionHelpers.getField(a, "failedView")).imageView.performClick();
        Screens.settle(1);
        assertEquals(groups, rooms.getExpandableListAdapter().getGroupCount());
    }

    @Test // HO3
    public void reviewNeedsALogin() throws Exception {
        Activity a = open("s3001");
        assertEquals(LoginActivity.class.getName(),
                click(a, R.id.tickets_detail_i_wanto_review).getComponent().getClassName());
        Screens.loginNewUser();
        Intent review = click(a, R.id.tickets_detail_i_wanto_review);
        assertEquals(PhotoUpLoadActivity.class.getName(), review.getComponent().getClassName());
        assertEquals("s3001", review.getStringExtra("shopId"));
        assertEquals("jd", review.getStringExtra("fromtype"));
    }

    @Test // HO4
    public void favouriteAndLikeReachTheServer() throws Exception {
        Activity a = open("s3002");
        click(a, R.id.zan_layout);
        // A like while logged out only shows this toast and reaches no server.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Screens.loginNewUser();
        HttpApi api = (HttpApi) ZHApplication.getInstance().getApi();
        // The server's like count is read as the baseline: with n likes before the tap, the label
        // must read 赞(n+1) afterwards.
        int before = Integer.parseInt(api.QueryHotelInfoTask("s3002").getGoodAppraiseNum());
        click(a, R.id.zan_layout);
        assertEquals("赞(" + (before + 1) + ")", ((android.widget.TextView) a.findViewById(R.id.order_total_number)).getText().toString());
        ((com.beldeto.zouyizou.view.TopTitleLayout) a.findViewById(R.id.title_ticket)).getRight_first_image().performClick();
        Screens.settle(1);
        assertEquals("s3002", api.getFavoriteList("11").get(0).getShopId());
        List<Intent> sent = shadowOf(a.getApplication()).getBroadcastIntents();
        assertEquals(ActionCode.INTENT_FAV, sent.get(sent.size() - 1).getAction());
    }

    @Test // HO5
    public void infoPagesShowTheHotelsMapAndQuestions() throws Exception {
        Activity a = open("s3001");
        Intent map = click(a, R.id.address_layout);
        assertEquals(GDAddressLocationMapActivity.class.getName(), map.getComponent().getClassName());
        GDAddressLocationMapActivity m = Robolectric.buildActivity(GDAddressLocationMapActivity.class, map).setup().get();
        com.amap.api.maps.MapView view = m.findViewById(R.id.map);
        // The map screen, built from the tapped intent, must hold exactly one marker, titled with
        // the hotel name and placed at latitude 31.615 within 1e-6.
        assertEquals(1, view.getMarkers().size());
        assertEquals("酒店名称：无想山温泉酒店", view.getMarkers().get(0).title);
        assertEquals(31.615, view.getMarkers().get(0).position.latitude, 1e-6);
        // The intent returned by the tap is used directly to build the questions screen, which
        // settles once more before its texts are read.
        Activity ask = Robolectric.buildActivity(CommonAskActivity.class, click(a, R.id.ask_layout)).setup().get();
        Screens.settle(1);
        assertTrue(Screens.texts(ask.getWindow().getDecorView()).toString().contains("酒店有接送服务吗？"));
        click(a, R.id.btn_order_layout);
        assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
    }

    @Test // HO6
    public void callAsksThenDialsTheHotel() throws Exception {
        Activity a = open("s3001");
        // The tap only opens a confirmation dialog; no screen starts until its positive button is
        // pressed.
        click(a, R.id.tel_call_layout);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("是否拨打电话？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1);
        Intent call = shadowOf(a).getNextStartedActivity();
        // The dial intent's data is the hotel's phone number as a tel: URI.
        assertEquals("tel:025-57213001", call.getDataString());
    }

    @Test // hotel list (ZhlsMainFragment's 酒店 tile)
    public void hotelListShowsTheHotelsAndOpensOne() throws Exception {
        Screens.prepare();
        Activity a = Robolectric.buildActivity(HotelListActivity.class).setup().get();
        Screens.settle(2);
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.hotel_list)).getActureListView();
        List<String> texts = Screens.texts(list);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("无想山温泉酒店", "溧水宾馆", "白马农庄民宿")));
        // The list must leave out this shop even though it exists on the server.
        assertTrue(texts.toString(), !texts.contains("溧水乌饭馆"));
        for (int i = 0; i < list.getCount(); i++) {
            // Rows are found by shop id, not by position, so a change in row order does not change
            // which hotel is opened.
            if ("s3002".equals(((ListInfo) list.getItemAtPosition(i)).getShopId())) {
                list.performItemClick(list.getChildAt(i), i, i);
            }
        }
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(HotelDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s3002", detail.getStringExtra("hotelId"));
    }
}
