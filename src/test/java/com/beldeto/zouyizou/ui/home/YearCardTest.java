/*
 * Robolectric tests for the year-card screens: the intro, a user's card list and one card's
 * detail, lookup by card number, and verification after a scan. setUp runs Screens.prepare()
 * before each test, tests that need a user log in through Screens.login(), and next() turns the
 * next started intent into its class name. Screens are chained by building each following activity
 * from the intent the previous one started. The verification test counts the user's check records
 * in StubServer before and after.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.karics.library.zxing.android.CaptureActivity;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YearCardTest {

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
    }

    private static String next(Activity a) {
        // Consumes the next started intent, so each call checks a different start.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    @Test // Y1
    public void introAsksToLogInAndLeadsOn() {
        Activity a = Robolectric.buildActivity(YearCardAcitivity.class).setup().get();
        a.findViewById(R.id.btn_yc_login).performClick();
        Intent login = shadowOf(a).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent must be tagged with LoginActivity.INTENT_FROM_NK.
        assertEquals(LoginActivity.INTENT_FROM_NK, login.getStringExtra("fromtype"));
        a.findViewById(R.id.nk_xqjs).performClick();
        assertEquals(YearCardJSAcitivity.class.getName(), next(a));
        a.findViewById(R.id.btn_gm).performClick();
        assertEquals(YearCardBuyAcitivity.class.getName(), next(a));
        // Only the fromType extra of this start is checked, not its target class.
        a.findViewById(R.id.nk_zx).performClick();
        assertEquals("nk", shadowOf(a).getNextStartedActivity().getStringExtra("fromType"));
    }

    @Test // Y2 + Y3
    public void myCardsListAndDetailWithQr() throws Exception {
        Screens.login("13800000001", "123456");
        Activity list = Robolectric.buildActivity(YearCardListAcitivity.class).setup().get();
        Screens.settle(1);
        ListView rows = list.findViewById(R.id.list);
        assertTrue(Screens.texts(rows).containsAll(java.util.Arrays.asList("王小溧", "NK20260001", "NK20250002")));
        // Row 1 is clicked with id 1. For that card, the detail screen built from the resulting
        // intent shows icon_ygq and holds a QR bitmap in erweima.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Activity detail = Robolectric.buildActivity(YearCardDetailAcitivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertTrue(Screens.texts(detail.getWindow().getDecorView()).contains("尊敬的王大溧先生"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.icon_ygq).getVisibility());
        assertNotNull(((BitmapDrawable) ((ImageView) detail.findViewById(R.id.erweima)).getDrawable()).getBitmap());
    }

    @Test // Y2 without cards
    public void noCardsOpensTheIntro() throws Exception {
        // This account has no cards, so the list screen starts the intro and finishes itself.
        Screens.login("13800000011", "pass11");
        Activity list = Robolectric.buildActivity(YearCardListAcitivity.class).setup().get();
        Screens.settle(1);
        assertEquals(YearCardAcitivity.class.getName(), next(list));
        assertTrue(list.isFinishing());
    }

    @Test // Y4
    public void lookupByNumberAsksTheMall() throws Exception {
        // code is saved first, and a successful lookup passes it on as the busicode extra.
        SharedPreferenceUtil.setString("code", "S001");
        Activity a = Robolectric.buildActivity(YCCXAcitivity.class).setup().get();
        // An empty number is rejected with a toast before any lookup.
        a.findViewById(R.id.sub).performClick();
        assertEquals("请输入您的年卡卡号！", ShadowToast.getTextOfLatestToast());
        EditText number = a.findViewById(R.id.nk_ed);
        number.setText("NK20250002");
        a.findViewById(R.id.sub).performClick();
        // The answer arrives while the test thread sleeps, so the loop waits 50 ms and drains the
        // main looper up to 200 times, about 10 seconds, until a dialog appears.
        for (int i = 0; i < 200 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(Screens.texts(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView()).contains("年卡已过期"));
        number.setText("NK20260001");
        a.findViewById(R.id.sub).performClick();
        // A valid card finishes the lookup screen, so this wait ends on isFinishing instead of on
        // a dialog.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Intent rz = shadowOf(a).getNextStartedActivity();
        assertEquals(YearCardRZAcitivity.class.getName(), rz.getComponent().getClassName());
        assertEquals("S001", rz.getStringExtra("busicode"));
        assertEquals("验证成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test // Y5
    public void verificationShowsTheCardAndRecordsIt() throws Exception {
        Screens.login("13800000011", "pass11");
        // The stored check count is taken before the screen opens. A missing array counts as 0, so
        // the test also works for a user with no records yet.
        int checks = StubServer.get().userData("u1011").getJSONArray("checks") == null ? 0
                : StubServer.get().userData("u1011").getJSONArray("checks").size();
        Intent scanned = new Intent().putExtra("code", "NK20260003").putExtra("busicode", "S002");
        Activity a = Robolectric.buildActivity(YearCardRZAcitivity.class, scanned).setup().get();
        Screens.settle(1);
        assertTrue(Screens.texts(a.getWindow().getDecorView()).contains("姓名：李停"));
        assertNull(ShadowToast.getTextOfLatestToast());
        // Opening the verification screen must add exactly one check for this user, with no toast
        // shown.
        assertEquals(checks + 1, StubServer.get().userData("u1011").getJSONArray("checks").size());
        // The again button must start the scanner for another card.
        a.findViewById(R.id.btn_again).performClick();
        assertEquals(CaptureActivity.class.getName(), next(a));
    }
}
