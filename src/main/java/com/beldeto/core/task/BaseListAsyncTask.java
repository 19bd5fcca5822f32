package com.beldeto.core.task;

import android.content.Context;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.RefreshInfo;

import java.util.List;

/**
 * Loads one page of rows for a PullToRefreshListView (BaseGridAsyncTask: a PullToRefreshGridView).
 * The screen sets refreshInfo.refresh before execute(): true reloads from the first page, false
 * loads the next page; the task sets refreshInfo.page before onDoInBackgroup reads it.
 * A reload goes to onAfterRefresh, where subclasses put the rows into their adapter, then call
 * super, which ends the refresh. A next page is added below the rows of the adapter the task was
 * handed; an empty page or an error leaves the rows as they were and puts the previous page back.
 * The refresh also ends after an error, or if an override does not call super.
 */
public abstract class BaseListAsyncTask<T> extends CommonAsyncTask<List<T>> {

    private final PullToRefreshBase view;
    private final RefreshInfo info;
    private final BaseListAdapter<T> adapter;
    private int previousPage;
    private boolean refresh;

    public BaseListAsyncTask(Context context, PullToRefreshListView view, RefreshInfo refreshInfo,
            BaseListAdapter adapter) {
        this(context, (PullToRefreshBase) view, refreshInfo, adapter);
    }

    BaseListAsyncTask(Context context, PullToRefreshBase view, RefreshInfo refreshInfo,
            BaseListAdapter adapter) {
        super(context);
        this.view = view;
        this.info = refreshInfo;
        this.adapter = adapter;
    }

    @Override
    protected void onPreExecute() {
        refresh = info.refresh;
        previousPage = info.page;
        info.page = refresh ? RefreshInfo.FIRST_PAGE : info.page + 1;
        super.onPreExecute();
    }

    @Override
    public void onAfterDoInBackgroup(List<T> result) {
        if (refresh) {
            onAfterRefresh(result);
        } else if (adapter != null && result != null && !result.isEmpty()) {
            adapter.addAll(result);
            adapter.notifyDataSetChanged();
        }
    }

    /** Ends the pull-to-refresh. Overrides fill the adapter first, then call super. */
    protected void onAfterRefresh(List<T> result) {
        complete();
    }

    @Override
    protected void onPostExecute(List<T> result) {
        if (outcome != OK || (!refresh && (result == null || result.isEmpty()))) {
            info.page = previousPage;
        }
        super.onPostExecute(result);
        complete();
    }

    private void complete() {
        if (view != null) {
            view.onRefreshComplete();
        }
    }
}
