/*
 * onInterceptTouchEvent watches each gesture and takes it over once a vertical drag passes the
 * touch slop at the list's top or end; the finger's lift then reaches onTouchEvent, which starts
 * the refresh. Only one refresh runs at a time: startRefresh records it in refreshing and ignores
 * new pulls and footer taps until onRefreshComplete resets it. The constructor calls
 * createListView, so a subclass's own fields are not yet set when it runs.
 */
package com.beldeto.core.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.AdapterView;
import android.widget.TextView;

import com.beldeto.core.R;

/**
 * A list (or grid) the user pulls down at its top to reload it (onHeaderRefresh) and pulls up at
 * its end, or taps the footer under it, to load more (onFooterRefresh). The inner list sits
 * directly in a FrameLayout between the header and the footer; the header and footer are not list
 * rows, so item positions are the adapter's. onRefreshComplete ends either refresh.
 */
public abstract class PullToRefreshBase extends LinearLayout {

    public interface OnRefreshListener {
        void onHeaderRefresh();

        void onFooterRefresh();
    }

    private static final int NONE = 0;
    private static final int HEADER = 1;
    private static final int FOOTER = 2;

    protected final AbsListView listView;
    private final TextView header;
    private final TextView footer;
    private final int touchSlop;
    private OnRefreshListener listener;
    /**
     * Which refresh is under way (NONE, HEADER or FOOTER); set only by startRefresh and cleared by
     * onRefreshComplete.
     */
    private int refreshing = NONE;
    /**
     * Direction of the current gesture's pull, chosen during ACTION_MOVE and reset on each
     * ACTION_DOWN.
     */
    private int pulling = NONE;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Minimum drag in pixels before a move counts as a pull, so taps and small jitters still
        // reach the list.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = label(context);
        header.setVisibility(GONE);
        footer = label(context);
        footer.setText(R.string.core_pull_footer);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startRefresh(FOOTER);
            }
        });
        // Runs before the subclass's constructor body and field initializers.
        listView = createListView(context);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(listView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Zero height with weight 1 gives the list all the height the header and footer leave.
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract AbsListView createListView(Context context);

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener l) {
        listView.setOnItemClickListener(l);
    }

    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        listView.setOnScrollListener(l);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        listener = l;
    }

    /** Ends the header or footer refresh; does nothing when none runs. */
    public void onRefreshComplete() {
        refreshing = NONE;
        header.setVisibility(GONE);
        footer.setText(R.string.core_pull_footer);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            // Records where the gesture began; ACTION_DOWN is never intercepted, so the list still
            // receives it.
            downY = ev.getY();
            pulling = NONE;
            break;
        case MotionEvent.ACTION_MOVE:
            // Example: with a slop of 8 px, a finger down at y 100 and now at 112 gives dy 12, a
            // header pull if the list is at its top; at 90 it gives -10, a footer pull if it is at
            // its end.
            float dy = ev.getY() - downY;
            if (dy > touchSlop && atTop()) {
                pulling = HEADER;
            } else if (dy < -touchSlop && atEnd()) {
                pulling = FOOTER;
            }
            // Returning true takes the rest of the gesture from the list, so the lift arrives in
            // onTouchEvent.
            return pulling != NONE;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A lift with no pull recorded starts nothing.
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && pulling != NONE) {
            startRefresh(pulling);
            pulling = NONE;
        }
        return true;
    }

    private void startRefresh(int which) {
        // Ignored while a refresh runs or when no listener is set, so a second pull or footer tap
        // cannot start an overlapping load.
        if (refreshing != NONE || listener == null) {
            return;
        }
        refreshing = which;
        if (which == HEADER) {
            header.setText(R.string.core_pull_refreshing);
            header.setVisibility(VISIBLE);
            listener.onHeaderRefresh();
        } else {
            // The footer stays visible and changes only its text until onRefreshComplete restores
            // it.
            footer.setText(R.string.core_pull_loading);
            listener.onFooterRefresh();
        }
    }

    private boolean atTop() {
        // True for an empty list, or when the first item is shown and its top has not scrolled
        // above the top padding.
        return listView.getChildCount() == 0
                || (listView.getFirstVisiblePosition() == 0
                        && listView.getChildAt(0).getTop() >= listView.getPaddingTop());
    }

    private boolean atEnd() {
        int count = listView.getChildCount();
        // True for an empty list, so both pulls work on it, or when the adapter's last item is
        // shown and its bottom sits within the bottom padding.
        return count == 0
                || (listView.getLastVisiblePosition() == listView.getCount() - 1
                        && listView.getChildAt(count - 1).getBottom() <= listView.getHeight() - listView.getPaddingBottom());
    }

    private static TextView label(Context context) {
        TextView t = new TextView(context);
        t.setGravity(Gravity.CENTER);
        // 12 dp turned into pixels: at density 2.0 the padding is 24 px on each side.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        t.setPadding(pad, pad, pad, pad);
        return t;
    }
}
