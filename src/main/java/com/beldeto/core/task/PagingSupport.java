package com.beldeto.core.task;

import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.util.RefreshInfo;

import java.util.List;

/**
 * The paging rule of the list and grid tasks. When a task starts, a refresh goes to the first page
 * and a load-more to the next one. The next page is kept only when rows came: an empty page or an
 * error puts the previous page back. The pull-to-refresh ends either way.
 */
class PagingSupport {

    private final PullToRefreshBase view;
    private final RefreshInfo info;
    private int previousPage;

    PagingSupport(PullToRefreshBase view, RefreshInfo info) {
        this.view = view;
        this.info = info;
    }

    void start() {
        previousPage = info.page;
        info.page = info.refresh ? RefreshInfo.FIRST_PAGE : info.page + 1;
    }

    void end(int outcome, List<?> result) {
        if (outcome != CommonAsyncTask.OK || (!info.refresh && (result == null || result.isEmpty()))) {
            info.page = previousPage;
        }
    }

    void complete() {
        if (view != null) {
            view.onRefreshComplete();
        }
    }
}
