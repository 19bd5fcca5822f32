package com.beldeto.core.view.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * A ViewPager whose page change takes a set time, and which can turn to the next page by itself
 * every timeSpan ms (startAutoFlowTimer). The turning waits while the user touches it.
 */
public class ViewPagerCustomDuration extends ViewPager {

    /** Gives {left, top} of the pager's container in its parent. */
    public interface OnComputeRect {
        int[] extDxy();
    }

    private int scrollDuration = 250;
    private int timeSpan = 5000;
    private boolean consumeTouchEvent;
    private boolean autoFlow;
    private OnComputeRect onComputeRect;

    private final Runnable flow = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = getAdapter();
            if (adapter != null && adapter.getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % adapter.getCount(), true);
            }
            postDelayed(this, timeSpan);
        }
    };

    public ViewPagerCustomDuration(Context context) {
        this(context, null);
    }

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        useDurationScroller();
    }

    public void setScrollDuration(int ms) {
        scrollDuration = ms;
    }

    public void setTimeSpan(int ms) {
        timeSpan = ms;
    }

    /** true: a touch on the pager is kept from its scrolling parents (e.g. a list around it). */
    public void setConsumeTouchEvent(boolean consume) {
        consumeTouchEvent = consume;
    }

    /** Kept for the host; the pager itself does not need the container's offset. */
    public void setOnComputRect(OnComputeRect l) {
        onComputeRect = l;
    }

    public void startAutoFlowTimer() {
        autoFlow = true;
        removeCallbacks(flow);
        postDelayed(flow, timeSpan);
    }

    public void stopAutoFlowTimer() {
        autoFlow = false;
        removeCallbacks(flow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            if (consumeTouchEvent && getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            removeCallbacks(flow);
        } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && autoFlow) {
            removeCallbacks(flow);
            postDelayed(flow, timeSpan);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(flow);
        super.onDetachedFromWindow();
    }

    /** ViewPager keeps its Scroller private; this one stretches every scroll to scrollDuration. */
    private void useDurationScroller() {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new Scroller(getContext(), new Interpolator() {
                @Override
                public float getInterpolation(float t) {
                    t -= 1.0f;
                    return t * t * t * t * t + 1.0f;
                }
            }) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, scrollDuration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the pager keeps its own timing
        }
    }
}
