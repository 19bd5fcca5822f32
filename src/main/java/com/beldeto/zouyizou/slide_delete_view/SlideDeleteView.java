/*
 * Lets a list row slide left to reveal a delete holder that sits just past its right edge. The row
 * hosts one child, measured wider than itself by holderWidth pixels, and shows the extra part by
 * scrolling this group horizontally between 0 and holderWidth. startsSlide decides whether a
 * gesture is a slide, onTouchEvent drags the scroll offset while sliding, and on release settle
 * animates to open or closed with the Scroller, which computeScroll drains frame by frame. A
 * release without a slide either closes an open row or passes a click to the enclosing
 * AdapterView, because onTouchEvent consumes every event it receives.
 */
package com.beldeto.zouyizou.slide_delete_view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.Scroller;

/**
 * A list row that slides left to uncover the part of its content beyond its own width (the delete
 * holder, setHolderWidth dp wide). The listener hears 1 when a slide starts, then 2 (open) or 0
 * (closed) when it settles. A tap that is no slide clicks the list item.
 */
public class SlideDeleteView extends ViewGroup {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START_SCROLL = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private View contentView;
	private OnSlideListener onSlideListener;
	private final Scroller scroller;
	private final int touchSlop;
	/**
	 * Held in pixels, converted from dp in setHolderWidth. It is both the extra width given to the
	 * child and the largest allowed scroll offset.
	 */
	private int holderWidth;
	/**
	 * downX and downY mark where the gesture began, for the slop test. lastX is the previous move
	 * position, used for the step-by-step drag.
	 */
	private float downX, downY, lastX;
	private boolean sliding;

	public SlideDeleteView(Context context) {
		super(context);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// The default holder is 120 dp, which is 240 pixels at density 2.0.
		setHolderWidth(120);
	}

	public void setContentView(View view) {
		// Only one child is kept, since measuring and layout look at contentView alone.
		removeAllViews();
		contentView = view;
		addView(view);
	}

	public void setOnSlideListener(OnSlideListener listener) {
		onSlideListener = listener;
	}

	/** Width of the hidden part, in dp. */
	public void setHolderWidth(int dp) {
		// Rounds to whole pixels. For example, 120 dp at density 1.33 gives 159.6, which rounds to
		// 160 px.
		holderWidth = Math.round(dp * getResources().getDisplayMetrics().density);
		requestLayout();
	}

	/** Closes the row at once. */
	public void shrink() {
		// Stopping the scroller first keeps computeScroll from pulling the row back toward an old
		// target after this jump.
		scroller.forceFinished(true);
		scrollTo(0, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = 0;
		if (contentView != null) {
			// Forces the child to the row width plus holderWidth, so the holder lies just past the
			// right edge. For example, a 720 px row with a 240 px holder gets a 960 px child.
			contentView.measure(MeasureSpec.makeMeasureSpec(width + holderWidth, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, contentView.getLayoutParams().height));
			height = contentView.getMeasuredHeight();
		}
		// The row reports only its own width, so the holder stays clipped until it is scrolled
		// into view.
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (contentView != null) {
			contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = ev.getX();
			downY = ev.getY();
			sliding = false;
		} else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
			// Once a move counts as a slide, the event is taken from the child so the drag
			// continues in onTouchEvent.
			return startsSlide(ev);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			sliding = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (sliding || startsSlide(ev)) {
				// Moving the finger left lowers ev.getX(), which raises the offset. For example,
				// scrollX 0, lastX 300 and a move to 260 give 40.
				int x = (int) (getScrollX() + lastX - ev.getX());
				// Clamps the offset so the row never scrolls right of closed or past the full
				// holder.
				scrollTo(Math.max(0, Math.min(holderWidth, x)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (sliding) {
				// Opens only past half the holder. With 240 px, a release at 121 opens and a
				// release at 120 closes.
				settle(getScrollX() > holderWidth / 2);
			} else if (getScrollX() != 0) {
				// A tap on an open row closes it instead of clicking the item.
				settle(false);
			} else {
				clickItem();
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			if (sliding) {
				settle(getScrollX() > holderWidth / 2);
			}
			return true;
		}
		return true;
	}

	private boolean startsSlide(MotionEvent ev) {
		float dx = ev.getX() - downX;
		// Needs more than touchSlop of horizontal movement, and more horizontal than vertical
		// movement, so vertical scrolls stay with the list.
		if (!sliding && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
			sliding = true;
			lastX = ev.getX();
			// Keeps the parent list from taking over the gesture for its own scrolling.
			getParent().requestDisallowInterceptTouchEvent(true);
			if (onSlideListener != null) {
				onSlideListener.onSlide(this, OnSlideListener.SLIDE_STATUS_START_SCROLL);
			}
		}
		return sliding;
	}

	private void settle(boolean open) {
		int target = open ? holderWidth : 0;
		// Animates from the current offset to the target over 200 ms. For example, from 150 to 240
		// is a delta of 90.
		scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
		invalidate();
		if (onSlideListener != null) {
			// The listener hears the target state as the animation starts.
			onSlideListener.onSlide(this, open ? OnSlideListener.SLIDE_STATUS_ON : OnSlideListener.SLIDE_STATUS_OFF);
		}
	}

	private void clickItem() {
		ViewParent parent = getParent();
		if (parent instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) parent;
			// A row the list cannot map to a position gets no click.
			int position = list.getPositionForView(this);
			if (position != AdapterView.INVALID_POSITION) {
				list.performItemClick(this, position, list.getItemIdAtPosition(position));
			}
		}
	}

	@Override
	public void computeScroll() {
		// While the scroller runs, each frame applies its current x and asks for another draw,
		// until computeScrollOffset returns false.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
