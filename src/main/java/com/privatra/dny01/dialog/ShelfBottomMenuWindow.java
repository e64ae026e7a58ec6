/*
 * Shows a full-width bar for bookshelf editing, typically placed at the bottom of the screen by
 * the caller. It forwards taps on its select-all, delete and cancel buttons to one caller-supplied
 * listener, which must tell them apart by view id. setAllSelectImag only swaps the select-all
 * icon; the caller keeps the actual selection state and calls it to match.
 */
package com.privatra.dny01.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privatra.dny01.R;

/**
 * 书架底部菜单窗口类
 */
public class ShelfBottomMenuWindow extends PopupWindow {

	private Context mContext;
	private View.OnClickListener mOnClickListener;
	private ImageView allSelectImageview;

	public ShelfBottomMenuWindow(Context context, View.OnClickListener onClickListener) {
		this.mContext = context;
		this.mOnClickListener = onClickListener;
		// 获得窗口布局
		View view = LayoutInflater.from(context).inflate(R.layout.shelf_bottom_menu_window, null);
		// 设置窗口属性
		this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
		this.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
		// Non-focusable, so the activity underneath keeps receiving key and touch input while the
		// bar is shown.
		this.setFocusable(false);
		this.setOutsideTouchable(false);
		// 设置视图
		this.setContentView(view);

		allSelectImageview = (ImageView) view.findViewById(R.id.shelf_bottom_all_select_img);
		LinearLayout allSelectLayout = (LinearLayout) view.findViewById(R.id.shelf_bottom_all_select_btn);
		LinearLayout delLayout = (LinearLayout) view.findViewById(R.id.shelf_bottom_del_btn);
		LinearLayout cancelLayout = (LinearLayout) view.findViewById(R.id.shelf_bottom_cancel_btn);

		allSelectLayout.setOnClickListener(mOnClickListener);
		delLayout.setOnClickListener(mOnClickListener);
		cancelLayout.setOnClickListener(mOnClickListener);
	}

	/**
	 * True shows the fully-selected icon, false shows the unselected one.
	 */
	public void setAllSelectImag(boolean isAllSelect) {
		if (isAllSelect) {
			allSelectImageview.setImageResource(R.drawable.ic_bookshelf__all_selected02);
		} else {
			allSelectImageview.setImageResource(R.drawable.ic_bookshelf_all_selected01);
		}
	}

	/**
	 * A null anchor leaves the bar hidden.
	 */
	public void showShelfBottomMenuWindow(View view, int gravity, int x, int y) {
		if (view != null)
			showAtLocation(view, gravity, x, y);

	}

	public void dissmissShelfBottomMenuWindow() {
		dismiss();
	}
}
