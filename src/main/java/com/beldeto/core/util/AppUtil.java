/*
 * Static helpers for the soft keyboard, network state and QR images. Both network checks go
 * through activeNetwork, which gives null when there is no connectivity service or no active
 * network, and both checks then return false. createQRImage encodes with ZXing's QRCodeWriter and
 * paints the bitmap one pixel at a time.
 */
package com.beldeto.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

public class AppUtil {

    public static void HideKeyBoard(Context context, IBinder windowToken, int flags) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(windowToken, flags);
    }

    public static void showKeyBoard(Context context, EditText editText, int flags) {
        // The view takes focus first, because the input method shows for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, flags);
    }

    public static boolean isNetConnect(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isWifi(Context context) {
        NetworkInfo info = activeNetwork(context);
        // A connection over another transport, such as mobile data, gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /** Draws content as a black-on-white QR code of the given size into target, before returning. */
    public static void createQRImage(String content, ImageView target, int widthPx, int heightPx) {
        // Empty content or a size of zero or less draws nothing and leaves target unchanged.
        if (StringUtil.isEmpty(content) || widthPx <= 0 || heightPx <= 0) {
            return;
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPx, heightPx);
        } catch (WriterException e) {
            LogUtil.ERROR("QR code: " + e.getMessage());
            return;
        }
        // The array is row-major, so pixel (x, y) is at y * width + x; with a width of 200, the
        // point (3, 2) is index 403.
        int[] pixels = new int[widthPx * heightPx];
        for (int y = 0; y < heightPx; y++) {
            for (int x = 0; x < widthPx; x++) {
                pixels[y * widthPx + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        // All the work runs on the calling thread, and setImageBitmap has to be called on the UI
        // thread.
        target.setImageBitmap(Bitmap.createBitmap(pixels, widthPx, heightPx, Bitmap.Config.ARGB_8888));
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
