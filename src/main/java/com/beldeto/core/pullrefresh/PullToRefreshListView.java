/*
 * Gives PullToRefreshBase a plain ListView as the list it wraps; getActureListView hands that list
 * back typed as ListView.
 */
package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/** A pull-to-refresh list; see PullToRefreshBase. */
public class PullToRefreshListView extends PullToRefreshBase {

    public PullToRefreshListView(Context context) {
        this(context, null);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected AbsListView createListView(Context context) {
        return new ListView(context);
    }

    /** The inner ListView (its parent is a FrameLayout). */
    public ListView getActureListView() {
        // The cast needs listView to hold the ListView made by createListView; any other
        // AbsListView there would throw ClassCastException.
        return (ListView) listView;
    }
}
