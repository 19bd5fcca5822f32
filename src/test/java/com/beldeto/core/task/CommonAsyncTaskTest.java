/*
 * Runs CommonAsyncTask subclasses with the background work inline and the main looper idled after
 * each run. The hooks record what they see in calls. One test checks that each exception type
 * reaches only its own hook, one that the default network failure closes the loading dialog and
 * shows a toast, and one that a null result counts as success.
 */
package com.beldeto.core.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.beldeto.core.R;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Each test starts with an empty calls list, because JUnit builds a new instance per test.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonAsyncTaskTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<String>();

    @Before
    public void setUp() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // setupActivity gives a created, started and resumed activity, which a dialog and a toast
        // need.
        activity = Robolectric.setupActivity(Activity.class);
    }

    @Test
    public void eachFailureReachesItsOwnHookAndNotTheSuccessHook() {
        // A loading id of -1 is used here; the null-result test shows that no dialog appears with
        // it.
        run(new Task(new NetworkUnavailableException("down"), -1));
        run(new Task(new HttpApiException("500"), -1));
        run(new Task(new HttpParseException("not json"), -1));

        // The order matches the order of the runs, and no success entry appears, so a failure
        // never reaches onAfterDoInBackgroup.
        assertEquals(List.of("network", "http", "parse"), calls);
    }

    @Test
    public void theDefaultFailureFeedbackIsAToastAndTheDialogCloses() {
        // A real string id makes the task show a loading dialog, and the background step records
        // whether that dialog is showing while it works.
        run(new CommonAsyncTask<String>(activity, R.string.core_tip) {
            @Override
            public String onDoInBackgroup() throws NetworkUnavailableException {
                calls.add(ShadowDialog.getLatestDialog().isShowing() ? "dialog" : "none");
                throw new NetworkUnavailableException("down");
            }

            @Override
            public void onAfterDoInBackgroup(String result) {
                calls.add("success");
            }
        });

        // Only "dialog" was recorded, so the dialog was up during the work and the success hook
        // never ran.
        assertEquals(List.of("dialog"), calls);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // onNetworkUnavailable is not overridden here, so this toast is the base class's default
        // feedback.
        assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNullResultStillReachesTheSuccessHookWithoutADialog() {
        // A null failure matches none of the instanceof checks, so the background step returns
        // null normally.
        run(new Task(null, -1));

        assertEquals(List.of("success:null"), calls);
        // With -1 as the loading id no dialog was ever made, and a success shows no toast.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private void run(CommonAsyncTask<String> task) {
        task.execute();
        shadowOf(Looper.getMainLooper()).idle();
    }

    class Task extends CommonAsyncTask<String> {
        private final Exception failure;

        Task(Exception failure, int loadingResId) {
            super(activity, loadingResId);
            this.failure = failure;
        }

        @Override
        public String onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Each failure is rethrown as its declared type, and anything else, null included,
            // falls through to a null result.
            if (failure instanceof NetworkUnavailableException) {
                throw (NetworkUnavailableException) failure;
            }
            if (failure instanceof HttpApiException) {
                throw (HttpApiException) failure;
            }
            if (failure instanceof HttpParseException) {
                throw (HttpParseException) failure;
            }
            return null;
        }

        @Override
        public void onAfterDoInBackgroup(String result) {
            calls.add("success:" + result);
        }

        @Override
        protected void onNetworkUnavailable() {
            calls.add("network");
        }

        @Override
        protected void onHttpRequestError() {
            calls.add("http");
        }

        @Override
        protected void onParseError() {
            calls.add("parse");
        }
    }
}
