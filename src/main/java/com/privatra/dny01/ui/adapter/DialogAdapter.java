/*
 * Shows a fixed array of strings as rows in a RecyclerView list, one row per array entry, and
 * reports taps by row index. The caller builds the adapter with the array, then registers an
 * ItemClickListener through setItemClickListener. onBindViewHolder wires each row's layout to that
 * listener with the position the row was bound at.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.ViewHolder> {

    private Context mContext;
    private String[] mList;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Called from every row's click handler, so it must be set before any row is tapped.
     */
    private ItemClickListener mItemClickListener;

    public DialogAdapter(Context context, String[] list) {
        mContext = context;
        mList = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with the parent but attachToRoot false gives the row layout params from the
        // RecyclerView while leaving attachment to the adapter.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_dialog, viewGroup, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int i) {
        if (viewHolder != null) {
            viewHolder.mTextView.setText(mList[i]);
            // Every position gets the same background, and only the final position differs by
            // hiding its divider. A one-entry array takes the first branch and keeps its divider.
            if (i == 0) {
                viewHolder.mLinearLayout.setBackgroundResource(R.drawable.dialog_item_bg_selecter);
            } else if (i == mList.length - 1) {
                viewHolder.mLinearLayout.setBackgroundResource(R.drawable.dialog_item_bg_selecter);
                viewHolder.mViewline.setVisibility(View.GONE);
            } else {
                viewHolder.mLinearLayout.setBackgroundResource(R.drawable.dialog_item_bg_selecter);
            }
            // The listener captures the final parameter i, so a tap reports the index the row was
            // bound at.
            viewHolder.mLinearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClickListener.ItemClickListener(i);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null array yields an empty list rather than failing.
        return mList == null ? 0 : mList.length;
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextView;
        private LinearLayout mLinearLayout;
        private View mViewline;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextView = itemView.findViewById(R.id.tv_item);
            mLinearLayout = itemView.findViewById(R.id.linearLayout);
            mViewline = itemView.findViewById(R.id.view_line);
        }
    }

    public interface ItemClickListener {
        void ItemClickListener(int position);
    }
}
