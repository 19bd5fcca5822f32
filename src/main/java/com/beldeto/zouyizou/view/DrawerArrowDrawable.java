/*
 * Draws a menu icon that morphs with progress in [0, 1]. The constructor sizes the stroke and
 * segment lengths from display density. draw interpolates each length, angle and offset with lerp,
 * then builds three strokes around the origin in path. It paints them centred in the bounds,
 * turned 180° when isLayoutRtl is true. setProgress, setAlpha and setColorFilter each invalidate,
 * so the next draw picks up the change.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * The menu icon: three bars at progress 0 that turn into a back arrow at progress 1 (pointing to
 * the start side; isLayoutRtl() decides which side that is).
 */
public class DrawerArrowDrawable extends Drawable {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path path = new Path();
	private final float barLength;
	private final float barGap;
	private final float arrowHeadLength;
	private final float arrowShaftLength;
	private final int size;
	private float progress;

	public DrawerArrowDrawable(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeCap(Paint.Cap.SQUARE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(2 * density);
		barLength = 18 * density;
		barGap = 3 * density;
		// √2 × 8 dp is the diagonal of an 8 dp square, so at 45° each head stroke spans 8 dp
		// across and 8 dp down.
		arrowHeadLength = (float) Math.sqrt(2) * 8 * density;
		arrowShaftLength = 16 * density;
		// Example: density 2 gives a 48-px intrinsic size.
		size = Math.round(24 * density);
	}

	/** True when the arrow should point right (right-to-left layouts). */
	public boolean isLayoutRtl() {
		return false;
	}

	/** 0 = three bars, 1 = arrow. */
	public void setProgress(float progress) {
		// Clamped: 1.5 becomes 1 and −0.2 becomes 0.
		this.progress = Math.max(0f, Math.min(1f, progress));
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float thickness = paint.getStrokeWidth();
		// How far a square cap sticks out along a 45° stroke; a 4-px stroke gives 2 × cos 45° ≈
		// 1.41 px.
		float maxCut = (float) (thickness / 2 * Math.cos(Math.PI / 4));
		float headLength = lerp(barLength, arrowHeadLength, progress);
		float shaftLength = lerp(barLength, arrowShaftLength, progress);
		float shaftCut = lerp(0, maxCut, progress);
		// 0 for bars, π/4 (45°) for the arrow.
		double rotation = lerp(0, (float) (Math.PI / 4), progress);
		float arrowWidth = (float) (headLength * Math.cos(rotation));
		float arrowHeight = (float) (headLength * Math.sin(rotation));
		// Outer bars sit barGap + thickness above and below the middle one; at progress 1 the
		// offset becomes −maxCut.
		float barOffset = lerp(barGap + thickness, -maxCut, progress);
		// Every stroke starts at the shaft's left end, half its length left of the origin.
		float edge = -shaftLength / 2;

		path.rewind();
		// The middle bar, or the shaft, shortened by shaftCut at each end.
		path.moveTo(edge + shaftCut, 0);
		path.rLineTo(shaftLength - shaftCut * 2, 0);
		path.moveTo(edge, barOffset);
		// At progress 0 the rotation is 0, so arrowHeight is 0 and each head stroke is a flat bar
		// of barLength.
		path.rLineTo(arrowWidth, arrowHeight);
		path.moveTo(edge, -barOffset);
		path.rLineTo(arrowWidth, -arrowHeight);

		canvas.save();
		// Moves the origin to the bounds' centre, where the path was built around (0, 0).
		canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
		if (isLayoutRtl()) {
			canvas.rotate(180);
		}
		canvas.drawPath(path, paint);
		canvas.restore();
	}

	private static float lerp(float from, float to, float t) {
		return from + (to - from) * t;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Only the strokes are painted, so the rest of the bounds is transparent.
		return PixelFormat.TRANSLUCENT;
	}
}
