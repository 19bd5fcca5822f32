package com.beldeto.core.view.slidingmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu behind the activity's content: showMenu slides the content aside to show it, showContent
 * slides it back. A horizontal drag on the content does the same, except on ignored views.
 * The int arguments are: mode 0 = menu on the left, 1 = on the right; touch mode 0 = a drag starts
 * only at the content's edge, 1 = anywhere, 2 = never; attachToActivity style 0 = the whole window
 * slides, 1 = only the content.
 * The menu width is either set (setBehindWidth*) or the view's width less the offset
 * (setBehindOffset*); the later call wins.
 */
public class SlidingMenu extends ViewGroup {

    public interface OnOpenedListener {
        void onOpened();
    }

    public interface CanvasTransformer {
        void transformCanvas(Canvas canvas, float percentOpen);
    }

    private final FrameLayout behind;
    private final FrameLayout above;
    private final List<View> ignoredViews = new ArrayList<View>();
    private final int touchSlop;
    private final int edgeSize;
    private View menu;
    private int mode;
    private int behindWidth = -1;
    private int behindOffset;
    private int shadowWidth;
    private Drawable shadow;
    private float fadeDegree;
    private int touchModeAbove;
    private int touchModeBehind;
    private boolean showing;
    private CanvasTransformer transformer;
    private OnOpenedListener openedListener;
    private float downX;
    private float downY;
    private boolean dragging;

    public SlidingMenu(Context context) {
        super(context);
        behind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind);
        addView(above);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        edgeSize = (int) (48 * context.getResources().getDisplayMetrics().density);
    }

    /** Moves the activity's content (style 1) or whole window content (style 0) into this view. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup host = slideStyle == 0 ? (ViewGroup) activity.getWindow().getDecorView()
                : (ViewGroup) activity.findViewById(android.R.id.content);
        while (host.getChildCount() > 0) {
            View child = host.getChildAt(0);
            host.removeViewAt(0);
            above.addView(child);
        }
        host.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        behind.removeAllViews();
        menu = LayoutInflater.from(getContext()).inflate(layoutRes, behind, false);
        behind.addView(menu);
    }

    public View getMenu() {
        return menu;
    }

    public void setMode(int mode) {
        this.mode = mode;
        requestLayout();
    }

    public void setBehindOffset(int px) {
        behindOffset = px;
        behindWidth = -1;
        requestLayout();
    }

    public void setBehindOffsetRes(int dimenRes) {
        setBehindOffset(getResources().getDimensionPixelSize(dimenRes));
    }

    public void setBehindWidthRes(int dimenRes) {
        behindWidth = getResources().getDimensionPixelSize(dimenRes);
        requestLayout();
    }

    public void setShadowWidthRes(int dimenRes) {
        shadowWidth = getResources().getDimensionPixelSize(dimenRes);
        invalidate();
    }

    public void setShadowDrawable(int drawableRes) {
        shadow = getResources().getDrawable(drawableRes);
        invalidate();
    }

    /**
     * How far a partly open menu darkens. Kept only: the menu here opens and closes at once, so it
     * is never partly open.
     */
    public void setFadeDegree(float degree) {
        fadeDegree = degree;
    }

    public void setTouchModeAbove(int touchMode) {
        touchModeAbove = touchMode;
    }

    public void setTouchModeBehind(int touchMode) {
        touchModeBehind = touchMode;
    }

    public void setBehindCanvasTransformer(CanvasTransformer t) {
        transformer = t;
    }

    public void setOnOpenedListener(OnOpenedListener l) {
        openedListener = l;
    }

    /** Drags that start on this view never move the menu. */
    public void addIgnoredView(View v) {
        ignoredViews.add(v);
    }

    public boolean isMenuShowing() {
        return showing;
    }

    public void showMenu() {
        showing = true;
        requestLayout();
        invalidate();
        if (openedListener != null) {
            openedListener.onOpened();
        }
    }

    public void showContent() {
        showing = false;
        requestLayout();
        invalidate();
    }

    public void toggle() {
        if (showing) {
            showContent();
        } else {
            showMenu();
        }
    }

    private int menuWidth(int width) {
        return Math.max(0, behindWidth >= 0 ? Math.min(behindWidth, width) : width - behindOffset);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(0, widthMeasureSpec);
        int h = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(w, h);
        int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        behind.measure(MeasureSpec.makeMeasureSpec(menuWidth(w), MeasureSpec.EXACTLY), hs);
        above.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int w = r - l;
        int mw = menuWidth(w);
        int h = b - t;
        int menuLeft = mode == 1 ? w - mw : 0;
        behind.layout(menuLeft, 0, menuLeft + mw, h);
        behind.setVisibility(showing ? VISIBLE : INVISIBLE);
        int shift = showing ? (mode == 1 ? -mw : mw) : 0;
        above.layout(shift, 0, shift + w, h);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != behind) {
            return super.drawChild(canvas, child, drawingTime);
        }
        canvas.save();
        if (transformer != null) {
            transformer.transformCanvas(canvas, 1f);
        }
        boolean more = super.drawChild(canvas, child, drawingTime);
        canvas.restore();
        return more;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (shadow != null && shadowWidth > 0) {
            int edge = mode == 1 ? above.getRight() : above.getLeft();
            int left = mode == 1 ? edge : edge - shadowWidth;
            shadow.setBounds(left, 0, left + shadowWidth, getHeight());
            shadow.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            dragging = mayDrag(ev);
            return false;
        case MotionEvent.ACTION_MOVE:
            float dx = ev.getX() - downX;
            return dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && dragging) {
            float dx = ev.getX() - downX;
            boolean towardsOpen = mode == 1 ? dx < 0 : dx > 0;
            if (Math.abs(dx) > touchSlop) {
                if (towardsOpen) {
                    showMenu();
                } else {
                    showContent();
                }
            }
            dragging = false;
        }
        return dragging || ev.getActionMasked() == MotionEvent.ACTION_DOWN;
    }

    /** Whether a drag that starts at this event may move the menu. */
    private boolean mayDrag(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        Rect r = new Rect();
        for (View v : ignoredViews) {
            if (v.isShown() && v.getGlobalVisibleRect(r)) {
                int[] here = new int[2];
                getLocationOnScreen(here);
                if (r.contains(x + here[0], y + here[1])) {
                    return false;
                }
            }
        }
        if (showing) {
            // the menu is open: drags start on the part of the content still visible
            boolean onContent = x >= above.getLeft() && x < above.getRight();
            return touchModeBehind == 1 || (touchModeBehind == 0 && onContent);
        }
        if (touchModeAbove == 0) {
            return mode == 1 ? x > getWidth() - edgeSize : x < edgeSize;
        }
        return touchModeAbove == 1;
    }
}
