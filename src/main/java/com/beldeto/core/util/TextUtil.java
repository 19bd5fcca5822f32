package com.beldeto.core.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;

public class TextUtil {

    /** The text crossed out, as an old price is shown. */
    public static SpannableString toSpannableString(String text) {
        SpannableString s = new SpannableString(text == null ? "" : text);
        s.setSpan(new StrikethroughSpan(), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return s;
    }
}
