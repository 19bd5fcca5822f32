/*
 * Shows short messages and a confirm dialog. A text toast uses the system look; the layout
 * variants inflate an app layout and write the message into its first TextView, found by a
 * depth-first walk. The confirm dialog takes its title and button labels from string resources.
 */
package com.beldeto.core.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beldeto.core.R;
import com.beldeto.core.listener.DialogOnPositiveListener;

public class ActivityUtil {

    public static void showToastView(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showToastView(Context context, int stringResId, int layoutResId) {
        showToast(context, context.getString(stringResId), layoutResId);
    }

    /** A toast in the app's layout; the message goes into its first TextView. */
    public static void showToast(Context context, String msg, int layoutResId) {
        // Inflated without a parent, so layout attributes on the root of the XML are not applied.
        View view = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView text = firstTextView(view);
        // A layout with no TextView still shows, only without the message.
        if (text != null) {
            text.setText(msg);
        }
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    /** Asks to confirm; 确定 calls the listener, 取消 only closes. */
    public static void showConfrimDialog(Context context, String message, final DialogOnPositiveListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.core_tip)
                .setMessage(message)
                .setPositiveButton(R.string.core_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener must not be null, since it is called without a check when
                        // the positive button is pressed.
                        listener.onPositive(dialog);
                    }
                })
                .setNegativeButton(R.string.core_cancel, null)
                .show();
    }

    private static TextView firstTextView(View view) {
        // The walk is depth-first in child order: in a layout with a title TextView above a
        // message TextView, the title is returned.
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = firstTextView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
