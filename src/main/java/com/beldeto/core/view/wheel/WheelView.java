package com.beldeto.core.view.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: five rows show, the middle one is the chosen item, drawn over the centre
 * drawable. Dragging up or down turns the wheel a row per row height.
 */
public class WheelView extends View {

    public interface OnChangedListener {
        void onChanged(WheelView wheel, int current);
    }

    private static final int VISIBLE_ROWS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> items = new ArrayList<String>();
    private Drawable centerDrawable;
    private int current;
    private float lastY;
    private OnChangedListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCenterSelectDrawable(Drawable drawable) {
        centerDrawable = drawable;
        invalidate();
    }

    public void setItems(List<String> list) {
        items.clear();
        items.addAll(list);
        current = Math.max(0, Math.min(current, items.size() - 1));
        invalidate();
    }

    public void setCurrentItem(int index) {
        int i = Math.max(0, Math.min(index, items.size() - 1));
        if (i != current) {
            current = i;
            invalidate();
            if (listener != null) {
                listener.onChanged(this, current);
            }
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void setOnChangedListener(OnChangedListener l) {
        listener = l;
    }

    private float rowHeight() {
        return paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int h = (int) (rowHeight() * VISIBLE_ROWS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float row = rowHeight();
        float mid = getHeight() / 2f;
        if (centerDrawable != null) {
            centerDrawable.setBounds(0, (int) (mid - row / 2), getWidth(), (int) (mid + row / 2));
            centerDrawable.draw(canvas);
        }
        for (int d = -VISIBLE_ROWS / 2; d <= VISIBLE_ROWS / 2; d++) {
            int i = current + d;
            if (i < 0 || i >= items.size()) {
                continue;
            }
            paint.setColor(d == 0 ? 0xff222222 : 0xff999999);
            canvas.drawText(items.get(i), getWidth() / 2f, mid + d * row - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            int rows = (int) ((lastY - ev.getY()) / rowHeight());
            if (rows != 0) {
                lastY -= rows * rowHeight();
                setCurrentItem(current + rows);
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }
}
