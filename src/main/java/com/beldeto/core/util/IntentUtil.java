package com.beldeto.core.util;

import android.content.Intent;
import android.net.Uri;

public class IntentUtil {

    /** Opens the dialler with the number filled in; the user places the call. */
    public static Intent getCallIntent(String phone) {
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
    }

    public static Intent getSmsIntent(String phone, String body) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        return intent;
    }
}
