package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.beldeto.zouyizou.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ZhlsMenuAcitivityTest {

    @Test
    public void launcherShowsTheFiveTabsAndTheHomePageFromTheServer() throws Exception {
        Screens.prepare();
        Activity activity = Screens.launch();

        assertTrue(activity instanceof ZhlsMenuAcitivity);
        assertEquals(Arrays.asList("虚拟游", "搜索", "首页", "服务", "我的"), Screens.tabLabels(activity));
        assertEquals(2, ZhlsMenuAcitivity.mTabHost.getCurrentTab());
        List<String> home = Screens.texts(((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("首页").getView());
        assertTrue(home.toString(), home.containsAll(Arrays.asList(
                "12℃/22℃", "溧水区发布春季旅游线路", "天生桥风景区", "无想山国家森林公园")));
    }
}
