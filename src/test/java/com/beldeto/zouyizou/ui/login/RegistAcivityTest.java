/*
 * Tests registration against StubServer: the phone check, the picture-code popup, the SMS code,
 * the form checks and the agreement link, plus the simpler RegistAcivity1 with no picture step.
 * setUp builds a new RegistAcivity for every test. askPicture reads the picture code from
 * StubServer instead of from the image, and confirm types it into the popup's field and taps that
 * popup's confirm button.
 */
package com.beldeto.zouyizou.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegistAcivityTest {
    /**
     * The screen under test; its popup field ed_code is read directly.
     */
    private RegistAcivity a;

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
        a = Robolectric.buildActivity(RegistAcivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps 获取验证码 and waits for the picture the popup loads; its code, as the user reads it. */
    private String askPicture(String mobile) throws Exception {
        // Polls at most 200 times with 50 ms between tries, about ten seconds, until the server
        // has made a code for this number. It returns null if none came.
        type(R.id.register_phone, mobile);
        a.findViewById(R.id.register_get_code).performClick();
        for (int i = 0; i < 200 && StubServer.get().picCode(mobile) == null; i++) {
            Thread.sleep(50);
        }
        return StubServer.get().picCode(mobile);
    }

    /**
     * btn_confirm is looked up from the root view of ed_code, so the popup's button is found and
     * not one in the activity's layout.
     */
    private void confirm(String picCode) {
        a.ed_code.setText(picCode);
        a.ed_code.getRootView().findViewById(R.id.btn_confirm).performClick();
        Screens.settle(1);
    }

    /**
     * P4, in order: a seven-digit number is refused, an empty picture code is refused, the right
     * code sends the SMS, and a second tap while sending only reports that it is still fetching.
     */
    @Test // P4
    public void smsCodeNeedsPhoneAndPictureCode() throws Exception {
        type(R.id.register_phone, "1390000");
        a.findViewById(R.id.register_get_code).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        String pic = askPicture("13955500041");
        confirm("");
        assertEquals("请输入图片验证码", ShadowToast.getTextOfLatestToast());
        confirm(pic);
        assertEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(StubServer.get().smsCode("13955500041"));
        // The server's SMS code was already checked above, so this tap tests the screen's own
        // waiting state.
        a.findViewById(R.id.register_get_code).performClick();
        assertEquals("正在获取，请稍后...", ShadowToast.getTextOfLatestToast());
    }

    /**
     * P5: with code and password but no nickname the form is incomplete, and an unchecked
     * agreement is refused. Once both are fixed, registration finishes the screen.
     */
    @Test // P5
    public void registerWithTheSmsCode() throws Exception {
        confirm(askPicture("13955500042"));
        type(R.id.register_code, StubServer.get().smsCode("13955500042"));
        type(R.id.register_password, "pass42");
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请先完整填写内容", ShadowToast.getTextOfLatestToast());
        type(R.id.register_nickname, "小王");
        ((CheckBox) a.findViewById(R.id.check_protocal)).setChecked(false);
        a.findViewById(R.id.btn_register).performClick();
        assertEquals("请确认用户协议", ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.check_protocal)).setChecked(true);
        a.findViewById(R.id.btn_register).performClick();
        Screens.settle(1);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        HttpApi api = (HttpApi) ZHApplication.getInstance().getApi();
        // Logs in through HttpApi directly to read back the nickname that the server stored.
        assertEquals("小王", api.login("13955500042", "pass42").getNickName());
    }

    /**
     * P6: the agreement link starts UserAgreement. It is built from that intent, and its WebView
     * must have loaded a page ending in /protocol.html.
     */
    @Test // P6
    public void agreementLinkShowsTheProtocol() {
        a.findViewById(R.id.user_protocal_link).performClick();
        UserAgreement u = Robolectric.buildActivity(UserAgreement.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        WebView web = u.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/protocol.html"));
    }

    /**
     * P7: RegistAcivity1 asks for a number first. With one, after a single settle, it reports that
     * no SMS was sent. Its agreement link only shows a toast and leaves the screen open.
     */
    @Test // P7
    public void simpleRegisterSendsNoPictureCode() {
        RegistAcivity1 r = Robolectric.buildActivity(RegistAcivity1.class).setup().get();
        r.findViewById(R.id.register_get_code).performClick();
        assertEquals("请先输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) r.findViewById(R.id.register_phone)).setText("13955500043");
        r.findViewById(R.id.register_get_code).performClick();
        Screens.settle(1);
        assertEquals("短信未发送，请稍后", ShadowToast.getTextOfLatestToast());
        r.findViewById(R.id.user_protocal_link).performClick();
        assertEquals("正在建设中", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
    }
}
