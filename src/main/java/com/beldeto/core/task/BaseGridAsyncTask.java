/*
 * Lets a PullToRefreshGridView use BaseListAsyncTask's paging and refresh handling unchanged.
 */
package com.beldeto.core.task;

import android.content.Context;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.pullrefresh.PullToRefreshGridView;
import com.beldeto.core.util.RefreshInfo;

/** BaseListAsyncTask's paging for a PullToRefreshGridView. */
public abstract class BaseGridAsyncTask<T> extends BaseListAsyncTask<T> {

    public BaseGridAsyncTask(Context context, PullToRefreshGridView view, RefreshInfo refreshInfo,
            BaseListAdapter adapter) {
        // This resolves to the constructor taking PullToRefreshBase, since a grid is not a
        // PullToRefreshListView.
        super(context, view, refreshInfo, adapter);
    }
}
