/*
 * Lists an author's other books as titles wrapped in 《》, and tapping a title opens that book's
 * detail page by its bid. The list given to the constructor or to setData is used directly.
 * setData redraws every row.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.AuthorOtherBook;
import com.privatra.dny01.tools.Tools;

import java.util.List;

public class AuthorOtherBookAdapter extends RecyclerView.Adapter<AuthorOtherBookAdapter.ViewHolder> {

    private Context context;
    private List<AuthorOtherBook.DataBean> data;

    public AuthorOtherBookAdapter(Context context, List<AuthorOtherBook.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.author_other_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AuthorOtherBookAdapter.ViewHolder holder, int position) {
        // For example, a catename of "X" is shown as "《X》".
        holder.tvTitle.setText("《" + data.get(position).getCatename() + "》");
        holder.tvTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list is read again at tap time at the position captured during the bind.
                Tools.openBookDetailActivity(context,data.get(position).getBid());
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed in must never be null.
        return data.size();
    }

    public void setData(List<AuthorOtherBook.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.book_name);
        }
    }
}
