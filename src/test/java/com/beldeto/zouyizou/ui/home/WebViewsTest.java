/*
 * Robolectric tests for the app's web-view screens. Each screen is opened through open() on the
 * same local page URL, and the tests check its title, the last URL its WebView loaded, how its
 * WebViewClient handles links and what its JavaScript bridges start. title(), web() and next()
 * read the title bar, the webview and the next started activity, and next() also asserts the
 * target class. The last test hosts WebViewFragment in a plain FragmentActivity whose intent
 * carries the url extra.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.beldeto.core.global.AppConfig;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.ui.tickets.H5YuDingActivity;
import com.beldeto.zouyizou.ui.tickets.YuDingActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewsTest {

    static final String URL = "http://127.0.0.1:18080/lslv_app/vr/x1.html";

    /**
     * Generic, so each test gets its own activity type back without a cast. Screens.prepare() runs
     * before every build, including the second open() inside one test.
     */
    static <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        Screens.prepare();
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(1);
        return a;
    }

    static String title(Activity a) {
        return ((TopTitleLayout) a.findViewById(R.id.title_layout)).getTitleView().getText().toString();
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webview);
    }

    /**
     * Consumes the next started intent, so two calls in a row check two different starts.
     */
    static Intent next(Activity a, Class<?> screen) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void webPageLoadsTheUrlWithTheCookieAndOpensCustomTour() throws Exception { // W1
        // The cookie is saved under the app's cookie key before the screen opens, and
        // CookieManager must then return it for URL.
        SharedPreferenceUtil.setString(AppConfig.getAppCookieKey(), "sid=w1");
        WebViewActivity a = open(WebViewActivity.class, new Intent().putExtra("url", URL).putExtra("isShow", true));
        assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie(URL).contains("sid=w1"));
        assertEquals("详情", title(a));
        a.findViewById(R.id.img_srdz).performClick();
        Intent sr = next(a, WebView_SRActivity.class);
        assertEquals("私人定制", sr.getStringExtra("title"));
        assertTrue(sr.getStringExtra("url").contains("customSelect.jsp"));
        ((WebViewActivity.back) shadowOf(web(a)).getJavascriptInterface("back")).gohome();
        assertTrue(a.isFinishing());
    }

    @Test
    public void secondaryPageKeepsLinksInTheViewAndReopensItself() throws Exception { // W2
        WebView_SRActivity a = open(WebView_SRActivity.class, new Intent().putExtra("url", URL)
                .putExtra("isShow", true));
        assertEquals("网页详情", title(a));
        // The client returns true for the link and loads it in the same WebView, so it becomes the
        // last loaded URL.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), URL + "?p=2"));
        assertEquals(URL + "?p=2", shadowOf(web(a)).getLastLoadedUrl());
        a.findViewById(R.id.img_srdz).performClick();
        assertEquals("私人定制", next(a, WebView_SRActivity.class).getStringExtra("title"));
        ((WebView_SRActivity.back) shadowOf(web(a)).getJavascriptInterface("back")).gohome();
        assertTrue(a.isFinishing());
    }

    @Test
    public void recommendationPageShortensTheTitleAndItsButtonOpensTheActivityPage() throws Exception { // W3
        RecommendInfo info = new RecommendInfo();
        // With isShowBut 1 and butRelateType 2, the button shows butContent and opens
        // butRelateContent in CommonWebViewUrlActivity.
        info.setIsShowBut("1");
        info.setButContent("立即报名");
        info.setButRelateType("2");
        info.setButRelateContent(URL + "?sign=1");
        WebViewUrlActivity a = open(WebViewUrlActivity.class, new Intent()
                .putExtra(WebViewUrlActivity.INTENT_TITLE, "溧水春季旅游线路发布会")
                .putExtra(WebViewUrlActivity.INTENT_URL, URL).putExtra(WebViewUrlActivity.INTENT_BEAN, info));
        // The 11-character title is cut to its first 9 characters followed by "...".
        assertEquals("溧水春季旅游线路发...", title(a));
        assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
        Screens.withText(a.findViewById(R.id.btn_layout), "立即报名").performClick();
        assertEquals(URL + "?sign=1", next(a, CommonWebViewUrlActivity.class)
                .getStringExtra(CommonWebViewUrlActivity.INTENT_URL));
        // A tel: link is not loaded in place; it starts an activity whose data string is the tel
        // address.
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "tel:02557211001");
        assertEquals("tel:02557211001", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void activityPageDialsTelLinksAndLoadsOthersInPlace() throws Exception { // W4
        CommonWebViewUrlActivity a = open(CommonWebViewUrlActivity.class, new Intent()
                .putExtra(CommonWebViewUrlActivity.INTENT_URL, URL));
        assertEquals("活动详情", title(a));
        assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "tel:02557211001");
        // On this screen a tel: link starts an ACTION_VIEW intent, while any other link loads in
        // the same WebView.
        assertEquals(Intent.ACTION_VIEW, shadowOf(a).getNextStartedActivity().getAction());
        shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), URL + "?p=2");
        assertEquals(URL + "?p=2", shadowOf(web(a)).getLastLoadedUrl());
    }

    @Test
    public void lanternPageShowsItsTitleAndClosesOnTheButton() throws Exception { // W5
        DHWebViewActivity a = open(DHWebViewActivity.class, new Intent().putExtra("url", URL));
        assertEquals("网页", title(a));
        assertEquals(URL, shadowOf(web(a)).getLastLoadedUrl());
        // The close image must finish the screen; reopened with fromtype home, the screen hides
        // its title bar.
        a.findViewById(R.id.image_close).performClick();
        assertTrue(a.isFinishing());
        a = open(DHWebViewActivity.class, new Intent().putExtra("url", URL).putExtra("fromtype", "home"));
        assertEquals(View.GONE, a.findViewById(R.id.title_layout).getVisibility());
    }

    @Test
    public void shoppingPagePayBridgeOpensTheOrderScreens() throws Exception { // W6
        HomeWebViewActivity a = open(HomeWebViewActivity.class, new Intent().putExtra("url", URL)
                .putExtra("fromtype", "zuhe"));
        // With fromtype zuhe the pay bridge is the two-argument CombinedPay. Goods type 12 opens
        // H5YuDingActivity tagged chihuo, and type 10 is checked after settle and opens
        // YuDingActivity with the ticket's name and record id.
        HomeWebViewActivity.CombinedPay pay = (HomeWebViewActivity.CombinedPay) shadowOf(web(a)).getJavascriptInterface("pay");
        pay.payGood("g2001", "12");
        Intent food = next(a, H5YuDingActivity.class);
        assertEquals("chihuo", food.getStringExtra("from"));
        assertEquals("g2001", food.getStringExtra("goodsId"));
        pay.payGood("g1001", "10");
        Screens.settle(1);
        Intent ticket = next(a, YuDingActivity.class);
        assertEquals("天生桥成人票", ticket.getStringExtra("ticketname"));
        assertEquals("g1001", ticket.getStringExtra("recordId"));
        // With fromtype tc and type 8, the bridge is the one-argument GoodsPay, and the order
        // screen receives both extras from the intent.
        a = open(HomeWebViewActivity.class, new Intent().putExtra("url", URL).putExtra("fromtype", "tc")
                .putExtra("type", "8"));
        ((HomeWebViewActivity.GoodsPay) shadowOf(web(a)).getJavascriptInterface("pay")).payGood("g1001");
        Intent other = next(a, H5YuDingActivity.class);
        assertEquals("tc", other.getStringExtra("from"));
        assertEquals("8", other.getStringExtra("type"));
    }

    @Test
    public void panoramaFragmentLoadsTheFixedPanorama() throws Exception { // W7 (unhosted: put in a plain activity)
        Screens.prepare();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("url", URL)).setup().get();
        // Although the host intent carries URL, the fragment loads a fixed panorama address and
        // shows its own title.
        WebViewFragment fragment = new WebViewFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertEquals("http://pano.tourapp.example/32010006/",
                shadowOf((WebView) fragment.getView().findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals("虚拟游", ((TopTitleLayout) fragment.getView().findViewById(R.id.title_layout))
                .getTitleView().getText().toString());
    }
}
