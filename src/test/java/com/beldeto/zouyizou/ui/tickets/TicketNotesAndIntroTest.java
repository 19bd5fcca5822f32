/*
 * Robolectric tests for the booking-notes and intro screens, built on the open helper that
 * SpotPagesTest also calls. open turns alternating key and value strings into Intent extras, runs
 * the activity through setup and settles once. Each test then checks list texts, window texts or
 * the HTML last loaded into a WebView.
 */
package com.beldeto.zouyizou.ui.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

/** Booking notes and the spot's intro pages. */
@RunWith(RobolectricTestRunner.class)
public class TicketNotesAndIntroTest {

    /**
     * Extras arrive as key, value pairs: ("shopId", "s1001", "type", "10") puts two string extras,
     * while an odd count makes extras[i + 1] throw ArrayIndexOutOfBoundsException. Screens.prepare
     * runs before the Intent is built and one settle follows setup, so callers receive an activity
     * that has already settled once.
     */
    static <T extends Activity> T open(Class<T> screen, String... extras) throws Exception {
        Screens.prepare();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup drives create, start, postCreate, resume and visible, so the views exist by the
        // time tests look them up.
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(1);
        return a;
    }

    @Test
    public void bookingNotesListTheShopsGoods() throws Exception { // T14
        TicketYuDingDTActivity a = open(TicketYuDingDTActivity.class, "shopId", "s1001", "type", "10");
        List<String> texts = Screens.texts(a.findViewById(R.id.yudingList));
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("天生桥成人票", "天生桥儿童票")));
    }

    @Test
    public void bookingNotesPageShowsTheNotice() throws Exception { // T15
        TicketYuDingDTNewActivity a = open(TicketYuDingDTNewActivity.class, "shopId", "s9001", "type", "10");
        WebView web = a.findViewById(R.id.article_detail_activity_webview);
        // getLastLoadDataWithBaseURL holds only the most recent loadDataWithBaseURL call, so the
        // notice must be the last content loaded, and the exact HTML is compared, tags included.
        assertEquals("<p>李巷红色村预订须知：请携带身份证入园，门票当日有效。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void guideSpotIntroIsRenderedAsHtml() throws Exception { // T16
        GuideDetail_IntroActivity a = open(GuideDetail_IntroActivity.class, "landscapeId", "v1001");
        WebView web = a.findViewById(R.id.intrc_detail);
        assertEquals("<p>天生桥开凿于明洪武年间，横跨胭脂河。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void introAndOpeningTimePagesShowTheirExtras() throws Exception { // T17
        // Both screens get the same title_text and intro_text extras, and each must show both
        // strings, the opening-time screen included, whose time still travels under intro_text.
        for (Class<? extends Activity> screen : Arrays.asList(TicketsIntroActivity.class, TicketsOpenTimeActivity.class)) {
            List<String> texts = Screens.texts(open(screen, "title_text", "永寿塔", "intro_text", "08:00-17:00")
                    .getWindow().getDecorView());
            assertTrue(texts.toString(), texts.containsAll(Arrays.asList("永寿塔", "08:00-17:00")));
        }
    }
}
