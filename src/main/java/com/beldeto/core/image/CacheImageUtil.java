package com.beldeto.core.image;

import android.content.Context;
import android.content.res.Resources;
import android.widget.ImageView;

import com.beldeto.core.touch.ImageViewTouch;

/**
 * Shows network pictures through AsyncImageLoader. The mode argument says where the picture goes:
 * MODE_BACKGROUND puts the default drawable behind the view; any other mode (1 in the app) shows
 * the picture of the url, with the default drawable until it is loaded or when it fails.
 */
public class CacheImageUtil {

    public static final int MODE_BACKGROUND = 4;

    public static void setCacheImageLoad(Context context, int defaultResId, int roundPx, ImageView view, String url) {
        new AsyncImageLoader(context).displayImage(view, url, defaultResId, roundPx);
    }

    public static void setCacheImage2(ImageView view, String url, int defaultResId, int mode,
            ImageView.ScaleType scaleType, AsyncImageLoader loader) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        show(view, url, defaultResId, mode, loader);
    }

    public static void setTouchImage(ImageViewTouch view, String url, Resources res, int defaultResId, int mode,
            AsyncImageLoader loader) {
        show(view, url, defaultResId, mode, loader);
    }

    static void show(ImageView view, String url, int defaultResId, int mode, AsyncImageLoader loader) {
        if (mode == MODE_BACKGROUND) {
            view.setBackgroundResource(defaultResId);
            return;
        }
        if (loader == null) {
            loader = new AsyncImageLoader(view.getContext());
        }
        loader.displayImage(view, url, defaultResId, 0);
    }
}
