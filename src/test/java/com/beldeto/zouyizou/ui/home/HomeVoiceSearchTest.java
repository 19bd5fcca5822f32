/*
 * Checks voice search on the launcher. With no speech set, holding and releasing the mic in the
 * search tab toasts a retry prompt. With the zouyizou.speech system property set, the tab shows a
 * recognising state, then the recognised word, and starts a scenery search for it. A second test
 * opens the voice search screen from the home overlay and checks its prompt texts for search keys
 * 1 and 2.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;
import com.zenronor.zouyizou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeVoiceSearchTest {

    /**
     * The speech property is global to the JVM, so it is cleared after every test to keep it from
     * reaching others.
     */
    @After
    public void silence() {
        System.clearProperty("zouyizou.speech");
    }

    static void touch(View button, int action) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same time and point are enough for the mic's press handling; the
        // events carry no meta state.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
    }

    @Test
    public void holdingTheMicSearchesWhatWasSaidAsScenery() throws Exception { // SE8 (tab 搜索)
        Screens.prepare();
        Activity a = Screens.launch();
        ZhlsMenuAcitivity.mTabHost.setCurrentTab(1);
        Screens.settle(1);
        View tab = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("搜索").getView();
        View mic = tab.findViewById(R.id.home_voice_search_activity_voice_button);
        // With no speech property set, the press yields nothing recognised and the retry toast
        // appears.
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        Screens.settle(1);
        assertTrue(Screens.texts(ShadowToast.getLatestToast().getView()).contains("没有听清，请再说一遍"));
        System.setProperty("zouyizou.speech", "天生桥");
        touch(mic, MotionEvent.ACTION_DOWN);
        touch(mic, MotionEvent.ACTION_UP);
        assertTrue(Screens.texts(tab).contains("正在识别~~~"));
        // Idling the main looper between the two checks lets the recognising text be seen before
        // the result replaces it.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screens.texts(tab).containsAll(Arrays.asList("为您搜索", "天生桥")));
        Screens.settle(1);
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("天生桥", search.getStringExtra("keyword"));
        assertEquals("1", search.getStringExtra("type"));
    }

    @Test
    public void guideOverlayOpensTheVoiceSearchScreen() throws Exception { // SE8 (HomeVoiceSearchActivity)
        Screens.prepare();
        Activity a = Screens.launch();
        a.findViewById(R.id.zhuangyuan).performClick();
        Intent voice = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeVoiceSearchActivity.class.getName(), voice.getComponent().getClassName());
        assertEquals("1", voice.getStringExtra("searchKey"));
        Activity screen = Robolectric.buildActivity(HomeVoiceSearchActivity.class, voice).setup().get();
        assertTrue(Screens.texts(screen.getWindow().getDecorView())
                .containsAll(Arrays.asList("搜索", "请大声说出您想要找", "景点")));
        // Reuses the same intent with searchKey changed to 2 to get the food variant of the
        // prompt.
        screen = Robolectric.buildActivity(HomeVoiceSearchActivity.class, voice.putExtra("searchKey", "2")).setup().get();
        assertTrue(Screens.texts(screen.getWindow().getDecorView()).contains("美食"));
    }
}
