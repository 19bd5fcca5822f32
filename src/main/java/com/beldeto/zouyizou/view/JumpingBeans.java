/*
 * Animates up to three dots after a TextView's text. The Builder only records whether dots are
 * wanted. The private constructor captures the current text once, sets up a looping ValueAnimator
 * whose update listener rewrites the text, and starts it. A detach listener calls stopJumping,
 * which cancels the animator and writes the captured text back.
 */
package com.beldeto.zouyizou.view;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

/**
 * Animated "..." after a TextView's text: JumpingBeans.with(textView).appendJumpingDots().build()
 * starts it; it stops when the view leaves the window or on stopJumping().
 */
public class JumpingBeans {
	private final TextView textView;
	private final CharSequence text;
	private final ValueAnimator animator;

	private JumpingBeans(TextView textView, boolean dots) {
		this.textView = textView;
		// Captured once; later changes to the view's text are overwritten by the animation and by
		// stopJumping.
		this.text = textView.getText();
		animator = ValueAnimator.ofInt(0, 4);
		animator.setDuration(1200);
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setInterpolator(new LinearInterpolator());
		if (dots) {
			animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Values run 0 to 4 over 1200 ms; 0–3 give that many dots, and the final 4 is
					// capped to 3.
					int n = Math.min((Integer) animation.getAnimatedValue(), 3);
					JumpingBeans.this.textView.setText(TextUtils.concat(text, "...".substring(0, n)));
				}
			});
		}
		// Stopping on detach keeps the endless animator from running for a view that is off
		// screen.
		textView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			@Override
			public void onViewAttachedToWindow(View v) {
			}

			@Override
			public void onViewDetachedFromWindow(View v) {
				stopJumping();
			}
		});
		if (dots) {
			// Without dots nothing starts, but detaching still resets the text.
			animator.start();
		}
	}

	public static Builder with(TextView textView) {
		return new Builder(textView);
	}

	/** Stops the dots and puts the original text back. */
	public void stopJumping() {
		animator.cancel();
		textView.setText(text);
	}

	public static class Builder {
		private final TextView textView;
		private boolean dots;

		Builder(TextView textView) {
			this.textView = textView;
		}

		public Builder appendJumpingDots() {
			dots = true;
			return this;
		}

		public JumpingBeans build() {
			return new JumpingBeans(textView, dots);
		}
	}
}
