/*
 * Checks that every broadcast action the app sends has a registered receiver once the screens that
 * listen for them are open, and that one receiver acts. The test starts the stub server, marks the
 * app logged in with a stored mobile and password, launches the menu, shows its fifth tab and
 * builds each receiving screen. After checking each action, it switches the stored credentials,
 * runs LoginTask and expects 停车播报员 in the 我的 tab. Last, it sends INTENT_FINISH_ACT and expects the
 * pay screen to be finishing.
 */
package com.beldeto.zouyizou.constant;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.strategy.StrategySpecialClassify;
import com.beldeto.zouyizou.task.LoginTask;
import com.beldeto.zouyizou.ui.home.ZhlsMenuAcitivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyOrderActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsGuideActivity;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayxcActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BroadcastsTest {

    /**
     * Each screen is built through create, start and resume. It gets both a shopId and an empty
     * MyorderInfo as extras, so a screen that reads either extra on creation finds one. No
     * activity is destroyed here, so the receivers they register stay registered for the rest of
     * the test.
     */
    private Activity start(Class<? extends Activity> screen) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("shopId", "s1001")
                .putExtra("orderinfo", new MyorderInfo())).setup().get();
    }

    @Test
    public void eachSentBroadcastReachesItsReceivers() throws Exception { // ST7, ST8
        Screens.prepare();
        Application app = RuntimeEnvironment.getApplication();
        // These are set before launch, so anything the menu reads at start-up already sees a
        // logged-in user with a stored mobile and password.
        ZHApplication.getInstance().setIslogin(true);
        SharedPreferenceUtil.setString("mobile", "13800000001");
        SharedPreferenceUtil.setString("wtf", "123456");
        FragmentActivity menu = (FragmentActivity) Screens.launch();
        // Index 4 is the fifth tab. The fragment tagged 我的 must have a view by the end, when its
        // texts are read.
        ZhlsMenuAcitivity.mTabHost.setCurrentTab(4);
        Screens.settle(1);
        Class<?>[] receivers = {HandsPhotoActivity.class, PersonMyFavActivity.class, PersonMyOrderActivity.class,
                StrategySpecialClassify.class, TicketsGuideActivity.class, OrderInfoDetailWillPayxcActivity.class};
        for (Class<?> screen : receivers) {
            start(screen.asSubclass(Activity.class));
        }
        // This screen is kept so the test can check at the end that INTENT_FINISH_ACT ends it.
        Activity willPay = start(OrderInfoDetailWillPayActivity.class);
        Screens.settle(1);
        String[] actions = {ActionCode.INTENT_REFRESH_MAINDATA, ActionCode.INTENT_SHOW_ACPLAY,
                ActionCode.INTENT_REFRESH_SP, ActionCode.INTENT_LOGOUT_TASK, ActionCode.INTENT_FACE_METHOD,
                ActionCode.INTENT_REFRESH_ORDERLIST, ActionCode.INTENT_FINISH_ACT, ActionCode.INTENT_FAV,
                ActionCode.INTENT_REFRESH_HANDSPHOTO};
        for (String action : actions) {
            // setPackage limits the query to the app's own receivers. An empty list fails with the
            // action's name as the message.
            assertFalse(action, shadowOf(app).getReceiversForIntent(new Intent(action).setPackage(app.getPackageName())).isEmpty());
        }

        // The stored pair is changed before LoginTask runs, so the texts checked next come from
        // this task's run rather than from the values set before launch.
        SharedPreferenceUtil.setString("mobile", "13800000002");
        SharedPreferenceUtil.setString("wtf", "abcdef");
        // prepare made AsyncTask work run at once on this thread, so the settle that follows only
        // has to run what the task posted to the main looper.
        new LoginTask(menu).execute();
        Screens.settle(1);
        assertTrue(Screens.texts(menu.getSupportFragmentManager().findFragmentByTag("我的").getView()).toString()
                .contains("停车播报员"));
        // The intent names no package. The settle delivers it, and isFinishing then shows that the
        // will-pay screen's receiver ended it.
        app.sendBroadcast(new Intent(ActionCode.INTENT_FINISH_ACT));
        Screens.settle(1);
        assertTrue(willPay.isFinishing());
    }
}
