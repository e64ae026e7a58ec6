package com.flyco.dialog.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.listener.OnOperItemClickL;

import java.util.ArrayList;

/**
 * Stand-in for the FlycoDialog library's ActionSheetDialog: a dialog at the bottom of the screen
 * with an optional title, one row per entry and a cancel row. Picking an entry calls
 * OnOperItemClickL.onOperItemClick with its position; the dialog stays open until the caller
 * dismisses it. Cancel dismisses. The animate view is not used (no animation).
 */
public class ActionSheetDialog extends Dialog {

    private final ArrayList<DialogMenuItem> mItems = new ArrayList<>();
    private TextView mTitleView;
    private boolean mTitleShow = true;
    private TextView mCancelView;
    /**
     * The library's default entry colour is blue, not black.
     */
    private int mItemTextColor = Color.BLACK;
    private OnOperItemClickL mOnOperItemClickL;

    public ActionSheetDialog(Context context, ArrayList<DialogMenuItem> baseItems, View animateView) {
        super(context);
        mItems.addAll(baseItems);
        build(new MenuAdapter());
    }

    public ActionSheetDialog(Context context, String[] items, View animateView) {
        super(context);
        for (String item : items) {
            mItems.add(new DialogMenuItem(item, 0));
        }
        build(new MenuAdapter());
    }

    /**
     * Rows come from the given adapter; itemTextColor does not apply to them.
     */
    public ActionSheetDialog(Context context, BaseAdapter adapter, View animateView) {
        super(context);
        build(adapter);
    }

    private void build(BaseAdapter adapter) {
        Context context = getContext();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        mTitleView = row(context);
        mTitleView.setTextColor(Color.GRAY);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        root.addView(mTitleView);
        // The library shows the title row by default with its own text; here it stays hidden until
        // a title is set.
        updateTitleVisibility();

        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnOperItemClickL != null) {
                    mOnOperItemClickL.onOperItemClick(parent, view, position, id);
                }
            }
        });
        root.addView(listView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mCancelView = row(context);
        mCancelView.setText(android.R.string.cancel);
        mCancelView.setTextColor(Color.DKGRAY);
        mCancelView.setBackgroundColor(Color.rgb(0xEE, 0xEE, 0xEE));
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        root.addView(mCancelView);

        setContentView(root);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private static TextView row(Context context) {
        TextView textView = new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
                context.getResources().getDisplayMetrics());
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        return textView;
    }

    private void updateTitleVisibility() {
        mTitleView.setVisibility(mTitleShow && !TextUtils.isEmpty(mTitleView.getText())
                ? View.VISIBLE : View.GONE);
    }

    public ActionSheetDialog isTitleShow(boolean isTitleShow) {
        mTitleShow = isTitleShow;
        updateTitleVisibility();
        return this;
    }

    public ActionSheetDialog title(String title) {
        mTitleView.setText(title);
        updateTitleVisibility();
        return this;
    }

    /**
     * Dialog.setTitle(int) lands here too; the text becomes the sheet's title row.
     */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        mTitleView.setText(title);
        updateTitleVisibility();
    }

    public ActionSheetDialog cancelText(String cancelText) {
        mCancelView.setText(cancelText);
        return this;
    }

    /**
     * The value is a colour (ARGB), used for the entries' text.
     */
    public ActionSheetDialog itemTextColor(int itemTextColor) {
        mItemTextColor = itemTextColor;
        return this;
    }

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        mOnOperItemClickL = onOperItemClickL;
    }

    private class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = convertView instanceof TextView ? (TextView) convertView : row(parent.getContext());
            DialogMenuItem item = mItems.get(position);
            textView.setText(item.operName);
            textView.setTextColor(mItemTextColor);
            textView.setCompoundDrawablesWithIntrinsicBounds(item.resId, 0, 0, 0);
            return textView;
        }
    }
}
