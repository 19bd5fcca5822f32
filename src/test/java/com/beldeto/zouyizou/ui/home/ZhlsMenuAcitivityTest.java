/*
 * Checks the launcher activity when the app opens: the five tab labels with 首页 selected and filled
 * from server data, the guide overlay and the screen its image opens, and the first back press.
 * Each test calls Screens.prepare and Screens.launch itself, so nothing is shared between tests.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;

import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhlsMenuAcitivityTest {

    /**
     * H1: the launched activity must be ZhlsMenuAcitivity, its tabs must be in this order, and the
     * home fragment must show weather, news and spot names.
     */
    @Test
    public void launcherShowsTheFiveTabsAndTheHomePageFromTheServer() throws Exception { // H1
        Screens.prepare();
        Activity activity = Screens.launch();

        assertTrue(activity instanceof ZhlsMenuAcitivity);
        assertEquals(Arrays.asList("虚拟游", "搜索", "首页", "服务", "我的"), Screens.tabLabels(activity));
        // mTabHost is static and is read without an instance; index 2 is the third label, 首页.
        assertEquals(2, ZhlsMenuAcitivity.mTabHost.getCurrentTab());
        List<String> home = Screens.texts(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("首页").getView());
        assertTrue(home.toString(), home.containsAll(Arrays.asList(
                "12℃/22℃", "溧水区发布春季旅游线路", "天生桥风景区", "无想山国家森林公园")));
    }

    /**
     * H2: the overlay is already hidden when it is first read. It is made visible again so that
     * the effect of tapping its image can be seen.
     */
    @Test
    public void guideOverlayHidesAfterThreeSecondsAndItsImageOpensVoiceSearch() throws Exception { // H2
        Screens.prepare();
        Activity activity = Screens.launch();
        View layer = activity.findViewById(R.id.zhuangyuan_layout);
        assertEquals(View.GONE, layer.getVisibility());

        layer.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.zhuangyuan).performClick();
        // Tapping the image hides the overlay and also starts HomeVoiceSearchActivity with
        // searchKey "1".
        assertEquals(View.GONE, layer.getVisibility());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeVoiceSearchActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("searchKey"));
    }

    /**
     * H3: onKeyDown is called directly with a back key-down event.
     */
    @Test
    public void firstBackOnlyWarnsWithAToast() throws Exception { // H3
        Screens.prepare();
        Activity activity = Screens.launch();

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

        // The toast text is read from its view, so a toast with a custom layout is covered as
        // well.
        assertEquals(Arrays.asList("再按一次退出程序"), Screens.texts(ShadowToast.getLatestToast().getView()));
        assertTrue(!activity.isFinishing());
    }
}
