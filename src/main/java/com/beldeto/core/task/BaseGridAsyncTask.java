package com.beldeto.core.task;

import android.content.Context;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.util.RefreshInfo;

import java.util.List;

/**
 * Loads one page of rows for a PullToRefreshGridView. The screen sets refreshInfo.refresh before
 * execute(): true reloads from the first page, false loads the next page; the task sets
 * refreshInfo.page before onDoInBackgroup reads it (the paging rule is in PagingSupport).
 * Subclasses put the rows into their adapter in onAfterRefresh, then call super, which ends the
 * refresh. The refresh also ends after an error, or if an override does not call super.
 */
public abstract class BaseGridAsyncTask<T> extends CommonAsyncTask<List<T>> {

    private final PagingSupport paging;

    public BaseGridAsyncTask(Context context, PullToRefreshGridView view, RefreshInfo refreshInfo,
            BaseListAdapter adapter) {
        super(context);
        paging = new PagingSupport(view, refreshInfo);
    }

    @Override
    protected void onPreExecute() {
        paging.start();
        super.onPreExecute();
    }

    @Override
    public void onAfterDoInBackgroup(List<T> result) {
        onAfterRefresh(result);
    }

    /** Ends the pull-to-refresh. Overrides fill the adapter first, then call super. */
    protected void onAfterRefresh(List<T> result) {
        paging.complete();
    }

    @Override
    protected void onPostExecute(List<T> result) {
        paging.end(outcome, result);
        super.onPostExecute(result);
        paging.complete();
    }
}
