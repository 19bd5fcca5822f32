package com.beldeto.core.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.beldeto.core.global.AppConfig;

import java.io.File;

public class FileUtil {

    /** The last path part of the url, without query: ".../zouyizou_2.apk?v=2" gives "zouyizou_2.apk". */
    public static String getFileNameFromUrl(String url) {
        String path = url.split("[?#]", 2)[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The app's picture folder on the storage card, made if missing; "" without a card. */
    public static String getImageDownFullDir() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        File dir = new File(AppConfig.getAppSDPath(), "image");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "";
        }
        return dir.getAbsolutePath();
    }

    /** The file path of a picked file or media Uri; null when it has none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] column = { MediaStore.Images.Media.DATA };
        Cursor cursor = context.getContentResolver().query(uri, column, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
