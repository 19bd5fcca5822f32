package com.beldeto.zouyizou.view;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The "loading failed" sheet shown under a detail screen's title bar. The caller gives imageView
 * a click listener that calls imageView.start() and reloads; the next showpopwindow() (failed
 * again) stops the spinner, closePopupwindow() (loaded) hides the sheet.
 */
public class FailedView {
	public RefreshView imageView;
	private Activity activity;
	private View anchor;
	private PopupWindow popupWindow;

	public FailedView(Activity activity, View anchor) {
		this.activity = activity;
		this.anchor = anchor;
		float density = activity.getResources().getDisplayMetrics().density;
		LinearLayout content = new LinearLayout(activity);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setGravity(Gravity.CENTER);
		content.setBackgroundColor(Color.rgb(0xf5, 0xf5, 0xf5));
		imageView = new RefreshView(activity);
		content.addView(imageView, new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density)));
		TextView hint = new TextView(activity);
		hint.setText("加载失败，点击图标重试");
		hint.setTextColor(Color.DKGRAY);
		hint.setPadding(0, (int) (12 * density), 0, 0);
		content.addView(hint);
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void showpopwindow() {
		imageView.stop();
		if (popupWindow.isShowing() || activity.isFinishing()) {
			return;
		}
		if (anchor.getWindowToken() != null) {
			popupWindow.showAsDropDown(anchor);
		} else {
			// Not attached yet (a load that failed while the screen was opening).
			anchor.post(new Runnable() {
				@Override
				public void run() {
					if (!popupWindow.isShowing() && !activity.isFinishing()) {
						popupWindow.showAsDropDown(anchor);
					}
				}
			});
		}
	}

	public void closePopupwindow() {
		imageView.stop();
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
