/*
 * Exercises two background tasks through their visible effects. The re-login test seeds stored
 * credentials, runs the login task, then checks the app's current user and the broadcast to the
 * personal screens. The upload test first submits a comment for an unknown shop and expects a
 * failure toast with the screen left open. It then picks a generated photo through the screen's
 * picker result and expects a success toast, two refresh broadcasts, a finishing screen and one
 * more photo in the API's list.
 */
package com.beldeto.zouyizou.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.photo.PhotoUpLoadActivity;
import com.zenronor.zouyizou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TasksTest {

    /**
     * Collects the action of every broadcast sent so far, so tests can check membership without
     * caring about order.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    /** The text of the latest toast in the app's toast layout. */
    private String toast() {
        return Screens.texts(ShadowToast.getLatestToast().getView()).toString();
    }

    @Test
    public void silentReLoginStoresTheUserAndTellsThePersonalScreens() throws Exception { // ST4
        Screens.prepare();
        // The stored mobile and the second value are written before the task runs; the stored
        // mobile is what the user's mobile must match afterwards.
        SharedPreferenceUtil.setString("mobile", "13800000002");
        SharedPreferenceUtil.setString("wtf", "abcdef");
        new LoginTask(RuntimeEnvironment.getApplication()).execute();
        Screens.settle(1);
        assertEquals("13800000002", ZHApplication.getInstance().getUserInfo().getMobile());
        assertTrue(broadcasts().contains(ActionCode.INTENT_FACE_METHOD));
    }

    @Test
    public void uploadResultToastsAndOnSuccessRefreshesThePhotoWalls() throws Exception { // ST5
        Screens.prepare();
        ZHApplication app = ZHApplication.getInstance();
        app.setUser(app.getApi().login("13800000003", "qwerty"));
        app.setIslogin(true);
        Intent comment = new Intent().putExtra("fromTicketsDetailActivity", true).putExtra("shopId", "nope");
        Activity activity = Robolectric.buildActivity(PhotoUpLoadActivity.class, comment).setup().get();
        ((EditText) activity.findViewById(R.id.upload_content)).setText("好");
        activity.findViewById(R.id.upload_submit).performClick();
        Screens.settle(1);
        assertEquals("[没有找到该商家]", toast());
        // On failure the screen stays open, in contrast to the finish checked after a successful
        // upload.
        assertFalse(activity.isFinishing());

        // Counted before the second upload so the final assertion shows exactly one photo was
        // added.
        int before = app.getApi().getMyPhotoList().size();
        activity = Robolectric.buildActivity(PhotoUpLoadActivity.class, new Intent()).setup().get();
        activity.findViewById(R.id.upload_add).performClick();
        File photo = File.createTempFile("photo", ".png");
        // A small real PNG file is written so the screen receives a readable image URI, as a
        // picker result would give.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new FileOutputStream(photo));
        // Answers the request the add button started, returning the file URI as RESULT_OK data.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(photo)));
        activity.findViewById(R.id.upload_submit).performClick();
        Screens.settle(1);
        assertEquals("[上传成功]", toast());
        assertTrue(broadcasts().contains(ActionCode.INTENT_REFRESH_HANDSPHOTO));
        assertTrue(broadcasts().contains(ActionCode.INTENT_REFRESH_OTHERHANDSPHOTO));
        assertTrue(activity.isFinishing());
        assertEquals(before + 1, app.getApi().getMyPhotoList().size());
    }
}
