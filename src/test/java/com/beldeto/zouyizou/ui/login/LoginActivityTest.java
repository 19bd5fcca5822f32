/*
 * Exercises LoginActivity: what a valid login stores, the input checks and their toasts, going on
 * to the screen that asked for the login, and the links to register and to forgotten password. The
 * login helper builds the screen with the given intent, types the number and password, taps the
 * button and settles once before it returns the activity. Screens.prepare runs before each test.
 */
package com.beldeto.zouyizou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
    }

    /**
     * First text found in the latest toast's view; it throws a NullPointerException when no toast
     * has been shown.
     */
    static String toast() {
        return Screens.texts(ShadowToast.getLatestToast().getView()).get(0);
    }

    /**
     * Each call builds a new LoginActivity, so the input checks in one test do not share state on
     * the screen.
     */
    private static Activity login(Intent intent, String mobile, String password) {
        Activity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.input_phone)).setText(mobile);
        ((EditText) a.findViewById(R.id.input_password)).setText(password);
        a.findViewById(R.id.btn_login).performClick();
        Screens.settle(1);
        return a;
    }

    /**
     * P1: a good login shows its toast, finishes the screen, sets the login flag and user on the
     * application, and saves the password under the key "wtf".
     */
    @Test // P1
    public void loginStoresTheUser() throws Exception {
        Activity a = login(new Intent(), "13800000001", "123456");
        assertEquals("登录成功", toast());
        assertTrue(a.isFinishing());
        ZHApplication app = ZHApplication.getInstance();
        assertTrue(app.getIslogin());
        assertEquals("13800000001", app.getUserInfo().getMobile());
        assertEquals("123456", SharedPreferenceUtil.getString("wtf", null));
    }

    /**
     * P1 checks, in order: an empty number, a seven-digit number and a five-character password,
     * each with its own toast. After all three, the application must still be logged out.
     */
    @Test // P1 checks
    public void loginRefusesBadInput() {
        login(new Intent(), "", "123456");
        assertEquals("用户名或密码不能为空", toast());
        login(new Intent(), "1380000", "123456");
        assertEquals("手机号码格式不正确", toast());
        login(new Intent(), "13800000001", "12345");
        assertEquals("密码格式不正确", toast());
        assertTrue(!ZHApplication.getInstance().getIslogin());
    }

    /**
     * P2: with INTENT_FROM_ORDERFRAGMENT under INTENT_TO_LOGIN and fromtype "wddd", a login goes
     * on to PersonMyOrderActivity and sends the order-list refresh broadcast.
     */
    @Test // P2
    public void loginGoesOnWhereItWasAskedFrom() {
        Intent intent = new Intent().putExtra("fromtype", "wddd")
                .putExtra(LoginActivity.INTENT_TO_LOGIN, LoginActivity.INTENT_FROM_ORDERFRAGMENT);
        Activity a = login(intent, "13800000001", "123456");
        assertEquals(PersonMyOrderActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Screens.sent(ActionCode.INTENT_REFRESH_ORDERLIST));
    }

    /**
     * P3: the register button opens RegistAcivity, and the right text of the title bar opens
     * LForgetPasswordActivity.
     */
    @Test // P3
    public void linksOpenForgetPasswordAndRegister() {
        Activity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.btn_free_register).performClick();
        assertEquals(RegistAcivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        ((com.beldeto.zouyizou.view.TopTitleLayout) a.findViewById(R.id.title_layout)).getRight_text().performClick();
        assertEquals(LForgetPasswordActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
