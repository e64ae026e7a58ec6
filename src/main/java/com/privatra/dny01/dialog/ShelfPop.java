/*
 * Shows a drop-down menu of five bookshelf actions and reports each tap as an integer index to a
 * caller-supplied ClickListener. All showAsDropDown overloads route to the four-argument version.
 * On API 18 and below, and on API 24 and up when the height is not WRAP_CONTENT, that version
 * first limits the popup height to the space between the bottom of the anchor and the bottom of
 * the content area.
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

public class ShelfPop extends PopupWindow {
	private View mView;
	private Context mContext;
	LinearLayout one, two, three, four, five;

	public interface ClickListener {

		void click(int i);
	}

	private ClickListener clickListener;

	public ShelfPop(Context mContext, ClickListener clickListener) {
		super(mContext);
		this.mContext = mContext;
		this.clickListener = clickListener;
		mView = LayoutInflater.from(mContext).inflate(R.layout.shelf_pop, null);
		setContentView(mView);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		// A transparent background drawable is set on the popup.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		this.setFocusable(true);
		setAnimationStyle(R.style.menu_anim_topmoremenu);
		one = mView.findViewById(R.id.one);
		two = mView.findViewById(R.id.two);
		three = mView.findViewById(R.id.three);
		four = mView.findViewById(R.id.four);
		five = mView.findViewById(R.id.five);
		mView.findViewById(R.id.tv_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// The index order does not follow the row order: one gives 4, two gives 0, three gives 1,
		// four gives 2 and five gives 3.
		one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.click(4);
			}
		});
		two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListener.click(0);
			}
		});
		three.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickListener.click(1);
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
		// Uses zero offsets and the default gravity added by the next overload.
		showAsDropDown(anchor, 0, 0);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff) {
		showAsDropDown(anchor, xoff, yoff, Gravity.START | Gravity.TOP);
	}

	@Override
	public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
		// Example: a content height of 1800, an anchor top at 200 and an anchor height of 100
		// leave top = 1500. A height of 2000, or WRAP_CONTENT (negative, so it fails the > 0
		// test), is replaced by 1500. That new height stays set for later shows. This branch drops
		// gravity, and nothing is shown if the context is not an Activity.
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
				// A WRAP_CONTENT height skips the clamp and shows the popup directly; only a fixed
				// or MATCH_PARENT height is measured against the space below the anchor.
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
				// API 19 to 23 shows the popup with the given height and no adjustment.
				super.showAsDropDown(anchor, xoff, yoff, gravity);
			}
		}
	}
}
