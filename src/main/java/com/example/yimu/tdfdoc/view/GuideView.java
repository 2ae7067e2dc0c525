/*
 * Adds itself over an activity's decor view, fills itself with the background colour and punches a
 * transparent oval where the target view sits, so the target shows through the shade. The Builder
 * writes the fields directly and hands back that one GuideView. show() posts the placement so the
 * target's position and size are read after layout. The placement sets the hole and positions the
 * optional hint view, and dispatchDraw paints the shade, then the hole, then the children.
 */
package com.example.yimu.tdfdoc.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * A first-use hint laid over the whole screen: a shaded background with a clear circle or
 * ellipse around the target view, and a custom hint view just above or below the target.
 * A tap anywhere is reported to the OnClickCallback (or hides the guide when there is none).
 */
public class GuideView extends RelativeLayout {

    public enum Direction {
        TOP, BOTTOM
    }

    public enum MyShape {
        CIRCULAR, ELLIPSE
    }

    public interface OnClickCallback {
        void onClickedGuideView();
    }

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF hole = new RectF();
    private View targetView;
    private View customGuideView;
    /**
     * Defaults when the Builder sets nothing: the hint goes below the target and the hole is
     * circular.
     */
    private Direction direction = Direction.BOTTOM;
    private MyShape shape = MyShape.CIRCULAR;
    private int bgColor = 0xB0000000;
    private OnClickCallback onClickCallback;

    public GuideView(Context context) {
        this(context, null);
    }

    public GuideView(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // A software layer makes the CLEAR paint leave transparent pixels in this view's own
        // bitmap, so what lies below shows through the hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallback != null) {
                    onClickCallback.onClickedGuideView();
                } else {
                    hide();
                }
            }
        });
    }

    /** Lays the guide over the activity's window, once the target has its place on screen. */
    public void show() {
        // Without an activity context there is no window to join, and a guide that already has a
        // parent is not added again.
        if (!(getContext() instanceof Activity) || getParent() != null) {
            return;
        }
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Runs after the pass that lays out the new view, when window positions and sizes are
        // known.
        post(new Runnable() {
            @Override
            public void run() {
                placeAroundTarget();
            }
        });
    }

    public void hide() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private void placeAroundTarget() {
        if (targetView == null) {
            return;
        }
        int[] target = new int[2];
        int[] self = new int[2];
        targetView.getLocationInWindow(target);
        getLocationInWindow(self);
        // Target position relative to this view, the frame in which the hole and hint are drawn.
        float left = target[0] - self[0];
        float top = target[1] - self[1];
        float w = targetView.getWidth();
        float h = targetView.getHeight();
        if (shape == MyShape.CIRCULAR) {
            // Example: a 100x40 target at (50,200) gives radius 58 around (100,220), a hole from
            // (42,162) to (158,278). An ellipse pads 16 sideways and 8 vertically, giving
            // (34,192)-(166,248).
            float r = Math.max(w, h) / 2 + 8;
            float cx = left + w / 2;
            float cy = top + h / 2;
            hole.set(cx - r, cy - r, cx + r, cy + r);
        } else {
            hole.set(left - 16, top - 8, left + w + 16, top + h + 8);
        }
        if (customGuideView != null) {
            // Added only once, so a second placement does not add the same child twice.
            if (customGuideView.getParent() == null) {
                addView(customGuideView);
            }
            // Unbounded specs give the hint view its natural size, which the margins below use.
            customGuideView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The hint starts at the hole's left edge but moves left so it stays within this
            // view's width, and never goes past 0.
            lp.leftMargin = (int) Math.max(0, Math.min(hole.left, getWidth() - customGuideView.getMeasuredWidth()));
            lp.topMargin = direction == Direction.TOP
                    ? (int) Math.max(0, hole.top - customGuideView.getMeasuredHeight())
                    : (int) hole.bottom;
            customGuideView.setLayoutParams(lp);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.drawColor(bgColor);
        // Before placement the hole is empty and the whole view is shaded. Children are drawn
        // after the clear so the hint stays visible.
        if (!hole.isEmpty()) {
            canvas.drawOval(hole, clearPaint);
        }
        super.dispatchDraw(canvas);
    }

    /** Builds a GuideView step by step. */
    public static class Builder {
        private final GuideView guideView;

        private Builder(Context context) {
            guideView = new GuideView(context);
        }

        public static Builder newInstance(Context context) {
            return new Builder(context);
        }

        public Builder setTargetView(View target) {
            guideView.targetView = target;
            return this;
        }

        public Builder setCustomGuideView(View view) {
            guideView.customGuideView = view;
            return this;
        }

        public Builder setDirction(Direction direction) {
            guideView.direction = direction;
            return this;
        }

        public Builder setShape(MyShape shape) {
            guideView.shape = shape;
            return this;
        }

        public Builder setBgColor(int color) {
            guideView.bgColor = color;
            return this;
        }

        public Builder setOnclickListener(OnClickCallback callback) {
            guideView.onClickCallback = callback;
            return this;
        }

        public GuideView build() {
            return guideView;
        }
    }
}
