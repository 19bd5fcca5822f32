package com.karics.library.zxing.android;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.beldeto.core.util.SharedPreferenceUtil;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

/**
 * Stand-in for the karics zxing library's CaptureActivity (the camera scanner; the library is not
 * served by any reachable registry). Instead of the camera it decodes, with zxing core, the code
 * in the image file named by the system property {@code zouyizou.scan.image}. With the extra
 * {@code from} = "nk" the code goes on to YearCardRZAcitivity as YCCXAcitivity hands it (extras
 * {@code code} and {@code busicode} = preference "code"); otherwise an http(s) link opens with
 * ACTION_VIEW and any other text is shown. The callers start it with startActivity and read no
 * result.
 */
public class CaptureActivity extends Activity {

    public static final String PROPERTY = "zouyizou.scan.image";
    private static final String YEAR_CARD_RZ = "com.beldeto.zouyizou.ui.home.YearCardRZAcitivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("扫一扫");
        TextView textView = new TextView(this);
        textView.setPadding(32, 32, 32, 32);
        textView.setTextIsSelectable(true);
        setContentView(textView);

        String code = decode(System.getProperty(PROPERTY));
        if (code == null) {
            textView.setText("未识别到二维码");
        } else if ("nk".equals(getIntent().getStringExtra("from"))) {
            Intent intent = new Intent();
            // YearCardRZAcitivity is named, not referenced, so this class compiles without it.
            intent.setClassName(getPackageName(), YEAR_CARD_RZ);
            intent.putExtra("code", code);
            intent.putExtra("busicode", SharedPreferenceUtil.getString("code", ""));
            startActivity(intent);
            finish();
        } else if (code.startsWith("http://") || code.startsWith("https://")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
            finish();
        } else {
            textView.setText(code);
        }
    }

    /** The text of the code in the image file, or null when there is no file or no code in it. */
    private static String decode(String path) {
        if (path == null || path.length() == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
        } catch (ReaderException e) {
            return null;
        }
    }
}
