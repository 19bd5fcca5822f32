package com.beldeto.core.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.Toast;

import com.beldeto.core.application.BaseApplicationWithMapService;
import com.beldeto.core.image.AsyncImageLoader;
import com.beldeto.core.image.CacheImageUtil;

/**
 * Base of every screen. onCreate runs preparedCreate (which sets the content view), then initView
 * (which finds the views), then initData (which fills them, often by starting a task).
 */
public abstract class BaseCommonActivityWithFragment extends FragmentActivity {

    /** The application, whose getApi() gives the shared API object. */
    protected BaseApplicationWithMapService<?> mApplication;
    protected LayoutInflater mInflater;
    protected Activity thisInstance;

    private ProgressDialog loadingDialog;
    private AsyncImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = (BaseApplicationWithMapService<?>) getApplication();
        mInflater = LayoutInflater.from(this);
        thisInstance = this;
        preparedCreate(savedInstanceState);
        initView();
        initData();
    }

    protected abstract void preparedCreate(Bundle savedInstanceState);

    protected abstract void initView();

    protected abstract void initData();

    public void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
    }

    /** Shows a waiting dialog with the message; one at a time. */
    public void showLoadingDialog(int stringResId) {
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(this, null, getString(stringResId), true, true);
    }

    /** Closes the waiting dialog; does nothing when none shows. */
    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
        }
    }

    /** Shows the picture of url in the view (see CacheImageUtil for the mode). */
    public void setImage(ImageView view, String url, int defaultResId, int mode) {
        CacheImageUtil.setCacheImage2(view, url, defaultResId, mode, null, getImageLoader());
    }

    public AsyncImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new AsyncImageLoader(this);
        }
        return imageLoader;
    }

    /** Screen width in pixels. */
    public int getDesW() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    /** Screen height in pixels. */
    public int getDesH() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        super.onDestroy();
    }
}
