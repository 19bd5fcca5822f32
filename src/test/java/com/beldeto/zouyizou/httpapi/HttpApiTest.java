/*
 * Tests for HttpApi's client side against StubServer and a throwaway local server: how failure
 * envelopes come back, how transport and parse failures are told apart, how the session cookie is
 * kept and dropped, and how search and paging arguments reach the server. setUp starts the stub
 * and clears the cookies, so every test begins logged out on the shared ZHApplication's api. apiAt
 * builds an API that reads its base URL from a resources wrapper, which lets a test point calls at
 * any server.
 */
package com.beldeto.zouyizou.httpapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.ContextWrapper;
import android.content.res.Resources;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {

    private final ZHApplication app = ZHApplication.getInstance();
    private HttpApi api;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        // api is the application's shared instance, so the cookie state that is cleared next
        // carries over between calls within one test.
        api = app.getApi();
        api.clearCookies();
    }

    /** An HttpApi whose api_base_url is base. */
    private HttpApi apiAt(final String base) {
        final Resources res = app.getResources();
        return new HttpApi(null, new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                // getString returns base for every resource id, not only the base URL's, so any
                // other string the API reads from resources is base as well.
                return new Resources(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) {
                    @Override
                    public String getString(int id) {
                        return base;
                    }
                };
            }
        }, app);
    }

    private static List<String> names(List<ListInfo> rows) {
        // Order is kept, so the search tests compare both the names and the order the server sent
        // them in.
        List<String> names = new ArrayList<String>();
        for (ListInfo row : rows) {
            names.add(row.getShopName());
        }
        return names;
    }

    @Test
    public void aFailingEnvelopeGivesNullAnEmptyListOrTheEnvelope() throws Exception {
        // A failing envelope makes the detail lookups return null and the list lookup return an
        // empty list, rather than throwing.
        assertNull(api.QueryTicketsInfoTask("s-none"));
        assertNull(api.QueryHotelInfoTask("s1001"));
        assertTrue(api.getOrderInfoDetailInfo("1").isEmpty());

        // Calls that return BaseResult hand back the envelope itself: status field a is "1" and c
        // carries the server's message.
        BaseResult order = api.H5yuDingTask(new YuDingInfo());
        assertEquals("1", order.getA());
        assertEquals("请先登录", order.getC());
        assertEquals("1", api.getRegiserMSM("13900000000", "0000"));
        assertEquals("0", api.postYC("NK-none", "S001").getStatus());
        assertEquals("年卡不存在", api.postYC("NK-none", "S001").getMsg());
    }

    @Test
    public void theServerDownIsNetworkUnavailableAndBadJsonAParseError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back just below.
        HttpServer bad = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        bad.createContext("/", exchange -> {
            // getWeather gets valid JSON that lacks the envelope; every other path gets HTML.
            byte[] body = (exchange.getRequestURI().getPath().contains("getWeather") ? "{\"x\":1}" : "<html>oops")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        bad.start();
        String base = "http://127.0.0.1:" + bad.getAddress().getPort() + "/lslv_app/";
        try {
            // HTML where JSON is expected raises HttpParseException.
            apiAt(base).getAdList();
            fail("malformed JSON");
        } catch (HttpParseException expected) {
        }
        try {
            apiAt(base).getWeather();
            fail("no envelope");
        } catch (HttpParseException expected) {
        }
        // Once the server is stopped, the same call cannot connect and raises
        // NetworkUnavailableException instead, which tells transport failures apart from parse
        // failures.
        bad.stop(0);
        try {
            apiAt(base).getAdList();
            fail("server down");
        } catch (NetworkUnavailableException expected) {
        }
    }

    @Test
    public void theSessionCookieIsStoredSentAndCleared() throws Exception {
        api.login("13800000001", "123456");
        // Logging in stores the session cookie in shared preferences under the app's cookie key;
        // later calls send it.
        String session = SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), "");
        assertTrue(session.length() > 0);

        assertEquals("0", api.AddContact("王小溧", "13800000001", "溧水区通济街1号").getA());
        assertEquals("王小溧", api.QueryAddress().get(0).getConsigneeName());

        // clearCookies empties that preference, so the address list comes back empty and adding a
        // contact returns the login message.
        api.clearCookies();
        assertEquals("", SharedPreferenceUtil.getString(AppConfig.getAppCookieKey(), ""));
        assertTrue(api.QueryAddress().isEmpty());
        assertEquals("请先登录", api.AddContact("王小溧", "13800000001", "溧水区").getC());
    }

    @Test
    public void searchFiltersAndPagingReachTheServer() throws Exception {
        // the home screen's form: int 0, 0 for no position, keyword "热门", district-wide area
        assertEquals(List.of("天生桥风景区", "无想山国家森林公园"),
                names(api.getSearchResultList("1", "热门", 0, 0, 1, 2, 0, "", "320117", "", "")));
        // Page 2 with a page size of 2 holds one row, so the keyword matches three places in all.
        assertEquals(List.of("石臼湖"), names(api.getSearchResultList("1", "热门", 0, 0, 2, 2, 0, "", "320117", "", "")));
        // With no keyword, 1 as the seventh argument and "1" as the tenth, the server returns
        // these two places, in this order.
        assertEquals(List.of("永寿塔", "石臼湖"), names(api.getSearchResultList("1", "", 0, 0, 1, 10, 1, "", "", "1", "")));
        assertEquals("天生桥风景区", names(api.getSearchResultList("1", "", 0, 0, 1, 10, 2, "101", "", "", "")).get(0));

        // the list screens' form: Double position, nearest first, within a distance, one town
        Double lon = 119.020, lat = 31.595;
        List<ListInfo> near = api.getSearchResultList("9", "", lon, lat, 1, 10, 0, "", "32011702", "", "1");
        assertEquals(List.of("白马蓝莓园", "石山下村"), names(near));
        assertEquals("0m", near.get(0).getDistance());
        // Narrowing the last argument from "1" to "0.5" cuts the two nearby hits down to one.
        assertEquals(1, api.getSearchResultList("9", "", lon, lat, 1, 10, 0, "", "32011702", "", "0.5").size());

        // the other paged calls: (avgpage, page) and (page, avgpage)
        assertEquals(1, api.getRecommentInfo(3, 2).size());
        // Page 2 at one guide per page gives the second guide of shop s1001.
        assertEquals("天生桥英语讲解", api.getTravelManagerList(2, 1, "s1001").get(0).getGuideTourName());
    }
}
