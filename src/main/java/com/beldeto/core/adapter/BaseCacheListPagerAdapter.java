/*
 * Keeps the items in its own list, and ViewPager asks it to build, attach and drop one page view
 * per position. Callers change the items with addAll or clear and then call notifyDataSetChanged,
 * after which every page is built again through getAdapterView.
 */
package com.beldeto.core.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter with one page per item; subclasses build each page's view in getAdapterView.
 */
public abstract class BaseCacheListPagerAdapter<T> extends PagerAdapter {

    private final List<T> items = new ArrayList<T>();
    private final AsyncImageLoader loader;

    public BaseCacheListPagerAdapter(Context context) {
        loader = new AsyncImageLoader(context);
    }

    public abstract View getAdapterView(PagerAdapter adapter, View container, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Throws for a position outside the list, like the ArrayList behind it.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    public void addAll(List<T> list) {
        items.addAll(list);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The page's view also serves as its key, and isViewFromObject compares the two by
        // identity.
        View view = getAdapterView(this, container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this page.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Pages are rebuilt after notifyDataSetChanged, so a changed list shows at once. */
    @Override
    public int getItemPosition(Object object) {
        // Tells ViewPager that no page keeps its position, so each is destroyed and recreated.
        return POSITION_NONE;
    }

    public void setImageRoundLoader(Context ctx, int defaultResId, int roundPx, ImageView view, String url) {
        CacheImageUtil.setCacheImageLoad(ctx, defaultResId, roundPx, view, url);
    }

    public void setCacheImage(ImageView view, String url, int defaultResId, int mode) {
        // Reuses this adapter's one loader for every page, while setImageRoundLoader makes a new
        // loader on each call.
        CacheImageUtil.setCacheImage2(view, url, defaultResId, mode, null, loader);
    }
}
