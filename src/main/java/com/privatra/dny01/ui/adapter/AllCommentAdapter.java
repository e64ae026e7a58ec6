/*
 * Turns each comment entry into a list row whose layout depends on its comment type. Type "2" rows
 * show an activity block and open a web page when tapped. Other rows show the like count, reply
 * count and post time, and types "3" and "4" show a gift block in place of the comment text.
 * ViewHoler caches every child view, plus the praise icon's and like count's starting drawable and
 * colour, so convert can put them back on each bind of a recycled row. Tapping the praise area
 * checks the login first, then sends a like request; the JSON reply decides whether the row turns
 * red or a toast shows the server message. Tapping any row that is not type "2" opens
 * CommentDetailActivity with the ids and the whole entry.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.AllComment;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.CommentDetailActivity;
import com.privatra.dny01.ui.widght.GoodView;
import com.privatra.dny01.utils.RxUtil;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TimeUtils;
import com.privatra.dny01.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

//评论页面adapter
public class AllCommentAdapter extends BaseQuickAdapter<AllComment.ListBean, AllCommentAdapter.ViewHoler> {
/**
 * Needed for opening the login page, building GoodView, and starting activities from the click
 * listeners.
 */
private Context context;

    /**
     * The layout passed here must contain every id that ViewHoler looks up; findViewById returns
     * null for a missing id, and convert would then fail when it touches that view.
     */
    public AllCommentAdapter(int layoutResId, @Nullable List<AllComment.ListBean> data,Context context) {
        super(layoutResId, data);
        this.context=context;
    }

    /**
     * Called for each bind with a possibly recycled holder, so each branch sets visibility both
     * ways and nothing from a previous entry stays on screen. getComment_type() must not be null,
     * because equals is called on it directly.
     */
    @Override
    protected void convert(final ViewHoler holder, final AllComment.ListBean listBean) {

        // Only type "1" entries show a chapter name.
        if (listBean.getComment_type().equals("1")){
            holder.chapter_name.setVisibility(View.VISIBLE);
            holder.chapter_name.setText(listBean.getChaptername());
        }else {
            holder.chapter_name.setVisibility(View.GONE);
        }

        //是否是精华贴
        if (!TextUtils.isEmpty(listBean.getHighlight_flag())&&listBean.getHighlight_flag().equals("1")){
            holder.jinghua.setVisibility(View.VISIBLE);
        }else{
            holder.jinghua.setVisibility(View.GONE);
        }

        // The author badge takes priority over the level badge, and a level of 0 hides the badge.
        // For example, a non-author at level 3 shows "LV3".
        if(listBean.isIsauthor()){
            holder.usercard.setVisibility(View.VISIBLE);
            holder.usercard.setText("作者");
        }else {
            if (listBean.getLevel()!=0){
                holder.usercard.setVisibility(View.VISIBLE);
                holder.usercard.setText("LV"+listBean.getLevel());
            }else{
                holder.usercard.setVisibility(View.GONE);
            }
        }

        holder.nickname.setText(listBean.getNickname());
        GlideUtils.getInstance().loadImage(listBean.getAvatar(), holder.imageView);

        // Every type except the activity type "2" goes down this branch; "3" and "4" are further
        // split below.
        if (!listBean.getComment_type().equals("2")){

            holder.zan_num.setText(listBean.getZan_amount());
            holder.comment_num.setText(listBean.getReply_amount());

            // 少于13位的时间戳按秒处理
            long everyTime;
            if (listBean.getCreation_date().length()<13){
                // A 10-character value such as "1500000000" becomes 1500000000000 ms. A
                // 13-character value is already in milliseconds and is used as it is.
                everyTime= StringUtils.stringConvertLong(listBean.getCreation_date())*1000L;
            }else {
                everyTime= StringUtils.stringConvertLong(listBean.getCreation_date());
            }

            holder.when.setText(TimeUtils.getTimeFormatText(new Date(everyTime)));

            // When doublesort is "1", the notice label takes the place of the time label.
            if (!TextUtils.isEmpty(listBean.getDoublesort())&&listBean.getDoublesort().equals("1")){
                holder.notice.setVisibility(View.VISIBLE);
                holder.when.setVisibility(View.GONE);
            }else{
                holder.when.setVisibility(View.VISIBLE);
                holder.notice.setVisibility(View.GONE);
            }
            holder.zan_button.setVisibility(View.VISIBLE);
            holder.activity_content.setVisibility(View.GONE);
            // The icon and colour go back to the defaults captured when the holder was built,
            // because this holder may have shown another entry in the liked state.
            holder.img_praise.setImageDrawable(holder.defaultPraise);
            holder.zan_num.setTextColor(holder.defaultZanColor);

            //点赞
            holder.parse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  // A null user or an empty usercode opens the login page, and no request is sent.
                  if (MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication())==null|| MyApplication.getMyApplication().getUserEntity(MyApplication.getMyApplication()).usercode.length()==0){
                      Tools.openBroActivity(context, Constant.PHONE_LOGIN);
                      return;
                  }
                  // The request goes out only while the displayed count still equals the count
                  // stored on the entry; otherwise the tap does nothing.
                  if (holder.zan_num.getText().equals(listBean.getZan_amount())){

                    // The reply arrives as a raw string and is parsed as JSON in the subscribe
                    // callback.
                    RetrofitWithStringHelper.getService().sendZan(listBean.getBid(),listBean.getComment_id()).doOnSuccess(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {

                        }
                    }).compose(RxUtil::toSimpleSingle).subscribe(s -> {

                        try {
                        JSONObject jsonObject=  new JSONObject(s);
                        // A status of 1 is the only case that changes the row.
                        if (jsonObject.getInt("status")==1){

                            // GoodView shows a floating "+1" over the praise icon.
                            GoodView goodView= new GoodView(context);
                            holder.img_praise.setImageResource(R.drawable.good_checked);
                            goodView.setText("+1");
                            goodView.show(holder.img_praise);

                            // If zan_amount is missing from the reply, the icon and colour still
                            // change but the count keeps its old value.
                            try {
                                listBean.setZan_amount(jsonObject.getString("zan_amount"));
                                holder.zan_num.setText(jsonObject.getString("zan_amount"));
                            }catch (Exception e){}
                            // This red stays until the next bind resets the colour to
                            // defaultZanColor.
                            holder.zan_num.setTextColor(Color.parseColor("#C62828"));

                        }else{
                            // For any other status, the server's message field is shown as a
                            // toast.
                            ToastUtils.showShortToast(MyApplication.getMyApplication(),jsonObject.getString("message"));
                        }

                    } catch (JSONException e) {
                        // Malformed JSON is only printed, and the row stays unchanged.
                        e.printStackTrace();
                    }
                    }, throwable -> {
                        // Request errors are only printed; the user sees no feedback.
                        throwable.printStackTrace();
                    });}
                }
            });
            //打赏
            if (listBean.getComment_type().equals("3")){
                // The gift block replaces the text. Its title joins the label, gift name and count
                // with no separators.
                holder.content.setVisibility(View.GONE);
                holder.liwu.setVisibility(View.VISIBLE);

                holder.content_liwu.setText(listBean.getProcontent());
                holder.liwu_title.setText("打赏"+listBean.getProname()+listBean.getPronum());

                GlideUtils.getInstance().loadImage(listBean.getPropic(),holder.liwu_image);

            }
            //红票
            else if (listBean.getComment_type().equals("4")){
                // Type "4" uses the same gift block, but its title carries only the count; for
                // example, a pronum of "5" gives "红票+5".
                holder.content.setVisibility(View.GONE);
                holder.liwu.setVisibility(View.VISIBLE);

                holder.content_liwu.setText(listBean.getProcontent());
                holder.liwu_title.setText("红票+"+listBean.getPronum());

                GlideUtils.getInstance().loadImage(listBean.getPropic(),holder.liwu_image);
            }else{
                // All other non-activity types show the plain comment text and hide the gift
                // block.
                holder.content.setVisibility(View.VISIBLE);
                holder.liwu.setVisibility(View.GONE);

                holder.content.setText(listBean.getContent());
            }

        }else{
            //活动
            holder.when.setVisibility(View.GONE);
            // A null or empty flag, like any value other than "0", hides the notice.
            if (!TextUtils.isEmpty(listBean.getGonggaoisfinished())&&listBean.getGonggaoisfinished().equals("0")){//“0”代表活动未结束
                holder.notice.setVisibility(View.VISIBLE);
            }else{
                holder.notice.setVisibility(View.GONE);
            }

            // Activity rows hide the comment text, the gift block and the like button, and show
            // only the activity block.
            holder.content.setVisibility(View.GONE);
            holder.liwu.setVisibility(View.GONE);
            holder.zan_button.setVisibility(View.GONE);
            holder.activity_content.setVisibility(View.VISIBLE);

            holder.activity_title.setText(listBean.getActive_title());
            holder.activity_type.setText(listBean.getTheme());
            holder.activity_time.setText(listBean.getEnd_time());

        }


        // The listener is replaced on every bind, so it always refers to the entry currently
        // bound.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The ids go as separate extras, and the whole entry goes as a Serializable under
                // "data".
                if (!listBean.getComment_type().equals("2")){
                    Intent intent=new Intent();
                    intent.setClass(context, CommentDetailActivity.class);
                    intent.putExtra("comment_id",listBean.getComment_id());
                    intent.putExtra("bid",listBean.getBid());
                    intent.putExtra("activity_id",listBean.getActive_id());
                    Bundle bundle= new Bundle();
                    bundle.putSerializable("data",listBean);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                }else{
                    // The relative path is built from the activity id and comment id; for example,
                    // activity 7 with comment 9 gives "activity/7/9.html".
                    Tools.openBroActivity(context, "activity/"+listBean.getActive_id()+"/"+listBean.getComment_id()+".html");
                }
            }
        });

    }
    /**
     * Looks up every child view once per inflated row, so convert only sets values and never
     * searches the view tree.
     */
    class ViewHoler extends BaseViewHolder {
        CircleImageView imageView;
        TextView nickname;
        TextView content;
        TextView zan_num;
        TextView comment_num;
        TextView usercard;
        TextView when;
        RelativeLayout liwu;
        CircleImageView liwu_image;
        TextView liwu_title;
        TextView content_liwu;
        TextView chapter_name;
        TextView notice;
        RelativeLayout zan_button;
        RelativeLayout activity_content;
        TextView activity_title;
        TextView activity_type;
        TextView activity_time;
        TextView jinghua;

        LinearLayout root;
        RelativeLayout comment;
        RelativeLayout parse;
        ImageView img_praise;
        /**
         * Holds the praise icon's drawable and the like count's colours from the freshly inflated
         * layout. convert restores these on each bind to clear a liked state left by another
         * entry.
         */
        Drawable defaultPraise;
        ColorStateList defaultZanColor;

        public ViewHoler(View itemView) {
            super(itemView);
            jinghua= itemView.findViewById(R.id.jinghua);
            comment= (RelativeLayout) itemView.findViewById(R.id.comment);
            parse= (RelativeLayout) itemView.findViewById(R.id.parse);
            img_praise= (ImageView) itemView.findViewById(R.id.img_praise);
            root= (LinearLayout) itemView.findViewById(R.id.root);
            imageView = (CircleImageView) itemView.findViewById(R.id.person_upload_icon);
            nickname= (TextView) itemView.findViewById(R.id.nickname);
            content= (TextView) itemView.findViewById(R.id.content);
            zan_num= (TextView) itemView.findViewById(R.id.zan_num);
            // These two reads must come after img_praise and zan_num are found, and before any
            // bind changes them.
            defaultPraise= img_praise.getDrawable();
            defaultZanColor= zan_num.getTextColors();
            comment_num= (TextView) itemView.findViewById(R.id.comment_num);
            usercard= (TextView) itemView.findViewById(R.id.usercard);
            when= (TextView) itemView.findViewById(R.id.when);

            liwu= (RelativeLayout) itemView.findViewById(R.id.liwu);
            liwu_image= (CircleImageView) itemView.findViewById(R.id.liwu_image);
            liwu_title= (TextView) itemView.findViewById(R.id.liwu_title);
            content_liwu= (TextView) itemView.findViewById(R.id.content_liwu);

            chapter_name= (TextView) itemView.findViewById(R.id.chapter_name);
            notice= (TextView) itemView.findViewById(R.id.notice);

            zan_button= (RelativeLayout) itemView.findViewById(R.id.zan_button);
            //活动
            activity_content= (RelativeLayout)itemView.findViewById(R.id.activity_content);
            activity_title= (TextView) itemView.findViewById(R.id.activity_title);
            activity_type= (TextView) itemView.findViewById(R.id.activity_type);
            activity_time= (TextView) itemView.findViewById(R.id.activity_time);
        }
    }

}
