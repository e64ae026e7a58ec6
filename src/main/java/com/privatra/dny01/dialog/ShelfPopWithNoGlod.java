/*
 * Works like ShelfPop, but inflates a layout with three action rows, so only indices 0, 2 and 3
 * reach the ClickListener and 1 and 4 never do. The showAsDropDown overloads use the same height
 * clamping: on API 18 and below the popup's height is set to the space below the anchor unless it
 * is already positive and smaller. On API 24 and up the same happens only when the height is not
 * WRAP_CONTENT.
 */
package com.privatra.dny01.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.privatra.dny01.R;
import com.privatra.dny01.utils.OsUtils;

public class ShelfPopWithNoGlod extends PopupWindow {
	private View mView;
	private Context mContext;
	LinearLayout one, two, four, five;

	public interface ClickListener {

		void click(int i);
	}

	private ClickListener clickListener;

	public ShelfPopWithNoGlod(Context mContext, ClickListener clickListener) {
		super(mContext);
		this.mContext = mContext;
		this.clickListener = clickListener;
		mView = LayoutInflater.from(mContext).inflate(R.layout.shelf_pop_with_noglod, null);
		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setFocusable(true);
		setAnimationStyle(R.style.menu_anim_topmoremenu);

		two = mView.findViewById(R.id.two);
		four = mView.findViewById(R.id.four);
		five = mView.findViewById(R.id.five);
		mView.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// two gives 0, four gives 2 and five gives 3, the same indices these rows send in
		// ShelfPop.
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.click(0);
			}
		});
		four.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.click(2);
			}
		});
		five.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.click(3);
			}
		});

	}

	@SuppressLint("NewApi")
	@Override
	public void showAsDropDown(View anchor) {
		// Uses zero offsets and then the START | TOP gravity from the next overload.
		showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.TOP);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		// The available height is the content height minus the anchor's screen top and its height.
		// Example: 1800 - 200 - 100 = 1500. A height that is not positive or not below that value
		// is replaced and stays set. If the context is not an Activity, nothing is shown.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Context context = getContentView().getContext();
			if (context instanceof Activity) {
				int dm_h = OsUtils.getContentHeight((Activity) getContentView().getContext());
				int top = dm_h;

				// 锚点下方到内容区底部的可用高度
				int[] position = new int[2];
				anchor.getLocationOnScreen(position);
				top -= position[1];
				top -= anchor.getHeight();
				if (getHeight() > 0 && getHeight() < top) {
					super.showAsDropDown(anchor, xoff, yoff);
				} else {
					setHeight(top);
					super.showAsDropDown(anchor, xoff, yoff);
				}
			}
		} else {
			if (Build.VERSION.SDK_INT >= 24) {// android7.0 处理
				// A WRAP_CONTENT height is shown directly on API 24 and up; other heights are
				// clamped as in the older branch, but gravity is kept.
				if (getHeight() != LayoutParams.WRAP_CONTENT) {
					Context context = getContentView().getContext();
					if (context instanceof Activity) {
						int dm_h = OsUtils.getContentHeight((Activity) getContentView().getContext());
						int top = dm_h;
						// 锚点下方到内容区底部的可用高度
						int[] pos = new int[2];
						anchor.getLocationOnScreen(pos);
						top -= pos[1];
						top -= anchor.getHeight();
						if (getHeight() > 0 && getHeight() < top) {
							super.showAsDropDown(anchor, xoff, yoff, gravity);
						} else {
							setHeight(top);
							super.showAsDropDown(anchor, xoff, yoff, gravity);
						}
					}
				} else {
					super.showAsDropDown(anchor, xoff, yoff, gravity);
				}
			} else {
				super.showAsDropDown(anchor, xoff, yoff, gravity);
			}
		}
	}
}
