/*
 * Gives PullToRefreshBase a two-column GridView as the list it wraps, through the createListView
 * override.
 */
package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/** A pull-to-refresh grid of two columns; see PullToRefreshBase. */
public class PullToRefreshGridView extends PullToRefreshBase {

    public PullToRefreshGridView(Context context) {
        this(context, null);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createListView(Context context) {
        GridView grid = new GridView(context);
        // The column count is set in code, so each grid of this class starts with two columns.
        grid.setNumColumns(2);
        return grid;
    }
}
