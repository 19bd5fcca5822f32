/*
 * Tests the personal area: the 我的 tab logged out and in, the entries of PersonalActivity, the
 * avatar pick, crop and upload, and logout. Users log in through Screens.login, and effects on the
 * server are read back from StubServer through HttpApi, through userData and through plain HTTP
 * requests that carry the saved session cookie. myTab switches the static tab host to the fifth
 * tab and settles before it reads the fragment tagged 我的. secondUploadFiles hands over two avatar
 * results and counts the files the server kept, waiting for the face broadcast that each upload
 * sends.
 */
package com.beldeto.zouyizou.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.PopupWindow;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.ui.home.YearCardListAcitivity;
import com.beldeto.zouyizou.ui.home.ZhlsMenuAcitivity;
import com.beldeto.zouyizou.util.CropImageActivity;
import com.zenronor.zouyizou.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {

    /**
     * Runs before every test, so each test starts from prepared state before any login.
     */
    @Before
    public void setUp() throws Exception {
        Screens.prepare();
    }

    /** The 我的 tab of the launcher. */
    private static View myTab(Activity menu) {
        // Switches through the static tab host, not through menu; index 4 is the fifth tab, 我的.
        ZhlsMenuAcitivity.mTabHost.setCurrentTab(4);
        Screens.settle(1);
        return ((FragmentActivity) menu).getSupportFragmentManager().findFragmentByTag("我的").getView();
    }

    /**
     * Consumes the next recorded intent; if nothing was started it throws a NullPointerException.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * P8: logged out, the tab shows login and register but no logout. After a login, the tab of a
     * newly launched launcher shows the user's label, the scan entry and logout.
     */
    @Test // P8
    public void myTabShowsTheUserOrTheLoginPanel() throws Exception {
        View out = myTab(Screens.launch());
        assertTrue(Screens.texts(out).containsAll(java.util.Arrays.asList("登录", "注册")));
        assertFalse(Screens.texts(out).contains("退出登录"));
        Screens.login("13800000011", "pass11");
        // The launcher is launched again so its tab is built with the user already logged in.
        View in = myTab(Screens.launch());
        assertTrue(Screens.texts(in).toString(), Screens.texts(in).contains("十一(验票员)"));
        assertEquals(View.VISIBLE, in.findViewById(R.id.saoma_go).getVisibility());
        assertTrue(Screens.texts(in).contains("退出登录"));
    }

    /**
     * P9: the nine ids and nine classes are paired by index, and each tap's intent is consumed
     * before the next tap.
     */
    @Test // P9
    public void entriesOpenTheirScreens() throws Exception {
        Screens.login("13800000011", "pass11");
        Activity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        int[] ids = {R.id.person_mytickets, R.id.person_myfav, R.id.person_mine, R.id.person_myphoto,
                R.id.person_mytag, R.id.person_change_password, R.id.person_setup, R.id.person_aboutus, R.id.person_ykt};
        Class<?>[] screens = {PersonMyOrderActivity.class, PersonMyFavActivity.class, PersonInfoActivity.class,
                PersonMyUpLoadPhotoActivity.class, PersonTagActivity.class, ForgetPasswordActivity.class,
                SetupActivity.class, AboutUsActivity.class, YearCardListAcitivity.class};
        for (int i = 0; i < ids.length; i++) {
            a.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(), started(a));
        }
    }

    /**
     * P10: the album button asks for content. The picked file comes back as a PHOTOZOOM result,
     * which starts CropImageActivity, and the crop intent is then handed back as the PHOTORESOULT
     * result.
     */
    @Test // P10
    public void avatarFromTheAlbumIsCroppedAndUploaded() throws Exception {
        Screens.login("13800000011", "pass11");
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        a.findViewById(R.id.person_icon).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.btn_album).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A small temp file plays the picked photo and is returned as a file Uri.
        File photo = File.createTempFile("face", ".jpg");
        Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        a.onActivityResult(PersonalActivity.PHOTOZOOM, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
        a.onActivityResult(PersonalActivity.PHOTORESOULT, Activity.RESULT_OK, crop);
        Screens.settle(1);
        assertEquals("上传成功", Screens.texts(ShadowToast.getLatestToast().getView()).get(0));
        // Waits for the face broadcast, after which the user's image on the server must point into
        // the upload folder.
        assertTrue(Screens.awaitBroadcast(ActionCode.INTENT_FACE_METHOD));
        HttpApi api = (HttpApi) ZHApplication.getInstance().getApi();
        assertTrue(api.login("13800000011", "pass11").getUserImg().contains("/lslv_app/upload/"));
    }

    /** Whether stubs/server still takes session as a logged-in user's. */
    private static boolean served(String session) throws Exception {
        // Asks QueryAddress.do with only the session cookie. A reply without "请先登录" means that the
        // server still takes the session.
        java.net.URLConnection c = new java.net.URL("http://127.0.0.1:" + StubServer.get().getPort()
                + "/lslv_app/QueryAddress.do").openConnection();
        c.setRequestProperty("Cookie", "JSESSIONID=" + session);
        return !new String(c.getInputStream().readAllBytes(), "UTF-8").contains("请先登录");
    }

    /**
     * The logout button has the id cancel. Its alert must be confirmed with the positive button
     * before one settle lets the logout run.
     */
    private static void confirmLogout(View screen) {
        screen.findViewById(R.id.cancel).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.settle(1);
    }

    /** Hands two cropped photos in turn to result; the number of files the server kept from the second. */
    private static int secondUploadFiles(String userId, java.util.function.Consumer<Intent> result) throws Exception {
        // before is read again each round, so the result counts only the files from the second
        // photo. For example, 3 files kept before it and 4 after gives 1.
        int before = 0;
        // Face broadcasts are counted from the start of the test, so round n waits until the count
        // reaches the baseline plus n.
        long sent = faceBroadcasts();
        for (int n = 1; n <= 2; n++) {
            before = uploads(userId);
            File photo = File.createTempFile("face", ".jpg");
            // The third byte differs per round, so the two photos are different files.
            Files.write(photo.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) n});
            result.accept(new Intent().putExtra("PATH", photo.getPath()));
            // Tries at most 500 times with 20 ms sleeps, settling between them. After that the
            // loop goes on without failing, and the count comes from whatever the server holds.
            for (int i = 0; i < 500 && faceBroadcasts() < sent + n; i++) { // the upload's re-login
                Screens.settle(0);
                Thread.sleep(20);
            }
        }
        return uploads(userId) - before;
    }

    private static int uploads(String userId) {
        com.alibaba.fastjson.JSONArray kept = StubServer.get().userData(userId).getJSONArray("uploads");
        // A user with no uploads array counts as 0 files.
        return kept == null ? 0 : kept.size();
    }

    private static long faceBroadcasts() {
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> ActionCode.INTENT_FACE_METHOD.equals(i.getAction())).count();
    }

    /**
     * P10: the same two-photo check runs first on PersonalActivity and then on the
     * PersonalFragment of the 我的 tab, and each must keep exactly one file from the second photo.
     */
    @Test // P10: a second avatar uploads only its own photo
    public void eachAvatarChangeUploadsOnlyItsPhoto() throws Exception {
        String userId = Screens.login("13800000011", "pass11").getUserId();
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals(1, secondUploadFiles(userId, r -> a.onActivityResult(PersonalActivity.PHOTORESOULT, Activity.RESULT_OK, r)));
        Activity menu = Screens.launch();
        myTab(menu);
        // The fragment is reached after myTab has shown it, so its view exists when the results
        // arrive.
        PersonalFragment tab = (PersonalFragment) ((FragmentActivity) menu).getSupportFragmentManager()
                .findFragmentByTag("我的");
        assertEquals(1, secondUploadFiles(userId, r -> tab.onActivityResult(PersonalFragment.PHOTORESOULT, Activity.RESULT_OK, r)));
    }

    /**
     * P10, P11: the screen is built before the login and sees the user only after pause and
     * resume. The icon then shows the picture popup, and logout empties the saved cookie and ends
     * the session on the server.
     */
    @Test // P10, P11 on PersonalActivity opened before the login
    public void screenOpenedLoggedOutTakesTheAvatarAfterALoginAndLogsOut() throws Exception {
        ActivityController<PersonalActivity> c = Robolectric.buildActivity(PersonalActivity.class).setup();
        Screens.login("13800000011", "pass11");
        c.pause().resume();
        c.get().findViewById(R.id.person_icon).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        // The session is read before logout because logout empties this preference.
        String session = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");
        confirmLogout(c.get().getWindow().getDecorView());
        assertEquals("", SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), ""));
        assertFalse(served(session));
    }

    @Test // P11
    public void logoutClearsTheSession() throws Exception {
        // Marks external storage as mounted for the rest of this test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Screens.login("13800000011", "pass11");
        Activity menu = Screens.launch();
        View tab = myTab(menu);
        String session = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");
        // The session must work before logout, so a false result afterwards shows that logout
        // ended it.
        assertTrue(served(session));
        confirmLogout(tab);
        assertFalse(served(session));
        assertFalse(ZHApplication.getInstance().getIslogin());
        assertEquals("", SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), ""));
        // The application keeps a user object after logout, but its userId is null.
        assertEquals(null, ZHApplication.getInstance().getUserInfo().getUserId());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ActionCode.INTENT_LOGOUT_TASK.equals(i.getAction())));
        // Logout returns to ZhlsMenuAcitivity with FLAG_ACTIVITY_CLEAR_TOP set, and the tab then
        // shows the login panel again.
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(ZhlsMenuAcitivity.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.person_login).getVisibility());
        assertEquals(null, ShadowToast.getLatestToast()); // exit answered "0"
    }
}
