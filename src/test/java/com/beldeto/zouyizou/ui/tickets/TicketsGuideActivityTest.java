/*
 * Robolectric tests for the guide-sound screens: row clicks, audio playback through
 * GuideAcPlayerService, the map button, back handling and paging. Every test prepares Screens,
 * clears the service's static acmMediaPlayer before and after, and registers a 90-second media
 * info for URL so ShadowMediaPlayer can play it. playRow1 taps the play control on a row, takes
 * the service Intent the screen starts and runs that service by hand through
 * Robolectric.buildService. Tests then read the shared player, the activity's static txt_introduce
 * view, the posted notification and the values the screen writes to SharedPreferenceUtil.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.model.Guide;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.beldeto.zouyizou.zgaopeng.TravelManagerDetailActivity;
import com.zenronor.zouyizou.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TicketsGuideActivityTest {
    /**
     * The sound of row position 1 on spot s1001, the row that holds v1002; playRow1 asserts that
     * the started service receives this URL.
     */
    static final String URL = "http://127.0.0.1:18080/lslv_app/sound/v1002.mp3";
    Application app;

    @Before
    public void setUp() throws Exception {
        Screens.prepare();
        app = RuntimeEnvironment.getApplication();
        // Clearing the static player before each test stops one left by an earlier test from
        // making isPlaying or the resume path pass.
        GuideAcPlayerService.acmMediaPlayer = null;
        // MediaInfo(90000, 0) gives a 90,000 ms track with no preparation delay; the 45,000 ms
        // seek later falls inside it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(90000, 0));
    }

    @After
    public void dropThePlayer() {
        GuideAcPlayerService.acmMediaPlayer = null; // a static that outlives the test's Android
    }

    /**
     * Always passes shopId s1001, and fromType selects the mode, "HOME" or "". Unlike the other
     * helpers it neither prepares nor settles, since setUp does the preparing.
     */
    static <T extends Activity> T open(Class<T> screen, String fromType) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("shopId", "s1001").putExtra("fromType", fromType)).setup().get();
    }

    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.guide_sound_list)).getActureListView();
    }

    /** Taps the play control of row 1 and runs the service the screen starts. */
    static void playRow1(Activity a) {
        // getChildAt(1) is the second attached row view, which exists only because setup laid the
        // list out; the play view is clicked, not the row.
        list(a).getChildAt(1).findViewById(R.id.play).performClick();
        Screens.settle(1);
        // getNextStartedService consumes the Intent, so each playRow1 call takes the service start
        // made by its own tap.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(URL, start.getStringExtra("url"));
        // startCommand(0, 1) passes no flags and start id 1, and the settle after it runs before
        // any test checks the player.
        Robolectric.buildService(GuideAcPlayerService.class, start).create().startCommand(0, 1);
        Screens.settle(1);
    }

    @Test
    public void tappedGuideRowStartsItsTrack() { // T1, T3
        TicketsGuideActivity a = open(TicketsGuideActivity.class, "");
        assertTrue(Screens.texts(list(a)).containsAll(Arrays.asList("天生桥", "胭脂河", "游船码头")));
        playRow1(a);
        assertTrue(GuideAcPlayerService.acmMediaPlayer.isPlaying());
        // txt_introduce is static, so it is read from the class, and it must hold the intro text
        // of the row that started playing.
        assertEquals("胭脂河因两岸赭红色岩石得名。", TicketsGuideActivity.txt_introduce.getText().toString());
        NotificationManager notices = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by the screen's NOTIFICATION_ID, and its title must be the
        // playing row's name.
        assertEquals("胭脂河", shadowOf(notices).getNotification(TicketsGuideActivity.NOTIFICATION_ID)
                .extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void homeRowsOpenTheSpotGuideAndToursOpenTheirDetail() { // T2
        TicketsGuideActivity a = open(TicketsGuideActivity.class, "HOME");
        // In HOME mode a row opens TicketsGuideActivity2 with the row's own spot id as shopId, not
        // the parent spot s1001.
        list(a).performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TicketsGuideActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("v1002", next.getStringExtra("shopId"));
        ((RadioButton) a.findViewById(R.id.travel_manager)).setChecked(true);
        // Checking the tours tab refills the list with guide tours, and tour row 0 opens its
        // detail with the tour's guideTourId.
        Screens.settle(1);
        assertTrue(Screens.texts(list(a)).toString(), Screens.texts(list(a)).contains("天生桥英语讲解"));
        list(a).performItemClick(null, 0, 0);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(TravelManagerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t1001", next.getStringExtra("guideTourId"));
    }

    @Test
    public void guideRowsOutsideHomeOpenNothingAfterTheToursTab() { // T2, T7
        for (Class<? extends Activity> screen : Arrays.asList(TicketsGuideActivity.class, TicketsGuideActivity2.class)) {
            // For both guide screens, switching to the tours tab and back to the sights tab must
            // leave row clicks starting nothing when not in HOME mode.
            Activity a = open(screen, "");
            ((RadioButton) a.findViewById(R.id.travel_manager)).setChecked(true);
            ((RadioButton) a.findViewById(R.id.sights_guide)).setChecked(true);
            Screens.settle(1);
            list(a).performItemClick(null, 1, 1);
            assertEquals(null, shadowOf(a).getNextStartedActivity());
        }
    }

    @Test
    public void pausedTrackResumesWhenItsSavedRowIsNotInThisList() { // T4, T6
        playRow1(open(TicketsGuideActivity.class, ""));
        // Pausing keeps the player and its track, so a new screen instance can resume it instead
        // of starting another.
        GuideAcPlayerService.acmMediaPlayer.pause();
        SharedPreferenceUtil.setInt("position", 5); // the row it had on a spot with more guide spots
        // The saved position 5 lies past the three rows of s1001, yet the sound icon must still
        // resume the paused track.
        TicketsGuideActivity a = open(TicketsGuideActivity.class, "");
        a.findViewById(R.id.img_sound_icon).performClick();
        assertTrue(GuideAcPlayerService.acmMediaPlayer.isPlaying());
    }

    @Test
    public void soundIconWithoutTrackAsksForARow() { // T4
        TicketsGuideActivity a = open(TicketsGuideActivity.class, "");
        a.findViewById(R.id.img_sound_icon).performClick();
        // Before any track plays the icon only toasts; after playRow1 the same icon pauses the
        // player.
        assertEquals("无法获取播放链接~请选播放条目！", ShadowToast.getTextOfLatestToast());
        playRow1(a);
        a.findViewById(R.id.img_sound_icon).performClick();
        assertTrue(!GuideAcPlayerService.acmMediaPlayer.isPlaying());
        SeekBar bar = a.findViewById(R.id.SoundSeekBar);
        // The listener is taken from the shadow and called in start, change, stop order as a drag
        // would; progress 45000 is in milliseconds, so 45000 / 1000 gives the 45 checked below.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        drag.onProgressChanged(bar, 45000, true);
        drag.onStopTrackingTouch(bar);
        Screens.settle(0);
        // After the seek, the paused player must be playing again.
        assertTrue(GuideAcPlayerService.acmMediaPlayer.isPlaying());
        assertEquals(45, GuideAcPlayerService.acmMediaPlayer.getCurrentPosition() / 1000);
    }

    @Test
    public void thirdMapTapAsksAVisitorToLogIn() { // T5
        TicketsGuideActivity a = open(TicketsGuideActivity.class, "");
        // The title's right button is the map control.
        View map = ((TopTitleLayout) a.findViewById(R.id.title_layout)).getRightButton();
        map.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("s1001", next.getStringExtra("viewspotId"));
        // The second and third taps are not checked for a started screen; after the third, the
        // latest dialog must be an AlertDialog.
        map.performClick();
        map.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    @Test
    public void backKeepsThePlayingTrackForTheNextVisit() { // T6
        TicketsGuideActivity a = open(TicketsGuideActivity.class, "");
        playRow1(a);
        // onKeyDown is called directly with a back key, so the screen's own back handling runs and
        // must save the playing URL under mediaUrl.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(URL, SharedPreferenceUtil.getString("mediaUrl", null));
        // A new instance opened with the same extras must show the play layout and the saved
        // track's intro.
        TicketsGuideActivity again = open(TicketsGuideActivity.class, "");
        assertEquals(View.VISIBLE, again.findViewById(R.id.play_layout).getVisibility());
        assertEquals("胭脂河因两岸赭红色岩石得名。", TicketsGuideActivity.txt_introduce.getText().toString());
    }

    @Test
    public void loadMoreAddsTheNextGuideSpotsAndAnEmptyPageKeepsThem() { // T1
        // Spot s1002 is used because its first page fills 10 rows, against the three of s1001;
        // this test neither prepares nor settles beyond setUp.
        TicketsGuideActivity a = Robolectric.buildActivity(TicketsGuideActivity.class, new Intent(app,
                TicketsGuideActivity.class).putExtra("shopId", "s1002").putExtra("fromType", "")).setup().get();
        assertEquals(10, list(a).getAdapter().getCount());
        // Two load-more passes: the first adds two rows, 10 to 12, with 森林步道 last at index 11, and
        // the second must keep the 12 rows and the visible map button.
        for (int i = 0; i < 2; i++) {
            Screens.loadMore(a.getWindow().getDecorView(), R.id.guide_sound_list);
            assertEquals(12, list(a).getAdapter().getCount());
            assertEquals("森林步道", ((Guide) list(a).getAdapter().getItem(11)).getName());
            assertEquals(View.VISIBLE, ((TopTitleLayout) a.findViewById(R.id.title_layout)).getRightButton().getVisibility());
        }
    }

    @Test
    public void secondGuideScreenOpensSpotDetailInHomeMode() { // T7
        TicketsGuideActivity2 a = open(TicketsGuideActivity2.class, "HOME");
        // Position 2 is spot v1003, and in HOME mode the second screen opens its detail screen
        // rather than another guide list.
        list(a).performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewTicketsDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("v1003", next.getStringExtra("shopId"));
    }
}
