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
 * loads the next page; the task sets refreshInfo.page before onDoInBackgroup reads it. The next
 * page is kept only when rows came: an empty page or an error puts the previous page back.
 * Subclasses put the rows into their adapter in onAfterRefresh, then call super, which ends the
 * refresh. The refresh also ends after an error, or if an override does not call super.
 */
public abstract class BaseListAsyncTask<T> extends CommonAsyncTask<List<T>> {

    private final PullToRefreshBase view;
    private final RefreshInfo info;
    private int previousPage;

    public BaseListAsyncTask(Context context, PullToRefreshListView view, RefreshInfo refreshInfo,
            BaseListAdapter adapter) {
        this(context, (PullToRefreshBase) view, refreshInfo);
    }

    BaseListAsyncTask(Context context, PullToRefreshBase view, RefreshInfo refreshInfo) {
        super(context);
        this.view = view;
        this.info = refreshInfo;
    }

    @Override
    protected void onPreExecute() {
        previousPage = info.page;
        info.page = info.refresh ? RefreshInfo.FIRST_PAGE : info.page + 1;
        super.onPreExecute();
    }

    @Override
    public void onAfterDoInBackgroup(List<T> result) {
        onAfterRefresh(result);
    }

    /** Ends the pull-to-refresh. Overrides fill the adapter first, then call super. */
    protected void onAfterRefresh(List<T> result) {
        complete();
    }

    @Override
    protected void onPostExecute(List<T> result) {
        if (outcome != OK || (!info.refresh && (result == null || result.isEmpty()))) {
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
