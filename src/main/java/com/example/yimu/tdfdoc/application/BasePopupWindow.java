package com.example.yimu.tdfdoc.application;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's popups: a focusable popup over the given content view that closes on a touch
 * outside it. The constructor runs init, initViews and initEvents, in that order.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected View mContentView;

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height, true);
        mContentView = contentView;
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
        init();
        initViews();
        initEvents();
    }

    /** Setup before the views are looked up. */
    protected abstract void init();

    /** Looks up the views. */
    public abstract void initViews();

    /** Binds the listeners; the views are already looked up. */
    public abstract void initEvents();

    /** A view of the popup's content. */
    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }
}
