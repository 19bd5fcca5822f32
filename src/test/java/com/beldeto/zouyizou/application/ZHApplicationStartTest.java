/*
 * Checks what ZHApplication sets up when Robolectric creates it: its static instance, an HttpApi,
 * an initialised ImageLoader and a .nomedia file in the app's SD folder. It also checks that after
 * a real launch against the stub server, the shown screen is recorded as the current activity.
 */
package com.beldeto.zouyizou.application;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.beldeto.core.global.AppConfig;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ZHApplicationStartTest {

    @Test
    public void onCreateSetsUpTheInstanceApiImageLoaderAndNomedia() { // A1
        // Robolectric's application is the same object the static getInstance() returns.
        assertSame(RuntimeEnvironment.getApplication(), ZHApplication.getInstance());
        assertTrue(ZHApplication.getInstance().getApi() instanceof HttpApi);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(new File(AppConfig.getAppSDPath(), ".nomedia").exists());
    }

    @Test
    public void theShownScreenIsKeptAsTheCurrentActivity() throws Exception { // A7
        // launch() starts the launcher activity and runs the looper for five seconds of the app's
        // clock before the check.
        Screens.prepare();
        Activity activity = Screens.launch();
        assertSame(activity, ZHApplication.getInstance().getCurrentActivity());
    }
}
