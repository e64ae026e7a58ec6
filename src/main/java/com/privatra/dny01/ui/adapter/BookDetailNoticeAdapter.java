/*
 * Binds a book's announcements into rows laid out like comment rows: badge, avatar, nickname,
 * content, like and reply counts, and relative time. A tap on a row opens a web page for comment
 * type "2" and CommentDetailActivity for any other type. The list is held by reference and
 * replaced as a whole by setData.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.CommentDetailActivity;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TextViewUtil;
import com.privatra.dny01.utils.TimeUtils;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class BookDetailNoticeAdapter extends RecyclerView.Adapter<BookDetailNoticeAdapter.ViewHolder> {

    private Context context;
    /**
     * Backing list, read by position in every bind and click. It must not be null, because
     * getItemCount calls size() on it.
     */
    private List<BookComment.GonggaoListBean> comment;

    public BookDetailNoticeAdapter(Context context, List<BookComment.GonggaoListBean> comment) {
        this.context = context;
        this.comment = comment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the item root's layout_ attributes are not resolved
        // against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.notice_item, null));
    }

    public void setData(List<BookComment.GonggaoListBean>  data){
        this.comment = data;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout comment;
        RelativeLayout parse;
        ImageView img_praise;
        ImageView imageView;
        TextView nickname;
        TextView content;
        TextView zan_num;
        TextView comment_num;
        TextView usercard;
        TextView when;


        public ViewHolder(View itemView) {
            super(itemView);
            comment = (RelativeLayout) itemView.findViewById(R.id.comment);
            parse = (RelativeLayout) itemView.findViewById(R.id.parse);
            img_praise = (ImageView) itemView.findViewById(R.id.img_praise);
            imageView = (ImageView) itemView.findViewById(R.id.person_upload_icon);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            content = (TextView) itemView.findViewById(R.id.content);
            zan_num = (TextView) itemView.findViewById(R.id.zan_num);
            comment_num = (TextView) itemView.findViewById(R.id.comment_num);
            usercard = (TextView) itemView.findViewById(R.id.usercard);
            when = (TextView) itemView.findViewById(R.id.when);
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The author flag takes priority. Otherwise a non-zero level shows as "LV" plus the
        // number, for example "LV5", and level 0 hides the badge.
        if (comment.get(position).isIsauthor()) {
            holder.usercard.setVisibility(View.VISIBLE);
            holder.usercard.setText("作者");
        } else {
            if (comment.get(position).getLevel() != 0) {
                holder.usercard.setVisibility(View.VISIBLE);
                holder.usercard.setText("LV" + comment.get(position).getLevel());
            } else {
                holder.usercard.setVisibility(View.GONE);
            }
        }
        holder.nickname.setText(comment.get(position).getNickname());
        GlideUtils.getInstance().loadOvalImage(comment.get(position).getAvatar(), holder.imageView);
        holder.content.setText(comment.get(position).getContent());
        // Runs once after layout so TextViewUtil.adaptiveText can use the measured view. An empty
        // result keeps the original text.
        holder.content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                holder.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String x = TextViewUtil.adaptiveText(holder.content);
                if (!TextUtils.isEmpty(x)) {
                    holder.content.setText(x);
                }
            }
        });

        holder.zan_num.setText(comment.get(position).getZan_amount());
        holder.comment_num.setText(comment.get(position).getReply_amount());
        // Dates shorter than 13 digits are in seconds rather than milliseconds
        long ms = 0l;
        // For example, a 10-character value in seconds is multiplied by 1000, while a 13-character
        // value is used directly. A null creation date would throw here.
        if (comment.get(position).getCreation_date().length() < 13) {
            ms = StringUtils.stringConvertLong(comment.get(position).getCreation_date()) * 1000;
        } else {
            ms = StringUtils.stringConvertLong(comment.get(position).getCreation_date());
        }
        holder.when.setText(TimeUtils.getTimeFormatText(new Date(ms)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception in the click, for example a null comment type, is caught and the
                // tap then does nothing.
                try {
                    if (comment.get(position).getComment_type().equals("2")) {
                        // Builds a relative page path from the activity id and comment id. For
                        // example, ids 7 and 42 give "activity/7/42.html", which
                        // Tools.openBroActivity opens.
                        Tools.openBroActivity(context, "activity/" + comment.get(position).getActive_id() + "/" + comment.get(position).getComment_id() + ".html");
                    } else {
                        // Other types open the detail screen with the comment id, book id and
                        // activity id as extras, plus the bean in a Bundle.
                        Intent intent = new Intent();
                        intent.setClass(context, CommentDetailActivity.class);
                        intent.putExtra("comment_id", comment.get(position).getComment_id());
                        intent.putExtra("bid", comment.get(position).getBid());
                        intent.putExtra("activity_id", comment.get(position).getActive_id());
                        Bundle bundle = new Bundle();
                        // The notice goes under "data_no", the key the detail screen reads it from.
                        bundle.putSerializable("data_no", (Serializable) comment.get(position));
                        intent.putExtras(bundle);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return comment.size();
    }
}
