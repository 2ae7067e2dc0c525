/*
 * Displays one picture through an image matrix. fit computes a centred fit-to-view matrix whenever
 * the drawable or view size changes, and current starts as a copy of it. A GestureDetector turns
 * touches into actions: a double tap doubles the scale about the tap point or restores the fit, a
 * drag translates only while zoomed, and a confirmed single tap goes to the listener. After each
 * change keepInside corrects the offset and applies current to the view.
 */
package com.example.yimu.tdfdoc.viewpageutil.grideview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A picture for a full-screen viewer: fitted to the view, a double tap zooms it to twice that
 * size around the tap (and back), and a zoomed picture can be dragged, within its edges.
 * A single tap goes to the OnSingleTapListener.
 */
public class MatrixImageView extends ImageView {

    public interface OnSingleTapListener {
        void onSingleTap();
    }

    /**
     * Factor applied by a double tap, relative to the fitted scale.
     */
    private static final float ZOOM = 2f;

    /**
     * Fit-to-view matrix rebuilt by fit; current is the one shown, and it returns to base when
     * zoom is undone.
     */
    private final Matrix base = new Matrix();
    private final Matrix current = new Matrix();
    private final GestureDetector detector;
    private OnSingleTapListener onSingleTapListener;
    private boolean zoomed;

    public MatrixImageView(Context context) {
        this(context, null);
    }

    public MatrixImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // onTouchEvent returns this true for ACTION_DOWN, so the view keeps receiving the
                // later events of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onSingleTapListener != null) {
                    onSingleTapListener.onSingleTap();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomed) {
                    current.set(base);
                } else {
                    // Scaling about the tap keeps that point still: a tap at (100, 50) stays at
                    // (100, 50) while the rest of the picture doubles away from it.
                    current.postScale(ZOOM, ZOOM, e.getX(), e.getY());
                }
                zoomed = !zoomed;
                keepInside();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (!zoomed) {
                    return false;
                }
                // dx and dy are the distance scrolled since the last call, positive when the
                // finger moves left or up, so negating them moves the picture with the finger.
                current.postTranslate(-dx, -dy);
                keepInside();
                return true;
            }
        });
    }

    public void setOnSingleTapListener(OnSingleTapListener listener) {
        this.onSingleTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    private void fit() {
        Drawable d = getDrawable();
        // Any new fit drops the zoom; while the size or drawable is not yet known the matrices are
        // left as they were.
        zoomed = false;
        if (d == null || getWidth() == 0 || getHeight() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        base.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        current.set(base);
        setImageMatrix(current);
    }

    /** Keeps a zoomed picture covering the view along each side where it is larger than it. */
    private void keepInside() {
        Drawable d = getDrawable();
        if (d != null) {
            RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            current.mapRect(r);
            float dx = 0;
            float dy = 0;
            // A side not larger than the view is centred; a larger side is pulled back only if one
            // of its edges has come inside, e.g. view 1000, picture 2000 with left at 100 shifts
            // by -100.
            if (r.width() <= getWidth()) {
                dx = (getWidth() - r.width()) / 2 - r.left;
            } else if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < getWidth()) {
                dx = getWidth() - r.right;
            }
            if (r.height() <= getHeight()) {
                dy = (getHeight() - r.height()) / 2 - r.top;
            } else if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < getHeight()) {
                dy = getHeight() - r.bottom;
            }
            current.postTranslate(dx, dy);
        }
        setImageMatrix(current);
    }

    /** While zoomed in, the pager around the picture leaves the drags to it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While zoomed the parent is asked not to intercept, so horizontal drags reach the
        // detector instead of being taken by a parent.
        if (zoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return detector.onTouchEvent(event);
    }
}
