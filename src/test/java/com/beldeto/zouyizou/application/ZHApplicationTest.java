/*
 * Checks ZHApplication's kept state. The login flag persists across instances, and search history
 * holds at most ten entries per city, with a repeat moved to the end. A repeated tag is kept once
 * and draws a toast, the city fields have defaults and setters, and HttpApi.login stores a session
 * cookie only when the login succeeds.
 */
package com.beldeto.zouyizou.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZHApplicationTest {

    /**
     * Every test uses the instance Robolectric created, so the application's own storage is what
     * is checked.
     */
    private final ZHApplication app = ZHApplication.getInstance();

    /**
     * The history is turned into its words, from oldest to newest.
     */
    private List<String> history() throws Exception {
        List<String> words = new ArrayList<String>();
        for (KeyItemArray item : app.getKeySearchHistory()) {
            words.add(item.getArray());
        }
        return words;
    }

    @Test
    public void loginFlagAndUserSurviveANewInstance() throws Exception { // A2, A3
        app.setIslogin(true);
        UserInfo user = new UserInfo();
        user.setMobile("13800000001");
        user.setNickName("小溧");
        app.setUser(user);

        // A newly constructed instance reads the flag as true, so the flag is stored outside the
        // instance.
        assertTrue(new ZHApplication().getIslogin());
        assertEquals("小溧", app.getUserInfo().getNickName());
        app.setIslogin(false);
        assertFalse(app.getIslogin());
    }

    @Test
    public void searchHistoryKeepsTheNewestTenPerCity() throws Exception { // A4
        // Eleven additions keep ten entries. The first one, 词1, is dropped, which leaves 词2 first.
        for (int i = 1; i <= 11; i++) {
            app.addKeySearchHistroy(new KeyItemArray("词" + i));
        }
        assertEquals(10, history().size());
        assertEquals("词2", history().get(0));

        // Adding 词5 again does not grow the list; instead it moves that word to the newest place,
        // index 9.
        app.addKeySearchHistroy(new KeyItemArray("词5"));
        assertEquals(10, history().size());
        assertEquals("词5", history().get(9));

        // The history depends on the city: another city starts empty. Switching back and cleaning
        // empties the first city's history as well.
        app.setCityName("苏州");
        assertTrue(history().isEmpty());
        app.setCityName("南京");
        app.cleanKeySearchHistroy();
        assertTrue(history().isEmpty());
    }

    @Test
    public void repeatedTagMovesToTheEndWithAWarning() throws Exception { // A5
        app.addKeyTab(new KeyItemArray("温泉"));
        app.addKeyTab(new KeyItemArray("古镇"));
        app.addKeyTab(new KeyItemArray("温泉"));

        // The repeated tag is kept once and moved to the end, behind 古镇.
        List<KeyItemArray> tabs = app.getKeyTab();
        assertEquals(2, tabs.size());
        assertEquals("温泉", tabs.get(1).getArray());
        assertEquals("请勿重复添加标签！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cityDefaultsAndSetters() { // A6
        // These are the defaults before any setter runs; the setters then replace each value on
        // its own.
        assertEquals("南京", app.getCityName());
        assertEquals("3215", app.getCityCode());
        assertEquals("3201", app.getCityID());
        app.setCityCode("3201");
        app.setCityID("3202");
        app.setCityName("无锡");
        assertEquals("3201", app.getCityCode());
        assertEquals("3202", app.getCityID());
        assertEquals("无锡", app.getCityName());
    }

    @Test
    public void loginThroughHttpApiStoresTheSession() throws Exception {
        StubServer.start();
        HttpApi api = app.getApi();

        // A wrong password returns null and stores no cookie.
        assertNull(api.login("13800000001", "wrong"));
        assertEquals("", SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), ""));

        // A correct login returns the stub server's user u1001 with its business info, and stores
        // a non-empty cookie.
        UserInfo user = api.login("13800000001", "123456");
        assertEquals("u1001", user.getUserId());
        assertEquals("LS001", user.getBusinessInfo().getCode());
        assertFalse(SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "").isEmpty());
    }
}
