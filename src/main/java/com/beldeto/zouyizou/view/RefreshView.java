/*
 * An ImageView that spins around its centre between start and stop. With no drawable it paints an
 * orange 300° arc inset from its edges. start runs an endless linear 800 ms turn; stop clears it.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * A refresh icon (an open ring, or the image set on it) that spins between start() and stop().
 */
public class RefreshView extends ImageView {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF ring = new RectF();

	public RefreshView(Context context) {
		this(context, null);
	}

	public RefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.rgb(0xf3, 0x98, 0x00));
		paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
	}

	public void start() {
		// Pivot at half the width and height, so it turns in place.
		RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		spin.setDuration(800);
		spin.setRepeatCount(Animation.INFINITE);
		spin.setInterpolator(new LinearInterpolator());
		// Calling start again replaces the running animation.
		startAnimation(spin);
	}

	public void stop() {
		clearAnimation();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getDrawable() == null) {
			// Twice the stroke width keeps the stroke inside the view; density 2 gives a 6-px
			// stroke and a 12-px inset.
			float inset = paint.getStrokeWidth() * 2;
			ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
			// Starts at −60° (angles run clockwise from 3 o'clock) and sweeps 300°, leaving a 60°
			// gap.
			canvas.drawArc(ring, -60, 300, false, paint);
		}
	}
}
