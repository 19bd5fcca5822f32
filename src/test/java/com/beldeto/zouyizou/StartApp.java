package com.beldeto.zouyizou;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program: stubs/server, then the launcher activity with the real application, and
 * prints what the screen shows. Not a test (its name is outside Surefire's patterns); run it with
 * the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Screens.prepare();
        Activity activity = Screens.launch();
        System.out.println("== " + activity.getClass().getSimpleName() + " ("
                + activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()) + ")");
        System.out.println("tabs: " + Screens.tabLabels(activity));
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                System.out.println("tab " + fragment.getTag() + ": " + Screens.texts(fragment.getView()));
            }
        }
    }
}
