/*
 * Adds to the row-list adapter a context and an image loader for subclasses, a helper that loads
 * pictures with rounded corners, and row removal.
 */
package com.beldeto.core.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;

/**
 * A list adapter whose rows show network pictures.
 */
public abstract class BaseCacheListAdapter<T> extends BaseListAdapter<T> {

    protected Context context;
    protected AsyncImageLoader mAil;

    public BaseCacheListAdapter(Context context) {
        super(context);
        this.context = context;
        this.mAil = new AsyncImageLoader(context);
    }

    public void setImageRoundLoader(Context ctx, int defaultResId, int roundPx, ImageView view, String url) {
        CacheImageUtil.setCacheImageLoad(ctx, defaultResId, roundPx, view, url);
    }

    /**
     * Drops the row from the live list; callers still call notifyDataSetChanged, and an
     * out-of-range position throws.
     */
    public void remove(int position) {
        getList().remove(position);
    }
}
