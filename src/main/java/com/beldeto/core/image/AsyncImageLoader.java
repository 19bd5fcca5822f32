package com.beldeto.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.beldeto.core.util.StringUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Loads pictures from the network into image views, through Universal-Image-Loader (which the
 * application sets up) with its memory and disc caches.
 */
public class AsyncImageLoader {

    public AsyncImageLoader(Context context) {
    }

    /**
     * Shows the default drawable until the picture of url is loaded, and keeps it when there is no
     * url or the load fails. roundPx above 0 rounds the picture's corners.
     */
    public void displayImage(ImageView view, String url, int defaultResId, int roundPx) {
        if (StringUtil.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            if (defaultResId != 0) {
                view.setImageResource(defaultResId);
            }
            return;
        }
        DisplayImageOptions.Builder options = new DisplayImageOptions.Builder()
                .showStubImage(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId)
                .cacheInMemory()
                .cacheOnDisc();
        if (roundPx > 0) {
            options.displayer(new RoundedBitmapDisplayer(roundPx));
        }
        ImageLoader.getInstance().displayImage(url, view, options.build());
    }
}
