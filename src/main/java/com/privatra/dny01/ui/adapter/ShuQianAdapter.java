/*
 * Shows a list of BookMark rows in a RecyclerView, tints each row's texts with the current reading
 * page style's font color, and reports taps through ItemClickListener with the bookmark's chapter
 * id, position and progress. The constructor's list is kept by reference and must not be null,
 * because getItemCount reads its size.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.db.BookMark;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.TimeUtils;

import java.util.Date;
import java.util.List;

public class ShuQianAdapter extends RecyclerView.Adapter<ShuQianAdapter.ViewHoler> {
    private Context context;
    private List<BookMark> bookMarks;

    public ShuQianAdapter(Context context, List<BookMark> bookMarks) {
        this.context = context;
        this.bookMarks = bookMarks;
    }


    @NonNull
    @Override
    public ViewHoler onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view  = LayoutInflater.from(context).inflate(R.layout.shuqian_item,null);

        return new ViewHoler(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHoler holder, int position) {
        // Every binding step sits in one try block, so a failure such as a null add time prints
        // its stack trace and leaves the row partly bound.
        try {
            holder.tv_name.setTextColor(context.getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
            holder.page.setTextColor(context.getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
            holder.date.setTextColor(context.getResources().getColor(ReadSettingManager.getInstance().getPageStyle().getFontColor()));
            // The row title falls back to the mark name when the info text is null or empty.
            if(!TextUtils.isEmpty(bookMarks.get(position).getInfo())){
                holder.tv_name.setText(Tools.convertToCurrentLanguage(bookMarks.get(position).getInfo()));
            }else {
                holder.tv_name.setText(Tools.convertToCurrentLanguage(bookMarks.get(position).getMarkname()));

            }
            // A page label is set only when progress is exactly 0. Otherwise the page label is
            // cleared.
            if(bookMarks.get(position).getProgress() == 0f){
                holder.page.setText(Tools.convertToCurrentLanguage("第" + (bookMarks.get(position).getPos() + 1) + "页"));
            }else {
                holder.page.setText("");
            }
            // The date is written only when the bookmark is at most 7440 days old. The leading
            // 1000L keeps the millisecond product in long arithmetic, where int would overflow.
            // Older rows keep whatever date text the recycled view already had.
            if (new Date().getTime() - bookMarks.get(position).getAddtime().getTime() <= 1000L * 60 * 60 * 24 * 7440) {
                holder.date.setText(TimeUtils.getTimeFormatText(bookMarks.get(position).getAddtime()));
            }
            // The lambda captures the bind-time position and looks up the bookmark again when
            // tapped.
            holder.itemView.setOnClickListener(view -> {
                if(itemClickListener != null){
                    itemClickListener.click(bookMarks.get(position).getChapterid(),bookMarks.get(position).getPos(),bookMarks.get(position).getProgress());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return bookMarks.size();
    }

    public class ViewHoler extends RecyclerView.ViewHolder {
        TextView tv_name;
        TextView page;
        TextView date;
        public ViewHoler(@NonNull View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            page = itemView.findViewById(R.id.page);
            date = itemView.findViewById(R.id.date);
        }
    }

    private ItemClickListener itemClickListener;

    public interface ItemClickListener {
        /**
         * Receives the values stored on the tapped bookmark, so the caller can return to that
         * place.
         */
        void click(int chapterid, int pos, float progress);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
