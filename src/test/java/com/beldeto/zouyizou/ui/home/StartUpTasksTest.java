/*
 * Robolectric tests for work done when the app starts through Screens.launch(): the update dialog,
 * fetching the welcome image on wifi, logging a remembered user in again, and keeping the position
 * in the application. Each test calls Screens.prepare() and then changes one input before
 * launching: the installed version code, the active network, the saved credentials or a system
 * property. The shared app context reaches the package manager, the connectivity service and the
 * default preferences.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartUpTasksTest {

    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void updateDialogOnlyForANewerVersion() throws Exception { // ST1
        Screens.prepare();
        Screens.launch();
        // At the installed version no dialog appears. Setting versionCode to 0 below makes the
        // offered version newer, so the next launch shows the dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // Edits the package info that the shadow package manager hands out, so the next launch
        // reads version code 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        Activity activity = Screens.launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.0", shadowOf(dialog).getTitle().toString());
        assertEquals("当前为最新版本", shadowOf(dialog).getMessage().toString());
        assertEquals("立即尝鲜", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button must close the dialog and leave the launched activity running.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Screens.settle(1);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void onWifiTheWelcomeImageIsFetched() throws Exception { // ST2
        Screens.prepare();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected wifi network is made active, and the launch must then start
        // CheckNewWelcomeService.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Activity activity = Screens.launch();
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(CheckNewWelcomeService.class.getName(), started.getComponent().getClassName());

        // The service is built from the started intent and onHandleIntent is called directly, so
        // the image file and the saved image address can be checked right after.
        Robolectric.buildService(CheckNewWelcomeService.class, started).create().get().onHandleIntent(started);
        File welcome = new File(AppConfig.getAppSDPath(), "welcome.png");
        assertTrue(welcome.length() > 0);
        assertEquals("http://127.0.0.1:18080/lslv_app/img/welcome.png",
                PreferenceManager.getDefaultSharedPreferences(app).getString("welocme_imgurl", ""));
    }

    @Test
    public void aLoggedInUserIsLoggedInAgainAtStart() throws Exception { // ST3
        Screens.prepare();
        ZHApplication zh = ZHApplication.getInstance();
        // The login flag together with the saved mobile and wtf keys makes the launch log the user
        // in again and write the HASLOGIN, useid and ISAUTOLOGIN values checked below.
        zh.setIslogin(true);
        SharedPreferenceUtil.setString("mobile", "13800000001");
        SharedPreferenceUtil.setString("wtf", "123456");
        Screens.launch();
        assertEquals("HASLOGIN", SharedPreferenceUtil.getString("HASLOGIN", ""));
        assertEquals("u1001", SharedPreferenceUtil.getString("useid", ""));
        assertTrue(SharedPreferenceUtil.getBoolean("ISAUTOLOGIN", false));
        assertEquals("13800000001", zh.getUserInfo().getMobile());
    }

    @Test
    public void theLocationFixIsKeptInTheApplication() throws Exception { // ST9
        Screens.prepare();
        Screens.launch();
        ZHApplication zh = ZHApplication.getInstance();
        assertEquals(31.651, zh.getLat(), 1e-6);
        assertEquals(119.028, zh.getLng(), 1e-6);
        assertEquals("江苏省南京市溧水区永阳街道", zh.getAddress());

        // With this property set, the launch must store the failure message as the address. The
        // finally block clears it so it cannot carry into other tests, even if launch throws.
        System.setProperty("zouyizou.location", "31.6,119.0,");
        try {
            Screens.launch();
        } finally {
            System.clearProperty("zouyizou.location");
        }
        assertEquals("无法获取到您的位置,请点击刷新重试!", zh.getAddress());
    }
}
