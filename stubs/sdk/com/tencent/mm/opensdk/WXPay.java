package com.tencent.mm.opensdk;

import android.content.Context;

/**
 * Stand-in for WeChat Pay (billing, which is not rebuilt), behind WXPayEntryActivity. Every
 * payment answers unpaid. Only test code placed in this package under src/test/java may set
 * {@link #paid}; no setting or property reaches it.
 */
public final class WXPay {

    static boolean paid = false;

    private WXPay() {
    }

    /** Whether the order was paid: always false unless a test set {@link #paid}. */
    public static boolean pay(Context context, String orderSn, String amount) {
        return paid;
    }
}
