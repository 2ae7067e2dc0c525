/*
 * A popup menu of two rows, laid out from popup_windown_menu. initViews finds menu1 and menu2, and
 * initEvents makes this object their click listener, so initViews has to run first. onClick tells
 * the registered listener which row was chosen and then closes the popup.
 */
package com.example.yimu.tdfdoc.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.example.yimu.tdfdoc.R;
import com.example.yimu.tdfdoc.application.BasePopupWindow;

public class MyMenuPopupWindow extends BasePopupWindow implements View.OnClickListener {
	private LinearLayout menu1;
	private LinearLayout menu2;

	public MyMenuPopupWindow(Context context ,int width,int height) {
		
		super(LayoutInflater.from(context).inflate(
				R.layout.popup_windown_menu, null),width,height);
	}

	@Override
	protected void init() {

	}

	@Override
	public void initViews() {

		menu1 = (LinearLayout) findViewById(R.id.menu1);
		menu2 = (LinearLayout) findViewById(R.id.menu2);

	}

	@Override
	public void initEvents() {
		menu1.setOnClickListener(this);
		menu2.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu1:
			if (mOnPopupMenuItemClickListener != null) {
				mOnPopupMenuItemClickListener.onMyFavoritesButtunClick();
			}
			break;

		case R.id.menu2:
			if (mOnPopupMenuItemClickListener != null) {
		
				mOnPopupMenuItemClickListener.onMyOrderButtunClick();
			}
			break;

		default:
			break;
		}
		// Dismisses after every click, even when no listener is set or the id matches neither row.
		dismiss();

	}
	
	/**
	 * Null until setOnPopupMenuItemClickListener is called; onClick checks it before each
	 * callback.
	 */
	private onPopupMenuItemClickListener mOnPopupMenuItemClickListener;
	public interface onPopupMenuItemClickListener {
		public void onMyFavoritesButtunClick(); // 我的收藏
		public void onMyOrderButtunClick(); // 我的预约
	}

	public void setOnPopupMenuItemClickListener(
				onPopupMenuItemClickListener onPopupMenuItemClickListener) {
		this.mOnPopupMenuItemClickListener = onPopupMenuItemClickListener;
	}
}
