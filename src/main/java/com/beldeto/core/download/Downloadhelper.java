/*
 * Shows the title as a toast, then copies the URL's content to the destination file on a new
 * thread. A failure is logged and reported in a toast; on success with install set, an install
 * intent for the file is started. Toasts and the intent are posted to a handler on the main
 * looper, so the worker thread touches no UI itself.
 */
package com.beldeto.core.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.beldeto.core.R;
import com.beldeto.core.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a file in the background. With install set, a downloaded package is handed to the
 * system installer.
 */
public class Downloadhelper {

    private final Context context;
    private final boolean install;
    private final Handler main = new Handler(Looper.getMainLooper());

    public Downloadhelper(Context context, boolean install) {
        // Keeps the application context, so the worker thread holds no reference to a caller's
        // activity.
        this.context = context.getApplicationContext();
        this.install = install;
    }

    /** Shows the title, fetches url into destPath, then installs it or tells of the failure. */
    public void downLoadFile(String title, final String url, final String destPath) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File dest = new File(destPath);
                try {
                    // Parent folders are made first; an IOException from them, the connection or
                    // the copy ends up here.
                    fetch(url, dest);
                } catch (IOException e) {
                    LogUtil.ERROR("download " + url + ": " + e.getMessage());
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, R.string.core_download_failed, Toast.LENGTH_SHORT).show();
                        }
                    });
                    // Returns before the install step, so a failed download is never handed to the
                    // installer.
                    return;
                }
                if (install) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(dest), "application/vnd.android.package-archive");
                            // Needed because the application context is not an activity and has no
                            // task to start the installer in.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });
                }
            }
        }).start();
    }

    private static void fetch(String url, File dest) throws IOException {
        File dir = dest.getParentFile();
        // A null parent means the path has no folder part, and nothing is made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot make " + dir);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(dest)) {
            // Any status other than 200 OK is reported as a failure.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("server answered " + conn.getResponseCode());
            }
            byte[] b = new byte[8192];
            int n;
            // Copies in 8192-byte chunks until read reports the end of the stream.
            while ((n = in.read(b)) > 0) {
                out.write(b, 0, n);
            }
        } finally {
            // Runs after the streams close, on success and on failure alike.
            conn.disconnect();
        }
    }
}
