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
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(60000, 0));
        NewTicketsDetailActivity a = open("s1001");
        List<String> texts = Screens.texts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("天生桥风景区", "08:00-17:30",
                "南京市溧水区天生桥风景区", "明代人工开凿的天然石桥，胭脂河穿桥而过。")));
        a.findViewById(R.id.btn_play).performClick();
        Screens.settle(1);
        assertTrue(((MediaPlayer) ReflectionHelpers.getField(a, "frMediaPlayer")).isPlaying());
    }

    @Test
    public void tilesOpenTicketsAndVrOrSayVrIsComing() throws Exception { // T11
        NewTicketsDetailActivity a = open("s1001");
        a.findViewById(R.id.mpyd_layout).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketsGetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("天生桥风景区", next.getStringExtra("title"));
        a.findViewById(R.id.vr_layout).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("天生桥风景区全景游", next.getStringExtra("title"));
        open("s1003").findViewById(R.id.vr_layout).performClick();
        assertEquals("全景游正在建设中...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouriteReachesTheServer() throws Exception { // T12
        NewTicketsDetailActivity a = open("s1004");
        ZHApplication app = ZHApplication.getInstance();
        app.setUser(((HttpApi) app.getApi()).login("13800000003", "qwerty"));
        app.setIslogin(true);
        a.topTitleLayout.getRight_first_image().performClick();
        Screens.settle(1);
        assertTrue(Screens.sent(ActionCode.INTENT_FAV));
        JSONObject fav = null;
        for (Object o : StubServer.get().userData("u1003").getJSONArray("favorites")) {
            fav = "s1004".equals(((JSONObject) o).getString("id")) ? (JSONObject) o : fav;
        }
        assertNotNull(fav);
        assertEquals("10", fav.getString("type"));
    }
}
