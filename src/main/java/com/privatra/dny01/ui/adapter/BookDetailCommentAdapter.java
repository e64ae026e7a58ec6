/*
 * Binds a book's reader comments into list rows. Each row shows a badge, a highlight mark, the
 * avatar, the text, like and reply counts and a relative time. Tapping a row opens
 * CommentDetailActivity, and tapping its like area sends a like through RetrofitWithStringHelper.
 * The list is held by reference and replaced as a whole by setData, which redraws every row. The
 * like state lives only in the row views, and each bind resets it to defaults captured when the
 * holder was built.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.CommentDetailActivity;
import com.privatra.dny01.ui.widght.GoodView;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TextViewUtil;
import com.privatra.dny01.utils.TimeUtils;
import com.privatra.dny01.utils.ToastUtils;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailCommentAdapter extends RecyclerView.Adapter<BookDetailCommentAdapter.ViewHolder> {

    private Context context;
    /**
     * Backing list, kept by reference. Every bind and click reads it by position, and getItemCount
     * calls size() on it, so it must not be null.
     */
    private List<BookComment.CommentListBean> comment;

    public BookDetailCommentAdapter(Context context,   List<BookComment.CommentListBean>  comment) {
        this.context = context;
        this.comment = comment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout_ attributes on the item XML's root are not
        // resolved against the RecyclerView.
        return new ViewHolder(View.inflate(context, R.layout.bookdetail_comment_item, null));
    }

    /**
     * Swaps the list reference without copying it and redraws all rows. Pass a non-null list.
     */
    public void setData(List<BookComment.CommentListBean> comment) {
        this.comment = comment;
        notifyDataSetChanged();
    }
    public static class ViewHolder extends RecyclerView.ViewHolder{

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
        TextView jinghua;
        /**
         * The icon drawable and count color as inflated, captured once so each bind can undo the
         * liked look that a successful like applies.
         */
        Drawable defaultPraise;
        ColorStateList defaultZanColor;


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
            jinghua = (TextView) itemView.findViewById(R.id.jinghua);
            defaultPraise = img_praise.getDrawable();
            defaultZanColor = zan_num.getTextColors();
        }
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The author flag takes priority over level. Otherwise a non-zero level shows as "LV" plus
        // the number, so level 3 gives "LV3", and level 0 hides the badge.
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

        // Only the exact flag "1" shows the highlight mark. Null, empty or any other value hides
        // it.
        if (TextUtils.isEmpty(comment.get(position).getHighlight_flag())){
            holder.jinghua.setVisibility(View.GONE);
        }else {
            if (comment.get(position).getHighlight_flag().equals("1")){
                holder.jinghua.setVisibility(View.VISIBLE);
            }else {
                holder.jinghua.setVisibility(View.GONE);
            }
        }
        holder.nickname.setText(comment.get(position).getNickname());
        GlideUtils.getInstance().loadOvalImage(comment.get(position).getAvatar(), holder.imageView);
        holder.content.setText(comment.get(position).getContent());
        // Runs after layout, when the content view's width is known, so TextViewUtil.adaptiveText
        // can work from it. The listener removes itself first so it runs once per bind. An empty
        // result keeps the text already set.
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

        // Both counts are strings from the bean and are shown unchanged.
        holder.zan_num.setText(comment.get(position).getZan_amount());
        holder.comment_num.setText(comment.get(position).getReply_amount());
        // A recycled holder may still show the checked icon and red count from a like on another
        // comment, so both are reset on every bind.
        holder.img_praise.setImageDrawable(holder.defaultPraise);
        holder.zan_num.setTextColor(holder.defaultZanColor);
        // Dates shorter than 13 digits are in seconds rather than milliseconds
        long ms = 0l;
        // For example, "1500000000" (10 characters) is multiplied by 1000, while a 13-character
        // value is used as is. getCreation_date must not be null here.
        if (comment.get(position).getCreation_date().length() < 13) {
            ms = StringUtils.stringConvertLong(comment.get(position).getCreation_date()) * 1000;
        } else {
            ms = StringUtils.stringConvertLong(comment.get(position).getCreation_date());
        }
        holder.when.setText(TimeUtils.getTimeFormatText(new Date(ms)));

        // Opens the comment detail with the book id and comment id as extras, plus the whole bean
        // as a Serializable under "data_ad".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, CommentDetailActivity.class);
                intent.putExtra("bid", comment.get(position).getBid());
                intent.putExtra("comment_id", comment.get(position).getComment_id());
                intent.putExtra("data_ad",(Serializable)comment.get(position));
                context.startActivity(intent);
            }
        });

        holder.parse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing user entity or an empty usercode counts as logged out. In that case
                // the phone login page opens and no like is sent.
                if (MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()) == null
                        || MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()).usercode.length() == 0) {
                    Tools.openBroActivity(context, Constant.PHONE_LOGIN);
                } else {
                    // Sends the like for this book id and comment id. The reply is a JSON string,
                    // and RxUtil::toSimpleSingle is applied to the Single before subscribing.
                    RetrofitWithStringHelper.getService().sendZan(comment.get(position).getBid(),comment.get(position).getComment_id())
                            .doOnSuccess(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                }
                            })
                            .compose(RxUtil::toSimpleSingle)
                            .subscribe(newOne -> {
                                try {
                                    JSONObject jsonObject = new JSONObject(newOne);
                                    // Status 1 is success: a BookDetailZanSuccess event is posted
                                    // on RxBus, a "+1" GoodView pops over the icon, the icon
                                    // becomes good_checked and the count turns red. Any other
                                    // status shows the reply's "message" as a toast.
                                    if (jsonObject.getInt("status") == 1) {
                                        RxBus.getInstance().post(new Event.BookDetailZanSuccess());
                                        GoodView goodView = new GoodView(context);
                                        holder.img_praise.setImageResource(R.drawable.good_checked);
                                        goodView.setText("+1");
                                        goodView.show(holder.img_praise);
                                        try {
                                            // The shown count is the bean's value plus one, so
                                            // "12" becomes "13". The bean is not changed, so the
                                            // next bind of this row shows the stored value again.
                                            // A non-numeric value leaves the text as it was.
                                            int zan_amount = Integer.parseInt(comment.get(position).getZan_amount());
                                            zan_amount = zan_amount + 1;
                                            holder.zan_num.setText(zan_amount + "");
                                        }catch (Exception e){
                                        }
                                        holder.zan_num.setTextColor(Color.parseColor("#C62828"));
                                    } else {
                                        ToastUtils.showShortToast(MyApplication.getMyApplication(), jsonObject.getString("message"));
                                    }
                                } catch (JSONException e) {
                                    // Parse errors and request errors are only printed, and the
                                    // row keeps its current look.
                                    e.printStackTrace();
                                }
                            }, throwable -> {
                                throwable.printStackTrace();
                            });
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return comment.size();
    }
}
