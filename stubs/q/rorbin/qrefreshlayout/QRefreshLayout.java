// Stand-in for QRefreshLayout: holds one content view. Pulling down when the content is at its top
// shows a header; let go past the header's height, it stays as "正在刷新..." and the handler's
// onRefresh runs until refreshComplete(). With load more enabled, pulling up at the content's end
// does the same with a footer, onLoadMore and loadMoreComplete().
package q.rorbin.qrefreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import q.rorbin.qrefreshlayout.listener.RefreshHandler;

public class QRefreshLayout extends ViewGroup {

    private static final int STATE_IDLE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;

    private RefreshHandler refreshHandler;
    private boolean loadMoreEnable;
    private int state = STATE_IDLE;
    /** How far the content is moved: down (> 0) for refresh, up (< 0) for load more. */
    private float offset;
    private float downY;
    private boolean dragging;

    public QRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        barHeight = Math.round(50 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = bar(context, "下拉刷新");
        footer = bar(context, "上拉加载更多");
        addView(header);
        addView(footer);
    }

    private static TextView bar(Context context, String text) {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.GRAY);
        view.setText(text);
        return view;
    }

    public void setRefreshHandler(RefreshHandler refreshHandler) {
        this.refreshHandler = refreshHandler;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /** Ends a refresh: the header goes away. */
    public void refreshComplete() {
        if (state == STATE_REFRESHING) {
            state = STATE_IDLE;
            moveTo(0);
        }
    }

    /** Ends a load more: the footer goes away. */
    public void loadMoreComplete() {
        if (state == STATE_LOADING) {
            state = STATE_IDLE;
            moveTo(0);
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        View content = content();
        if (content != null) {
            measureChild(content, widthMeasureSpec, heightMeasureSpec);
            width = content.getMeasuredWidth();
            height = content.getMeasuredHeight();
        }
        width = resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        height = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        int barWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int barHeightSpec = MeasureSpec.makeMeasureSpec(barHeight, MeasureSpec.EXACTLY);
        header.measure(barWidthSpec, barHeightSpec);
        footer.measure(barWidthSpec, barHeightSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        View content = content();
        if (content != null) {
            content.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + content.getMeasuredWidth(),
                    getPaddingTop() + content.getMeasuredHeight());
        }
        header.layout(0, -barHeight, width, 0);
        footer.layout(0, height, width, height + barHeight);
        applyOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (state != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                View content = content();
                if (dy > touchSlop && (content == null || !content.canScrollVertically(-1))) {
                    dragging = true;
                } else if (dy < -touchSlop && loadMoreEnable
                        && (content == null || !content.canScrollVertically(1))) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (state != STATE_IDLE) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                float pulled = (ev.getY() - downY) / 2;
                if (pulled < 0 && !loadMoreEnable) {
                    pulled = 0;
                }
                moveTo(Math.max(-2 * barHeight, Math.min(pulled, 2 * barHeight)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                release();
                return true;
            default:
                return true;
        }
    }

    private void release() {
        if (offset >= barHeight) {
            state = STATE_REFRESHING;
            moveTo(barHeight);
            if (refreshHandler != null) {
                refreshHandler.onRefresh(this);
            }
        } else if (offset <= -barHeight && loadMoreEnable) {
            state = STATE_LOADING;
            moveTo(-barHeight);
            if (refreshHandler != null) {
                refreshHandler.onLoadMore(this);
            }
        } else {
            moveTo(0);
        }
    }

    private void moveTo(float newOffset) {
        offset = newOffset;
        if (state == STATE_REFRESHING) {
            header.setText("正在刷新...");
        } else {
            header.setText(offset >= barHeight ? "释放立即刷新" : "下拉刷新");
        }
        if (state == STATE_LOADING) {
            footer.setText("正在加载...");
        } else {
            footer.setText(offset <= -barHeight ? "释放加载更多" : "上拉加载更多");
        }
        applyOffset();
    }

    private void applyOffset() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
