package com.beldeto.core.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.beldeto.core.R;
import com.beldeto.core.application.BaseApplicationWithMapService;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.util.ActivityUtil;

/**
 * A request off the UI thread. onDoInBackgroup runs in the background; back on the UI thread,
 * onAfterDoInBackgroup gets its result (which may be null), or, if it threw, the matching error
 * hook runs instead: onNetworkUnavailable, onHttpRequestError or onParseError. Their defaults show
 * a toast; a task overrides them to react otherwise (or stay silent).
 * With a loading message (a string resource, not -1) a waiting dialog shows while it runs.
 */
public abstract class CommonAsyncTask<T> extends AsyncTask<Void, Void, T> {

    static final int OK = 0;
    static final int NETWORK = 1;
    static final int HTTP = 2;
    static final int PARSE = 3;

    protected Context context;
    /** The application, whose getApi() gives the shared API object. */
    protected BaseApplicationWithMapService<?> mApplication;

    private final int loadingResId;
    private ProgressDialog progress;
    /** How the background part ended: OK or one of the error kinds. */
    int outcome = OK;

    public CommonAsyncTask(Context context) {
        this(context, -1);
    }

    public CommonAsyncTask(Context context, int loadingStringResId) {
        this.context = context;
        this.mApplication = (BaseApplicationWithMapService<?>) context.getApplicationContext();
        this.loadingResId = loadingStringResId;
    }

    public abstract T onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException;

    public abstract void onAfterDoInBackgroup(T result);

    protected void onNetworkUnavailable() {
        ActivityUtil.showToastView(context, context.getString(R.string.core_network_unavailable));
    }

    protected void onHttpRequestError() {
        ActivityUtil.showToastView(context, context.getString(R.string.core_http_error));
    }

    protected void onParseError() {
        ActivityUtil.showToastView(context, context.getString(R.string.core_parse_error));
    }

    @Override
    protected void onPreExecute() {
        if (loadingResId != -1 && context instanceof Activity && !((Activity) context).isFinishing()) {
            progress = ProgressDialog.show(context, null, context.getString(loadingResId), true, false);
        }
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return onDoInBackgroup();
        } catch (NetworkUnavailableException e) {
            outcome = NETWORK;
        } catch (HttpApiException e) {
            outcome = HTTP;
        } catch (HttpParseException e) {
            outcome = PARSE;
        }
        return null;
    }

    @Override
    protected void onPostExecute(T result) {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
        progress = null;
        switch (outcome) {
        case NETWORK:
            onNetworkUnavailable();
            break;
        case HTTP:
            onHttpRequestError();
            break;
        case PARSE:
            onParseError();
            break;
        default:
            onAfterDoInBackgroup(result);
        }
    }
}
