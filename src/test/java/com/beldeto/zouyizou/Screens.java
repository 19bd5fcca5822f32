package com.beldeto.zouyizou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenronor.zouyizou.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Runs the app's screens as a user meets them, against stubs/server. */
public final class Screens {

    /** Starts stubs/server and runs each AsyncTask's work at once on the calling thread. */
    public static void prepare() throws Exception {
        StubServer.start();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Lets the main looper run what is posted, within the given seconds of the app's clock. */
    public static void settle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Starts the manifest's MAIN/LAUNCHER activity, as the launcher does. */
    public static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        settle(5);
        return activity;
    }

    /**
     * The labels of the tab host's tabs. (Robolectric's TabHost keeps the tab views in the host
     * itself, not in its TabWidget.)
     */
    public static List<String> tabLabels(Activity activity) {
        List<String> labels = new ArrayList<String>();
        ViewGroup host = activity.findViewById(android.R.id.tabhost);
        for (int i = 0; i < host.getChildCount(); i++) {
            View tab = host.getChildAt(i).findViewById(R.id.textview);
            if (tab != null) {
                labels.add(((TextView) tab).getText().toString());
            }
        }
        return labels;
    }

    /** The texts of the shown TextViews under view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Taps the footer of the PullToRefreshListView or GridView id under root (load the next page). */
    public static void loadMore(View root, int id) {
        ((ViewGroup) root.findViewById(id)).getChildAt(2).performClick();
        settle(1);
    }

    private Screens() {
    }

    /** The first shown TextView under view whose text is text (null if none). */
    public static TextView withText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().trim().equals(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Registers a new user on stubs/server and logs the app in as that user, as LoginActivity stores it. */
    public static com.beldeto.zouyizou.model.UserInfo loginNewUser() throws Exception {
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        new java.net.URL("http://127.0.0.1:" + StubServer.get().getPort() + "/lslv_app/imgCode.do?m=" + mobile)
                .openStream().close();
        com.beldeto.zouyizou.application.ZHApplication app = com.beldeto.zouyizou.application.ZHApplication.getInstance();
        com.beldeto.zouyizou.httpapi.HttpApi api = (com.beldeto.zouyizou.httpapi.HttpApi) app.getApi();
        api.getRegiserMSM(mobile, StubServer.get().picCode(mobile));
        api.registerUser(mobile, "123456", StubServer.get().smsCode(mobile), "1", "游客" + mobile.substring(7));
        return login(mobile, "123456");
    }

    /** Logs in as LoginActivity does (HttpApi.login, setIslogin, setUser, the mobile and password kept). */
    public static com.beldeto.zouyizou.model.UserInfo login(String mobile, String password) throws Exception {
        com.beldeto.zouyizou.application.ZHApplication app = com.beldeto.zouyizou.application.ZHApplication.getInstance();
        com.beldeto.zouyizou.model.UserInfo user = ((com.beldeto.zouyizou.httpapi.HttpApi) app.getApi()).login(mobile, password);
        com.beldeto.core.util.SharedPreferenceUtil.setString("mobile", mobile);
        com.beldeto.core.util.SharedPreferenceUtil.setString("wtf", password);
        app.setIslogin(true);
        app.setUser(user);
        return user;
    }

    /**
     * Runs the main looper until a broadcast of action has been sent, waiting at most 10 s for work
     * the app does on its own threads (AsyncFilesUploadTask's re-login).
     */
    public static boolean awaitBroadcast(String action) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (sent(action)) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Whether the app has sent a broadcast of action. */
    public static boolean sent(String action) {
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
