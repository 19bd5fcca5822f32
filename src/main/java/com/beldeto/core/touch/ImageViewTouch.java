package com.beldeto.core.touch;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user zooms with two fingers (1x to 3x), for picture albums.
 */
public class ImageViewTouch extends ImageView {

    private static final float MAX_SCALE = 3f;

    /** The bitmap shown now. */
    public final DisplayedBitmap mBitmapDisplayed = new DisplayedBitmap();

    private final ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
                setPivotX(detector.getFocusX());
                setPivotY(detector.getFocusY());
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmapDisplayed.bitmap = bm;
        super.setImageBitmap(bm);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }

    /** Empties the view and undoes any zoom. */
    public void clear() {
        mBitmapDisplayed.bitmap = null;
        setImageDrawable(null);
        setScaleX(1f);
        setScaleY(1f);
    }

    /** Holds the shown bitmap, so a page that leaves the album lets go of it. */
    public static class DisplayedBitmap {
        Bitmap bitmap;

        /**
         * Lets go of the bitmap. It is not recycled itself: the image cache may still show it
         * elsewhere.
         */
        public void recycle() {
            bitmap = null;
        }
    }
}
