/*
 * Single-method callback, handed the dialog, for the positive answer alone.
 */
package com.beldeto.core.listener;

import android.content.DialogInterface;

public interface DialogOnPositiveListener {
    void onPositive(DialogInterface dialog);
}
