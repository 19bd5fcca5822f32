package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TicketsGuideActivityTest {

    @Test
    public void tappedGuideRowStartsItsTrack() throws Exception { // T1, T3
        Screens.prepare();
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:18080/lslv_app/sound/v1002.mp3";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(90000, 0));
        TicketsGuideActivity a = Robolectric.buildActivity(TicketsGuideActivity.class,
                new Intent(app, TicketsGuideActivity.class).putExtra("shopId", "s1001").putExtra("fromType", ""))
                .setup().get();
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.guide_sound_list)).getActureListView();
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("天生桥", "胭脂河", "游船码头")));

        list.getChildAt(1).findViewById(R.id.play).performClick();
        Screens.settle(1);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(url, start.getStringExtra("url"));
        Robolectric.buildService(GuideAcPlayerService.class, start).create().startCommand(0, 1);
        Screens.settle(1);
        assertTrue(GuideAcPlayerService.acmMediaPlayer.isPlaying());
    }
}
