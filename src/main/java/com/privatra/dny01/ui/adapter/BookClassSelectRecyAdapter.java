/*
 * Shows book category titles, each passed through Tools.convertToCurrentLanguage. A title is drawn
 * red on the selected background when its entry's select flag is set. A tap only reports its
 * position to the registered listener and does not change any flag itself. For the highlight to
 * move, the flags must be changed and the list handed back through setBookClassEntities, which
 * redraws every row.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class BookClassSelectRecyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setBookClassEntities is called, and getItemCount reports 0 while it stays null.
     */
    private List<ListmodulesBean.DataBean.ContentBean> bookClassEntities;
    private Context mContext;
    private BookClassOnItemClickListener bookClassOnItemClickListener;

    public BookClassSelectRecyAdapter(Context context) {
        this.mContext = context;
    }

    public void setBookClassEntities(List<ListmodulesBean.DataBean.ContentBean> bookClassEntities) {
        this.bookClassEntities = bookClassEntities;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_* attributes on the item's root are not
        // applied against the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.book_class_select_recy_item, null);
        BookClassSelectRecyViewHolder viewHolder = new BookClassSelectRecyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Guards against a bind after the list has been set back to null.
        if (bookClassEntities == null) {
            return;
        }

        ListmodulesBean.DataBean.ContentBean bookClassEntity = bookClassEntities.get(position);
        BookClassSelectRecyViewHolder viewHolder = (BookClassSelectRecyViewHolder) holder;
        viewHolder.textView.setText(Tools.convertToCurrentLanguage(bookClassEntity.getTitle()));

        // Both branches set the background and the text colour, so a recycled row never keeps the
        // look of its previous entry.
        if (bookClassEntity.isSelect()) {
            viewHolder.bgRt.setBackground(mContext.getResources().getDrawable(R.drawable.book_class_shape_selected));
            viewHolder.textView.setTextColor(Color.parseColor("#e7161a"));
        } else {
            viewHolder.bgRt.setBackground(mContext.getResources().getDrawable(R.drawable.book_class_shape_normal));
            viewHolder.textView.setTextColor(Color.parseColor("#333333"));
        }

        // The position is captured at bind time, and that captured value is what gets reported to
        // the listener.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered, taps are ignored.
                if (bookClassOnItemClickListener != null) {
                    bookClassOnItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return bookClassEntities == null ? 0 : bookClassEntities.size();
    }


    public void setBookClassOnItemClickListener(BookClassOnItemClickListener bookClassOnItemClickListener) {
        this.bookClassOnItemClickListener = bookClassOnItemClickListener;
    }

    class BookClassSelectRecyViewHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private RelativeLayout bgRt;

        public BookClassSelectRecyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.book_class_select_recy_item_tv);
            bgRt = itemView.findViewById(R.id.book_class_select_recy_item_rt);
        }
    }


    /**
     * Receives the adapter position of the tapped category.
     */
    public interface BookClassOnItemClickListener {
        void onItemClick(int postion);
    }

}
