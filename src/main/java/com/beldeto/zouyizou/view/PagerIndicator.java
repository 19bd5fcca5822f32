/*
 * Shows one ImageView dot per page in a centred horizontal row. The resource setters only store
 * ids. setTotalPage and setCurrentPage read those ids when painting, so set them first.
 * setTotalPage rebuilds the dots and marks the current page again.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots: the current page shows the current resource, the others the default one.
 */
public class PagerIndicator extends LinearLayout {
	private int defaultResource;
	private int currentResource;
	private int currentPage;

	public PagerIndicator(Context context) {
		this(context, null);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
	}

	public void setDefaultResource(int resId) {
		defaultResource = resId;
	}

	public void setCurrentResource(int resId) {
		currentResource = resId;
	}

	public void setTotalPage(int total) {
		removeAllViews();
		// 4 dp on each side leaves 8 dp between neighbouring dots.
		int gap = (int) (4 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < total; i++) {
			ImageView dot = new ImageView(getContext());
			dot.setPadding(gap, 0, gap, 0);
			addView(dot);
		}
		// Keeps the marked page while it still exists; page 4 with a new total of 3 falls back to
		// 0.
		setCurrentPage(currentPage < total ? currentPage : 0);
	}

	/**
	 * A page outside 0..count − 1 leaves every dot on the default resource.
	 */
	public void setCurrentPage(int page) {
		currentPage = page;
		for (int i = 0; i < getChildCount(); i++) {
			((ImageView) getChildAt(i)).setImageResource(i == page ? currentResource : defaultResource);
		}
	}
}
