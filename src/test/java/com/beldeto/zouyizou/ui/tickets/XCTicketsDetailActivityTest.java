/*
 * Robolectric tests for the rural-spot detail screen: its texts, the rows that open other screens,
 * login checks, the like counter and the booking note. open prepares Screens, builds the screen
 * with a shopId extra and settles once, giving a fresh instance for that id on every call. tap
 * clicks a view, asserts which activity it started and returns that Intent for extra checks. The
 * shop ids s9001 to s9004 select different spot data, and an unknown id makes the screen finish.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.beldeto.zouyizou.ui.loading.DaoLanActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XCTicketsDetailActivityTest {

    static XCTicketsDetailActivity open(String shopId) throws Exception {
        Screens.prepare();
        XCTicketsDetailActivity a = Robolectric.buildActivity(XCTicketsDetailActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), XCTicketsDetailActivity.class).putExtra("shopId", shopId)).setup().get();
        Screens.settle(1);
        return a;
    }

    /**
     * getNextStartedActivity consumes the Intent, so successive taps see only their own start, and
     * a click that starts nothing fails with a NullPointerException.
     */
    static Intent tap(XCTicketsDetailActivity a, int id, Class<?> screen) {
        a.findViewById(id).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void showsTheRuralSpotWithItsProducts() throws Exception { // T21
        XCTicketsDetailActivity a = open("s9003");
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("白马蓝莓园", "六月蓝莓采摘季", "南京市溧水区白马蓝莓园", "蓝莓采摘券")));
        // For s9003 the details_review_yuyin row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.details_review_yuyin).getVisibility());
        // An id with no spot data makes the screen finish itself.
        assertTrue(open("nope").isFinishing());
        Intent guide = tap(open("s9004"), R.id.details_review_yuyin, TicketsGuideActivity.class); // no images
        assertEquals(null, guide.getStringExtra("imageUrl"));
    }

    @Test
    public void infoRowsOpenTheirPages() throws Exception { // T22
        XCTicketsDetailActivity a = open("s9001");
        assertEquals("s9001", tap(a, R.id.common_ask_layout, CommonAskActivity.class).getStringExtra("shopId"));
        // Only the presence of the subway extra is checked, not its value.
        assertTrue(tap(a, R.id.details_review, TicketTraficActivity.class).hasExtra("subway"));
        assertEquals("10", tap(a, R.id.txt_more_order, TicketYuDingDTNewActivity.class).getStringExtra("type"));
        // The review list gets "xc" under fromty, while the upload in a later test gets it under
        // fromtype; the two keys differ.
        assertEquals("xc", tap(a, R.id.tickets_detail_animator_textview_lookmore, SightReviewListActivity.class).getStringExtra("fromty"));
    }

    @Test
    public void guideRowsAndNearbyOpenTheirScreens() throws Exception { // T23
        XCTicketsDetailActivity a = open("s9002");
        Intent guide = tap(a, R.id.details_review_yuyin, TicketsGuideActivity.class);
        // fromType is the empty string, so the guide screen does not open in HOME mode.
        assertEquals(Arrays.asList("s9002", ""), Arrays.asList(guide.getStringExtra("shopId"), guide.getStringExtra("fromType")));
        assertEquals("s9002", tap(a, R.id.details_review_3d, DaoLanActivity.class).getStringExtra("shopId"));
        assertEquals("9", tap(a, R.id.details_side, NearByActivity.class).getStringExtra("fromway"));
    }

    @Test
    public void reviewNeedsLoginThenOpensTheUpload() throws Exception { // T24
        XCTicketsDetailActivity a = open("s9001");
        // While not logged in, the review button opens LoginActivity instead of the upload.
        tap(a, R.id.tickets_detail_i_wanto_review, LoginActivity.class);
        // Setting the login flag on the shared application switches the same button to the upload.
        ZHApplication.getInstance().setIslogin(true);
        a.findViewById(R.id.tickets_detail_i_wanto_review).performClick();
        ShadowActivity.IntentForResult upload = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PhotoUpLoadActivity.class.getName(), upload.intent.getComponent().getClassName());
        assertEquals(1001, upload.requestCode);
        assertEquals("xc", upload.intent.getStringExtra("fromtype"));
    }

    @Test
    public void likeCountsOnTheServer() throws Exception { // T25
        XCTicketsDetailActivity a = open("s9003");
        tap(a, R.id.zan_layout, LoginActivity.class);
        ZHApplication app = ZHApplication.getInstance();
        // The user object comes from a login call on the application's HttpApi, and the login flag
        // is set as well.
        app.setUser(((HttpApi) app.getApi()).login("13800000003", "qwerty"));
        app.setIslogin(true);
        TextView count = a.findViewById(R.id.order_total_number);
        // replaceAll with the non-digit pattern strips every other character, so a label such as
        // "12人" parses as 12, while a label with no digits would throw NumberFormatException.
        int before = Integer.parseInt(count.getText().toString().replaceAll("\\D", ""));
        a.findViewById(R.id.zan_layout).performClick();
        Screens.settle(1);
        // The count must rise by exactly one once the click has settled.
        assertEquals(before + 1, Integer.parseInt(count.getText().toString().replaceAll("\\D", "")));
    }

    @Test
    public void bookingNoteShowsARuleAndTogglesPerTap() throws Exception {
        XCTicketsDetailActivity a = open("s9001");
        View note = a.findViewById(R.id.order_note_layout);
        assertEquals(View.VISIBLE, note.getVisibility());
        assertEquals("团队参观请提前一天电话预约", ((TextView) a.findViewById(R.id.order_note_text)).getText().toString());
        // Each tap on order_note flips the note layout between GONE and VISIBLE.
        a.findViewById(R.id.order_note).performClick();
        assertEquals(View.GONE, note.getVisibility());
        a.findViewById(R.id.order_note).performClick();
        assertEquals(View.VISIBLE, note.getVisibility());
        // s9002 starts with its note layout hidden.
        assertEquals(View.GONE, open("s9002").findViewById(R.id.order_note_layout).getVisibility());
    }
}
