/*
 * Binds reply comments into rows through BaseQuickAdapter, which inflates the layout passed to the
 * constructor and calls convert once per ListBean. Each bind hides the parse block, sets the
 * author badge and highlight marker, loads the avatar, and fills in the nickname and content. The
 * creation time is formatted through TimeUtils.getTimeFormatText. Content is set twice: as plain
 * text at once, then after layout it is replaced with HTML from TextViewUtil.adaptiveText whenever
 * that returns non-empty text.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privatra.dny01.R;
import com.privatra.dny01.entity.ReplyComment;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TextViewUtil;
import com.privatra.dny01.utils.TimeUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;

public class ReplyCommentAdapter extends BaseQuickAdapter<ReplyComment.ListBean,ReplyCommentAdapter.ViewHoler> {
    private Context context;
    public ReplyCommentAdapter(int layoutResId, @Nullable List<ReplyComment.ListBean> data,Context context) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(final ViewHoler helper, ReplyComment.ListBean item) {

        // Rows are recycled, so each visibility is set on both branches of its check; otherwise a
        // reused row would keep the previous item's badge or marker.
        helper.parse.setVisibility(View.GONE);
        GlideUtils.getInstance().loadImage(item.getAvatar(),helper.imageView);
        // The author badge shows a fixed label only when isIsauthor is true.
        if(item.isIsauthor()){
            helper.usercard.setVisibility(View.VISIBLE);
            helper.usercard.setText("作者");
        }else {
            helper.usercard.setVisibility(View.GONE);
        }
        // Only the exact flag value "1" shows the highlight marker; null, empty or any other value
        // hides it.
        if(!TextUtils.isEmpty(item.getHighlight_flag()) &&  item.getHighlight_flag().equals("1")){
            helper.jinghua.setVisibility(View.VISIBLE);
        }else {
            helper.jinghua.setVisibility(View.GONE);
        }
        helper.nickname.setText(item.getNickname());
        helper.content.setText(item.getContent());
        // Deferred to the next global layout, after the TextView has been laid out with this
        // item's plain text.
        helper.content.getViewTreeObserver().addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the callback runs once per bind instead of on every later
                // layout pass.
                helper.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                String adaptedText= TextViewUtil.adaptiveText(helper.content);
                // An empty or null result leaves the plain text set above in place.
                if(!TextUtils.isEmpty(adaptedText)) {
                    helper.content.setText(Html.fromHtml(adaptedText));
                }
            }
        });

        // Values shorter than 13 characters are taken as seconds and scaled to milliseconds, so
        // "1234567890" becomes 1234567890000; values of 13 or more characters are used as
        // milliseconds unchanged.
        long time = 0;
        if (item.getCreation_date().length() < 13) {
            time = StringUtils.stringConvertLong(item.getCreation_date()) * 1000;
        } else {
            time = StringUtils.stringConvertLong(item.getCreation_date());
        }
        helper.when.setText(TimeUtils.getTimeFormatText(new Date(time)));


    }
    /**
     * Looks up every view of the row layout once per holder; convert reads parse, imageView,
     * usercard, jinghua, nickname, content and when.
     */
    class ViewHoler extends BaseViewHolder {
        RelativeLayout comment,parse;
        ImageView img_praise;
        CircleImageView imageView;
        TextView nickname,content,zan_num,comment_num,usercard,when,liwu_title,content_liwu,notice,jinghua;
        CircleImageView liwu_image;
        RelativeLayout liwu,zan_button,activity_content;
        TextView activity_type,activity_title,activity_time;
        LinearLayout root;
        public ViewHoler(View itemView) {
            super(itemView);
            comment = (RelativeLayout)itemView.findViewById(R.id.comment);
            parse = (RelativeLayout)itemView.findViewById(R.id.parse);
            img_praise = (ImageView)itemView.findViewById(R.id.img_praise);
            imageView = (CircleImageView)itemView.findViewById(R.id.person_upload_icon);
            nickname = (TextView)itemView.findViewById(R.id.nickname);
            content = (TextView)itemView.findViewById(R.id.content);
            zan_num = (TextView)itemView.findViewById(R.id.zan_num);
            comment_num = (TextView)itemView.findViewById(R.id.comment_num);
            usercard = (TextView)itemView.findViewById(R.id.usercard);
            when = (TextView)itemView.findViewById(R.id.when);
            liwu = (RelativeLayout)itemView.findViewById(R.id.liwu);
            liwu_image = (CircleImageView)itemView.findViewById(R.id.liwu_image);
            liwu_title = (TextView)itemView.findViewById(R.id.liwu_title);
            content_liwu = (TextView)itemView.findViewById(R.id.content_liwu);
            notice = (TextView)itemView.findViewById(R.id.notice);
            jinghua = (TextView)itemView.findViewById(R.id.jinghua);
            zan_button = (RelativeLayout)itemView.findViewById(R.id.zan_button);

            activity_content = (RelativeLayout) itemView.findViewById(R.id.activity_content);
            activity_type = (TextView) itemView.findViewById(R.id.activity_type);
            activity_title = (TextView) itemView.findViewById(R.id.activity_title);
            activity_time = (TextView) itemView.findViewById(R.id.activity_time);
            root = (LinearLayout) itemView.findViewById(R.id.root);
        }
    }

}
