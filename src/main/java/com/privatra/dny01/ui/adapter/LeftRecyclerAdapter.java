/*
 * Drives a vertical list of category names in which one row at a time is marked as selected. The
 * selected row shows an indicator view on a white background, and the other rows hide it on a
 * light gray background. setSelectedPosition only records the index, while updateSelectedPosition
 * also redraws every row. Row taps report the adapter position to a LeftListener, which each
 * holder captures when it is created.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;

import java.util.List;

public class LeftRecyclerAdapter extends RecyclerView.Adapter<LeftRecyclerAdapter.ViewHolder> {

    private Context context;
    private String sex;
    private LeftListener listener;
    /**
     * Index of the highlighted row. It starts at 0, so the first row is selected until another
     * index is set.
     */
    private int selectedPosition;
    private List<ListmodulesBean.DataBean> data;

    public LeftRecyclerAdapter(Context context, List<ListmodulesBean.DataBean> data, String sex) {
        this.context = context;
        this.sex = sex;
        this.data = data;
    }

    /**
     * Empties the list passed to the constructor, which the caller shares, and then redraws.
     */
    public void clear(){
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Only records the selection without redrawing; use updateSelectedPosition(int) when the rows
     * must refresh.
     */
    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    /**
     * Sets the selection and redraws every row.
     */
    public void updateSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setItemClickListener(LeftListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storerank_left, parent, false);
        // The holder keeps the listener current at creation time. setItemClickListener must
        // therefore run before the list first lays out, because holders created earlier keep the
        // old, possibly null, listener.
        ViewHolder holder = new ViewHolder(view, listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

        holder.tvName.setText(data.get(position).getM_name());
        // Selected row: indicator visible and white background (#ffffff). Every other row:
        // indicator gone and #f1f1f1 background.
        if (position == selectedPosition) {
            holder.view.setVisibility(View.VISIBLE);
            holder.tvName.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.view.setVisibility(View.GONE);
            holder.tvName.setBackgroundColor(Color.parseColor("#f1f1f1"));
        }
        // The divider is hidden only on the last row; with 4 rows, only position 3 loses it.
        if (position == getItemCount() - 1) holder.line.setVisibility(View.GONE);
        else holder.line.setVisibility(View.VISIBLE);


        // The extra shape view appears only when the selected row is also the first row.
        if (position == selectedPosition && position == 0){
            holder.view_shape.setVisibility(View.VISIBLE);
        }else{
            holder.view_shape.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvName;
        private View line;
        private View view_shape;

        private View view;
        public ViewHolder(View itemView, final LeftListener listener) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_left);
            view = itemView.findViewById(R.id.view);
            line = itemView.findViewById(R.id.line);
            view_shape = itemView.findViewById(R.id.view_shape);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // being removed or the data is changing, and that value is passed on
                    // unchanged.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }
    }

    public interface LeftListener {
        void onItemClick(int position);
    }
}
