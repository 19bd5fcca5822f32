/*
 * Taps the single row of a one-ad AdAdapter and reads the activity it starts. Plain pages open a
 * web view with the ad's url and title, and an empty url opens nothing. The lantern page and urls
 * holding ";jsession" send a logged-out user to login. After a real login against the stub server,
 * the same taps go on with the user's id or a "home" origin.
 */
package com.beldeto.zouyizou.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.ui.home.DHWebViewActivity;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Tapping a home ad (H7). */
@RunWith(RobolectricTestRunner.class)
public class AdAdapterTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Each tap builds a fresh adapter over one ad. The result is the next started intent, or null
     * when the click started nothing.
     */
    private Intent tap(String url) {
        Ad ad = new Ad();
        ad.setUrl(url);
        ad.setTitle("灯会");
        AdAdapter adapter = new AdAdapter(activity);
        adapter.addAll(Arrays.asList(ad));
        adapter.getAdapterView(adapter, null, 0).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void adOpensItsPageLanternAndSessionPagesNeedLoginEmptyUrlNothing() throws Exception { // H7
        Intent page = tap("http://127.0.0.1:18080/lslv_app/app/ad1.html");
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/lslv_app/app/ad1.html", page.getStringExtra("url"));
        assertEquals("灯会", page.getStringExtra("title"));
        // An empty url starts no activity at all.
        assertNull(tap(""));
        String lantern = "http://127.0.0.1:18080/lslv_app/app/lanternIndex.jsp";
        // While logged out, both the lantern page and a url holding ";jsession" lead to login
        // instead of the page.
        assertEquals(LoginActivity.class.getName(), tap(lantern).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tap("http://x/draw.jsp;jsession").getComponent().getClassName());

        // Logging in needs the stub server, which prepare() starts. The stored user is u1001.
        Screens.prepare();
        ZHApplication app = ZHApplication.getInstance();
        app.setUser(((HttpApi) app.getApi()).login("13800000001", "123456"));
        app.setIslogin(true);
        Intent dh = tap(lantern);
        assertEquals(DHWebViewActivity.class.getName(), dh.getComponent().getClassName());
        // Once logged in, the lantern page opens in DHWebViewActivity, with the user id appended
        // as a query parameter.
        assertEquals(lantern + "?userId=u1001", dh.getStringExtra("url"));
        // The ";jsession" url is now opened with the extra fromtype set to "home".
        assertEquals("home", tap("http://x/draw.jsp;jsession").getStringExtra("fromtype"));
    }
}
