package com.beldeto.core.util;

import android.content.Context;
import android.widget.Toast;

public class ActivityUtil {

    public static void showToastView(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
