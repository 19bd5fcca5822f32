package com.beldeto.core.task;

import android.content.Context;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.util.RefreshInfo;

import java.util.List;

/**
 * A PullToRefreshListView paged by BaseListAsyncTask: pulling down reloads the first page, pulling
 * up loads the next one, which BaseListAsyncTask adds below the rows. The screen gives loadPage
 * and calls load(true) for the first page.
 */
public abstract class PagedListLoader<T> implements PullToRefreshBase.OnRefreshListener {

    public final RefreshInfo info = new RefreshInfo();
    private final Context context;
    private final PullToRefreshListView view;
    private final BaseListAdapter<T> adapter;

    /** Sets the adapter and this loader on the list. */
    public PagedListLoader(Context context, PullToRefreshListView view, BaseListAdapter<T> adapter) {
        this.context = context;
        this.view = view;
        this.adapter = adapter;
        view.setAdapter(adapter);
        view.setOnRefreshListener(this);
    }

    /** The rows of page info.page, info.getAvgpage() a page. */
    protected abstract List<T> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
            HttpParseException;

    /** Puts a reloaded first page into the adapter; overrides call super first. */
    protected void show(List<T> rows) {
        adapter.clear();
        if (rows != null) {
            adapter.addAll(rows);
        }
        adapter.notifyDataSetChanged();
    }

    public void load(boolean refresh) {
        info.refresh = refresh;
        new BaseListAsyncTask<T>(context, view, info, adapter) {
            @Override
            public List<T> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
                    HttpParseException {
                return loadPage(info);
            }

            @Override
            protected void onAfterRefresh(List<T> rows) {
                show(rows);
                super.onAfterRefresh(rows);
            }
        }.execute();
    }

    @Override
    public void onHeaderRefresh() {
        load(true);
    }

    @Override
    public void onFooterRefresh() {
        load(false);
    }
}
