/*
 * Binds a ranked list of books into RecyclerView rows in one of two modes chosen by
 * setRedTicketType. In red-ticket mode each row shows a ticket count in place of category and word
 * count, the first row shows a last-update time that stampToDate builds from the setLastTime
 * value, and the last row can show one or two footer buttons from setBottomButtons. The top three
 * rows get a numbered badge, and tapping a row opens the book's detail page. The setters only
 * store values, so a change shows up only when rows are next bound.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BookStoreRankFragmentAdapter extends RecyclerView.Adapter<BookStoreRankFragmentAdapter.ViewHoler> {

    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, and every bind reads the row's entry by
     * position.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data;
    private String sex;
    /**
     * Defaults to false, so rows show category and word count until setRedTicketType(true) is
     * called.
     */
    private boolean isRedTicket = false;
    /**
     * Raw timestamp string, in seconds or milliseconds, which stampToDate formats for the first
     * row.
     */
    private String lastTime;
    /**
     * Footer buttons for the last row; index 0 feeds the year button and index 1 the history
     * button.
     */
    private List<ListmodulesBean.DataBean.BottomButtonBean> bottondata;

    public BookStoreRankFragmentAdapter(Context context, @Nullable List<ListmodulesBean.DataBean.ContentBean> data, String sex) {
        this.context = context;
        this.data = data;
        this.sex = sex;
    }

    public void setLastTime(String lastTime) {
        this.lastTime = lastTime;
    }

    public void setRedTicketType(boolean isRedTicket) {
        this.isRedTicket = isRedTicket;
    }

    public void setBottomButtons(List<ListmodulesBean.DataBean.BottomButtonBean> bottondata) {
        this.bottondata = bottondata;
    }

    @Override
    public ViewHoler onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookstorerank_item, parent, false);
        ViewHoler itemViewHolder = new ViewHoler(view);
        return itemViewHolder;
    }

    /**
     * Formats a numeric timestamp string as "yyyy-MM-dd HH:mm:ss" in the device's default time
     * zone, returning "" on null, empty or unparsable input.
     */
    public static String stampToDate(String s) {
        System.out.println("ssssss--->" + s);
        String res;
        String tim;
        if (s == null || s.length() == 0) return "";
        try {
            long timel = Long.valueOf(s);
            tim = s;
            //判断是否为10位,是要强转为13位
            if (s.length() == 10) {
                // For example "1234567890" has 10 digits, so it becomes "1234567890000"
                // milliseconds; any other length is used as milliseconds unchanged.
                tim = timel * 1000 + "";
            }

            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            long lt = new Long(tim);
            Date date = new Date(lt);
            res = simpleDateFormat.format(date);
            return res;
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public void onBindViewHolder(ViewHoler holder, final int position) {
        // Holders are recycled, so each branch sets the visibility of every view it toggles;
        // otherwise a row could keep views from its last position or mode.
        if (isRedTicket) {
            // The footer appears only on the last row, and only once setBottomButtons has supplied
            // a list.
            if (position == data.size() - 1 && bottondata != null) {
                holder.bottomRank.setVisibility(View.VISIBLE);
                if (bottondata.size() == 1) {
                    holder.tvHistoryRank.setVisibility(View.GONE);
                    holder.rl_two.setVisibility(View.GONE);
                    holder.tvYearRank.setVisibility(View.VISIBLE);
                    holder.tvYearRank.setText(bottondata.get(0).getButton_name());
                } else if (bottondata.size() == 2) {
                    holder.tvYearRank.setGravity(Gravity.CENTER);
                    holder.tvHistoryRank.setText(bottondata.get(1).getButton_name());
                    holder.tvYearRank.setText(bottondata.get(0).getButton_name());
                    holder.tvYearRank.setVisibility(View.VISIBLE);
                    holder.rl_two.setVisibility(View.VISIBLE);
                    holder.tvHistoryRank.setVisibility(View.VISIBLE);
                } else {
                    holder.bottomRank.setVisibility(View.GONE);
                }
            } else {
                holder.bottomRank.setVisibility(View.GONE);
            }
            holder.tvAuthor.setVisibility(View.GONE);
            holder.redticketImage.setVisibility(View.VISIBLE);
            holder.redticketnum.setVisibility(View.VISIBLE);
            // Appends a counter character to the row's red-ticket count.
            String sday = data.get(position).getRedTicket() + "枚";
            holder.redticketnum.setText(sday);
            if (position == 0) {
                holder.tv_time.setVisibility(View.VISIBLE);
                // With lastTime unset, "" + null is "null", so stampToDate returns "" and only the
                // label shows.
                holder.tv_time.setText("上次更新时间 " + stampToDate("" + lastTime));
            } else {
                holder.tv_time.setVisibility(View.GONE);
            }
        } else {
            holder.tv_time.setVisibility(View.GONE);
            holder.tvAuthor.setVisibility(View.VISIBLE);
            holder.redticketImage.setVisibility(View.GONE);
            holder.redticketnum.setVisibility(View.GONE);
            holder.bottomRank.setVisibility(View.GONE);
            // Category name, five spaces, then the word count, which StringUtils parses from a
            // string and formats.
            holder.tvAuthor.setText(data.get(position).getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(data.get(position).getCharnum())));
            holder.bottomRank.setVisibility(View.GONE);
        }
        holder.tvIntro.setText(data.get(position).getIntro());
        holder.tvTitle.setText(data.get(position).getCatename());
        data.get(position).getRedTicket();
        GlideUtils.getInstance().loadImage(data.get(position).getCover(), holder.ivCover);
        // Only positions 0 to 2 show the badge, each with its own oval background and digit; any
        // other row hides it.
        if (position < 3) {
            holder.first.setVisibility(View.VISIBLE);
            switch (position) {
                case 0:
                    holder.first.setBackground(context.getResources().getDrawable(R.drawable.oval_first));
                    holder.first.setText("1");
                    break;
                case 1:
                    holder.first.setBackground(context.getResources().getDrawable(R.drawable.oval_second));
                    holder.first.setText("2");
                    break;
                case 2:
                    holder.first.setBackground(context.getResources().getDrawable(R.drawable.oval_third));
                    holder.first.setText("3");
                    break;
            }
        } else {
            holder.first.setVisibility(View.GONE);
        }
        // The listener captures the position the row had when it was bound.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.openBookDetailActivity(context, data.get(position).getBid());
            }
        });
        // These listeners index bottondata directly and are attached in both modes, whether or not
        // the footer is visible.
        holder.tvYearRank.setOnClickListener((view) -> Tools.openBroActivity(context, "" + bottondata.get(0).getLinkmore()));
        holder.tvHistoryRank.setOnClickListener((view) -> Tools.openBroActivity(context, "" + bottondata.get(1).getLinkmore()));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Looks up each row's child views once per inflated row, so binds reuse them.
     */
    class ViewHoler extends RecyclerView.ViewHolder {
        RelativeLayout contentView;
        RelativeLayout rl_two;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        LinearLayout rootView;
        TextView first;
        ImageView redticketImage;
        TextView redticketnum;
        LinearLayout bottomRank;
        TextView tvYearRank;
        TextView tvHistoryRank;
        TextView tv_time;

        public ViewHoler(View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.contentView);
            rl_two = itemView.findViewById(R.id.rl_two);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            rootView = itemView.findViewById(R.id.root_view);
            first = itemView.findViewById(R.id.first);
            redticketImage = itemView.findViewById(R.id.redticket_icon);
            redticketnum = itemView.findViewById(R.id.redticket_num);
            bottomRank = itemView.findViewById(R.id.ll_bottom_rank);
            tvYearRank = itemView.findViewById(R.id.tv_year_rank);
            tvHistoryRank = itemView.findViewById(R.id.tv_history_rank);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }
}
