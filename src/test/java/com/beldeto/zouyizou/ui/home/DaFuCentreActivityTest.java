/*
 * Opens the centre screens with a choose extra and checks the title bar text and what the web view
 * was given. The car page and the visitor centre arrive as inline HTML data, while choose 2 loads
 * a URL ending in the comfort page. The open helper resets shared state, starts the screen with
 * the extra, runs setup and settles before anything is read.
 */
package com.beldeto.zouyizou.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.beldeto.zouyizou.Screens;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The smart-service pages: DaFuCentreActivity and VisitorCentreActivity. */
@RunWith(RobolectricTestRunner.class)
public class DaFuCentreActivityTest {

    private Activity open(Class<? extends Activity> screen, int choose) throws Exception {
        Screens.prepare();
        // The choose value picks which page the screen shows; 5 gives the car page and 2 the
        // comfort page, as the test below asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("choose", choose);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.settle(1);
        return activity;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.top_title)).getText().toString();
    }

    private static WebView web(Activity activity) {
        return activity.findViewById(R.id.visitor_centre_activity_webview);
    }

    @Test
    public void showsTheServersPageOrTheComfortPageForTheGuideEntry() throws Exception { // H14
        Activity car = open(DaFuCentreActivity.class, 5);
        assertEquals("铛铛车", title(car));
        // getLastLoadDataWithBaseURL is used because this page arrives as HTML text, while the
        // comfort page is checked through getLastLoadedUrl.
        assertTrue(shadowOf(web(car)).getLastLoadDataWithBaseURL().data.contains("铛铛车每天"));

        Activity guide = open(DaFuCentreActivity.class, 2);
        assertEquals("舒适度", title(guide));
        assertTrue(shadowOf(web(guide)).getLastLoadedUrl().endsWith("/comfort.jsp"));
    }

    @Test
    public void visitorCentreShowsTheCentresPage() throws Exception { // H15
        Activity centre = open(VisitorCentreActivity.class, 0);
        assertEquals("游客中心", title(centre));
        assertTrue(shadowOf(web(centre)).getLastLoadDataWithBaseURL().data.contains("永阳街道通济街1号"));
    }
}
