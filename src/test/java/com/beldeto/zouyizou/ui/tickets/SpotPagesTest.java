/*
 * Robolectric tests for the pages reached from a spot's screens: each test opens one activity with
 * a single id extra, then checks the texts shown, row clicks, started activities, toasts or
 * broadcasts. The open helper hands its key and id to TicketNotesAndIntroTest.open, so every
 * screen here is prepared, built through setup and settled the same way as in that class. texts
 * gathers every string under an activity's decor view through Screens.texts. The expected strings
 * and ids tie each test to the data the screens load for those ids.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.downloadmanager.DownloadManagerActivity;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.ui.loading.DaoLanActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The pages the spot screens open: guide map, downloads, 3D guide, reviews, questions, pictures. */
@RunWith(RobolectricTestRunner.class)
public class SpotPagesTest {

    /**
     * Passes the key and id as one extra pair, so the varargs that TicketNotesAndIntroTest.open
     * reads two at a time always arrive with an even count.
     */
    static <T extends Activity> T open(Class<T> screen, String key, String id) throws Exception {
        return TicketNotesAndIntroTest.open(screen, key, id);
    }

    /**
     * Reads the whole window rather than one view, so a text anywhere on the page counts.
     */
    static List<String> texts(Activity a) {
        return Screens.texts(a.getWindow().getDecorView());
    }

    @Test
    public void guideMapMarksTheGuideSpots() throws Exception { // T5, T23 (GuideMapActivity)
        List<String> texts = texts(open(GuideMapActivity.class, "viewspotId", "s1001"));
        // containsAll ignores order and extra texts, and on failure the message prints the full
        // list.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("天生桥风景区", "天生桥", "胭脂河", "游船码头")));
    }

    @Test
    public void downloadFetchesARowsSoundAndTellsTheGuideScreens() throws Exception { // T5 (DownloadManagerActivity)
        DownloadManagerActivity a = open(DownloadManagerActivity.class, "shopId", "s1001");
        ((PullToRefreshListView) a.findViewById(R.id.download_list)).getActureListView().performItemClick(null, 1, 1);
        // The toast and the broadcast are checked only after one settle following the click on the
        // inner list from getActureListView.
        Screens.settle(1);
        assertTrue(ShadowToast.showedToast("正在下载胭脂河"));
        // Only the last broadcast is inspected, so earlier broadcasts sent while the screen opened
        // do not matter; an empty list would throw from get instead of failing an assertion.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals(ActionCode.INTENT_SHOW_ACPLAY, sent.get(sent.size() - 1).getAction());
        assertEquals("Down", sent.get(sent.size() - 1).getStringExtra("type"));
    }

    @Test
    public void threeDGuideRowOpensTheSpotIntro() throws Exception { // T23 (DaoLanActivity)
        DaoLanActivity a = open(DaoLanActivity.class, "shopId", "s1001");
        ((PullToRefreshListView) a.findViewById(R.id.daolan_list)).getActureListView().performItemClick(null, 2, 2);
        // getNextStartedActivity returns null when nothing was started, so a click that starts
        // nothing fails with a NullPointerException on the next line.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(GuideDetail_IntroActivity.class.getName(), next.getComponent().getClassName());
        // Row position 2 on the s1001 list carries landscape v1003, passed under the landscapeId
        // key.
        assertEquals("v1003", next.getStringExtra("landscapeId"));
    }

    @Test
    public void reviewsQuestionsAndPicturesOfTheSpot() throws Exception { // T11, T22 (review, ask, picture pages)
        assertTrue(texts(open(SightReviewListActivity.class, "shopId", "s1001")).contains("石桥很壮观，河水清澈。"));
        // The ask page uses s9001 rather than s1001, the id whose questions hold the expected
        // text.
        ListView asks = ((PullToRefreshListView) open(CommonAskActivity.class, "shopId", "s9001")
                .findViewById(R.id.ask_list)).getActureListView();
        // Screens.texts is applied to the inner list only, so the question must appear inside a
        // list row.
        assertTrue(Screens.texts(asks).contains("村里可以停车吗？"));
        GridView pictures = open(DetailPictureAcitivity.class, "shopId", "s1001").findViewById(R.id.picture_grid);
        assertEquals(3, pictures.getAdapter().getCount()); // the "all" tile and the two pictures
    }
}
