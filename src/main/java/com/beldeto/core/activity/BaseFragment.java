package com.beldeto.core.activity;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.beldeto.core.image.CacheImageUtil;

/**
 * Base of the app's fragments. onCreateView returns setRootView(inflater, layout), which inflates
 * the layout and runs initView(root), then initData(). The root is kept: when a tab host shows the
 * fragment again, the same views come back and the hooks do not run twice.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    public View setRootView(LayoutInflater inflater, int layoutResId) {
        if (rootView != null) {
            if (rootView.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }
        rootView = inflater.inflate(layoutResId, null);
        initView(rootView);
        initData();
        return rootView;
    }

    protected abstract void initView(View rootView);

    protected abstract void initData();

    public void setImageRoundLoader(Context ctx, int defaultResId, int roundPx, ImageView view, String url) {
        CacheImageUtil.setCacheImageLoad(ctx, defaultResId, roundPx, view, url);
    }

    /** Shows the picture of url in the view, scaled as given (see CacheImageUtil for the mode). */
    public void setImage2(ImageView view, String url, int defaultResId, int mode, ImageView.ScaleType scaleType) {
        CacheImageUtil.setCacheImage2(view, url, defaultResId, mode, scaleType, null);
    }
}
