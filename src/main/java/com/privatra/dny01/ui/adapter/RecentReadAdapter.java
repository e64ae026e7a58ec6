/*
 * Lists recently read books in a RecyclerView, one row per BookBean, showing title, description,
 * cover, last-read chapter and a shelf button whose look comes from a database lookup on every
 * bind. Rows stay empty until setDatas supplies a list, and setDatas replaces the whole list and
 * redraws every row. Row taps, delete taps and shelf inserts go out through the ItemClickListener.
 * These handlers are attached only when a listener was already set at the time the row was bound.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.xbanner.OnDoubleClickListener;

import java.util.List;

public class RecentReadAdapter extends RecyclerView.Adapter<RecentReadAdapter.ViewHolder> {
    private Context mContext;
    private List<BookBean> mBookBeanList;
    /**
     * Read at bind time: rows bound while this is null get no click handlers at all, so set it
     * before calling setDatas.
     */
    public ItemClickListener mItemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * Callbacks to the host: insertBookShelf gets the book id as a String plus the whole bean,
     * itemClickListener gets the row position and a type that this adapter always passes as 0, and
     * deletebookListener gets the int id.
     */
    public interface ItemClickListener {
        void insertBookShelf(String bookId, BookBean bookBean);

        void itemClickListener(int position, int type);

        void deletebookListener(int bookId);
    }

    public RecentReadAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recent_read, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.tv_book_name.setText("" + mBookBeanList.get(position).getBookname());
        viewHolder.tv_desc.setText("" + mBookBeanList.get(position).getBookdesc());

        GlideUtils.getInstance().loadImage("" + mBookBeanList.get(position).getBookimg(), viewHolder.iv_book);

        // The last-read label is built from getLastchapter and then passed through
        // Tools.convertToCurrentLanguage before display.
        viewHolder.tv_process.setText(Tools.convertToCurrentLanguage("上次阅读：到第"+mBookBeanList.get(position).getLastchapter()+"章"));

        // Queries shelf records for this book on each bind; a non-null, non-empty result gets the
        // grey collected style, while null or empty gets the red add style.
        List<BookShelf> bookShelfs = DbSeeionHelper.getInstance().getBookShelf(mBookBeanList.get(position).getBookid());
        if (bookShelfs != null && bookShelfs.size() > 0) {
            viewHolder.tv_join_shelf.setText(mContext.getString(R.string.book_detail_collcetioned));
            viewHolder.tv_join_shelf.setTextColor(Color.parseColor("#cbcbcb"));
            viewHolder.tv_join_shelf.setBackgroundResource(R.drawable.book_class_shape_unselected);
        } else {
            viewHolder.tv_join_shelf.setText(mContext.getString(R.string.book_detail_collection1));
            viewHolder.tv_join_shelf.setTextColor(Color.parseColor("#e7161a"));
            viewHolder.tv_join_shelf.setBackgroundResource(R.drawable.book_join_shape_selected);
        }

        if (mItemClickListener != null) {

            viewHolder.itemView.setOnClickListener(v -> mItemClickListener.itemClickListener(position, 0));

            viewHolder.iv_delete.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The double-click listener's onNoDoubleClick is the only path to the delete
                    // callback; the id is read from the list at the bound position when the tap
                    // happens.
                    mItemClickListener.deletebookListener(mBookBeanList.get(position).getBookid());
                }
            });

            viewHolder.tv_join_shelf.setOnClickListener(new OnDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    // The button's current text serves as the shelf state: the insert is sent only
                    // while it does not read as collected, so a second tap on the same row sends
                    // nothing; the row is then restyled locally without querying the database
                    // again.
                    if(!viewHolder.tv_join_shelf.getText().equals(mContext.getString(R.string.book_detail_collcetioned))){
                        mItemClickListener.insertBookShelf(mBookBeanList.get(position).getBookid() + "", mBookBeanList.get(position));
                        viewHolder.tv_join_shelf.setText(mContext.getString(R.string.book_detail_collcetioned));
                        viewHolder.tv_join_shelf.setTextColor(Color.parseColor("#cbcbcb"));
                        viewHolder.tv_join_shelf.setBackgroundResource(R.drawable.book_class_shape_unselected);
                    }

                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 until setDatas has supplied a list.
        return mBookBeanList == null ? 0 : mBookBeanList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_delete;
        ImageView iv_book;

        TextView tv_book_name;
        TextView tv_desc;
        TextView tv_process;
        TextView tv_join_shelf;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tv_book_name = itemView.findViewById(R.id.tv_title);
            tv_desc = itemView.findViewById(R.id.tv_intro);
            tv_process = itemView.findViewById(R.id.tv_last_process);
            tv_join_shelf = itemView.findViewById(R.id.tv_join);
            iv_delete = itemView.findViewById(R.id.iv_delete);
            iv_book = itemView.findViewById(R.id.iv_cover);
        }
    }

    /**
     * Keeps the caller's list reference itself and redraws all rows; later edits to that list
     * appear only after another notify call.
     */
    public void setDatas(List<BookBean> bookBeans) {
        mBookBeanList = bookBeans;
        notifyDataSetChanged();
    }
}
