/*
 * Checks the paid branch of WXPayEntryActivity by setting the static WXPay.paid. A will-pay screen
 * and a payment screen are built for an unpaid order made in the test. One click on pay must show
 * 支付成功, finish both screens and broadcast INTENT_REFRESH_ORDERLIST.
 */
package com.tencent.mm.opensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.beldeto.zouyizou.Screens;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.selvirel.zouyizou.wxapi.OrderInfoDetailWillPayActivity;
import com.selvirel.zouyizou.wxapi.WXPayEntryActivity;
import com.zenronor.zouyizou.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The only place that may set WXPay.paid: a paid payment closes the unpaid-order screen. */
@RunWith(RobolectricTestRunner.class)
public class WXPayPaidTest {

    /**
     * Resets the static flag after the test, pass or fail, so later tests in the same JVM again
     * get failed payments.
     */
    @After
    public void unpaid() {
        WXPay.paid = false;
    }

    @Test // O4 (paid)
    public void paidPaymentClosesTheUnpaidOrder() throws Exception {
        Screens.prepare();
        MyorderInfo info = new MyorderInfo();
        info.setOrderId("0");
        info.setOrderSn("LS1");
        info.setStatus("3");
        info.setFactPrice("60");
        Intent intent = new Intent().putExtra("orderinfo", info);
        Activity willPay = Robolectric.buildActivity(OrderInfoDetailWillPayActivity.class, intent).setup().get();
        Activity pay = Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent().putExtra("orderInfo", info)).setup().get();
        WXPay.paid = true;
        pay.findViewById(R.id.pay_button).performClick();
        Screens.settle(1);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(pay.isFinishing());
        assertTrue(willPay.isFinishing());
        // This broadcast is the one that reloads the order list, as OrderTest's refresh test
        // checks.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> ActionCode.INTENT_REFRESH_ORDERLIST.equals(i.getAction())));
    }
}
