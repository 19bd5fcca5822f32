/*
 * Drives the guide audio service end to end. It starts the service with a play command for one
 * track and checks that the shared static player is playing. It then lets the track run out and
 * checks that the last broadcast reports the finish to the guide screens. Finally it destroys the
 * service and checks that the static player is cleared.
 */
package com.beldeto.zouyizou.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.constant.ActionCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideAcPlayerServiceTest {

    @Test
    public void playsTheTrackAndTellsTheGuideScreensWhenItEnds() throws Exception { // ST6
        String url = "http://127.0.0.1:18080/lslv_app/sound/a1.mp3";
        // Registers the URL with the shadow media player as a 3000 ms track; the shadow needs
        // media info for each data source it is given before it can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        Intent play = new Intent(RuntimeEnvironment.getApplication(), GuideAcPlayerService.class)
                .putExtra("MSG", 1).putExtra("url", url).putExtra("soundID", "a1").putExtra("txt_intruct", "天生桥");
        ServiceController<GuideAcPlayerService> service = Robolectric.buildService(GuideAcPlayerService.class, play)
                .create().startCommand(0, 1);
        Screens.settle(1);
        assertTrue(GuideAcPlayerService.acmMediaPlayer.isPlaying());

        // Settling further lets the track reach its end; the assertions take the last broadcast
        // sent, which must be the completion one.
        Screens.settle(3);
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent done = sent.get(sent.size() - 1);
        assertEquals(ActionCode.INTENT_SHOW_ACPLAY, done.getAction());
        assertEquals("Down", done.getStringExtra("type"));
        assertEquals("a1", done.getStringExtra("soundID"));

        service.destroy();
        assertNull(GuideAcPlayerService.acmMediaPlayer);
    }
}
