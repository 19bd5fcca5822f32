/*
 * Robolectric tests of NewTicketsDetailActivity, the spot detail screen, opened by shopId. They
 * check the spot texts, sound playback surviving a trip to another screen, and tiles that start
 * nothing while the detail is missing. They also check the tiles that open tickets, guide, intro
 * and VR screens, and a favourite reaching StubServer. open runs Screens.prepare and builds the
 * screen through create, start and resume.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.alibaba.fastjson.JSONObject;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.StubServer;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewTicketsDetailActivityTest {

    static NewTicketsDetailActivity open(String shopId) throws Exception {
        Screens.prepare();
        return Robolectric.buildActivity(NewTicketsDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NewTicketsDetailActivity.class).putExtra("shopId", shopId)).setup().get();
    }

    @Test
    public void showsTheSpotAndPlaysItsSound() throws Exception { // T10
        String sound = "http://127.0.0.1:18080/lslv_app/img/s1001_sound.mp3";
        // The sound source is registered with a 60000 ms duration before the screen is built, so
        // ShadowMediaPlayer has media info when the screen sets that source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        Screens.prepare();
        ActivityController<NewTicketsDetailActivity> screen = Robolectric.buildActivity(NewTicketsDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NewTicketsDetailActivity.class).putExtra("shopId", "s1001")).setup();
        NewTicketsDetailActivity a = screen.get();
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("天生桥风景区", "08:00-17:30",
                "南京市溧水区天生桥风景区", "明代人工开凿的天然石桥，胭脂河穿桥而过。")));
        a.findViewById(R.id.btn_play).performClick();
        Screens.settle(1);
        // The player is read from the activity's frMediaPlayer field, since the screen exposes no
        // getter for it.
        MediaPlayer player = ReflectionHelpers.getField(a, "frMediaPlayer");
        assertTrue(player.isPlaying());
        // EMULATE makes calls made in a wrong player state behave as on a device instead of
        // throwing, so the lifecycle round trip checks real behaviour.
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device
        // Pause, stop, restart, start and resume copy a return from another screen, and playback
        // must still be running afterwards.
        screen.pause().stop().restart().start().resume(); // back from a sub-screen
        assertTrue(player.isPlaying());
    }

    @Test
    public void tilesWaitForTheDetailAndTheGuideTileNeedsNoImage() throws Exception { // T11
        // With a shop that fails to load, every tile in the list, the play button included, must
        // start nothing.
        NewTicketsDetailActivity a = open("nope"); // the detail fails to load
        for (int id : new int[] {R.id.jiangjie_layout, R.id.mpyd_layout, R.id.ywzy_layout, R.id.scenery_pot_layout,
                R.id.jdpj_layout, R.id.zbfw_layout, R.id.vr_layout, R.id.btn_play}) {
            a.findViewById(id).performClick();
        }
        assertEquals(null, shadowOf(a).getNextStartedActivity());
        // Only the intro tile works without the detail.
        a.findViewById(R.id.jqjj_layout).performClick();
        assertEquals(TicketsDetail_IntroActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a = open("s1005"); // no images
        // s1005 has no images, yet the guide tile still opens TicketsGuideActivity with its
        // shopId.
        a.findViewById(R.id.jiangjie_layout).performClick();
        Intent guide = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketsGuideActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("s1005", guide.getStringExtra("shopId"));
    }

    @Test
    public void tilesOpenTicketsAndVrOrSayVrIsComing() throws Exception { // T11
        NewTicketsDetailActivity a = open("s1001");
        a.findViewById(R.id.mpyd_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketsGetActivity.class.getName(), next.getComponent().getClassName());
        // The ticket screen is titled with the spot name, and the VR page adds 全景游 to that name.
        assertEquals("天生桥风景区", next.getStringExtra("title"));
        a.findViewById(R.id.vr_layout).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("天生桥风景区全景游", next.getStringExtra("title"));
        // s1003 has no VR page, so the tile shows the coming-soon toast instead of opening a
        // screen.
        open("s1003").findViewById(R.id.vr_layout).performClick();
        assertEquals("全景游正在建设中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteReachesTheServer() throws Exception { // T12
        NewTicketsDetailActivity a = open("s1004");
        ZHApplication app = ZHApplication.getInstance();
        // Login is set after the screen opens, so the favourite click relies on login state read
        // at click time.
        app.setUser(((HttpApi) app.getApi()).login("13800000003", "qwerty"));
        app.setIslogin(true);
        a.topTitleLayout.getRight_first_image().performClick();
        Screens.settle(1);
        // The favourite request must go out with ActionCode.INTENT_FAV.
        assertTrue(Screens.sent(ActionCode.INTENT_FAV));
        JSONObject fav = null;
        for (Object o : StubServer.get().userData("u1003").getJSONArray("favorites")) {
            // If several entries match, the last one wins, and it must record type "10" for a
            // spot.
            fav = "s1004".equals(((JSONObject) o).getString("id")) ? (JSONObject) o : fav;
        }
        assertNotNull(fav);
        assertEquals("10", fav.getString("type"));
    }
}
