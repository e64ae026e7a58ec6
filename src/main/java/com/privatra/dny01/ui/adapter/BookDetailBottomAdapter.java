/*
 * Shows recommended books as cells with a cover and a title. Each cell aligns its content left,
 * centre or right according to its position modulo 3. The cover height is derived from the cover's
 * measured width once layout has run. A tap logs an event whose key includes the position, then
 * opens that book's detail page.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.RecommendBook;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.EventTool;

import java.util.List;

public class BookDetailBottomAdapter extends RecyclerView.Adapter<BookDetailBottomAdapter.ViewHolder> {

    private Context context;
    private List<RecommendBook.DataBean> data;

    public BookDetailBottomAdapter(Context context, List<RecommendBook.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_weight, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The cover is loaded from the entry's mid-size cover address.
        GlideUtils.getInstance().loadImage(data.get(position).getMidbookface(),holder.ivCover);
        holder.tvTitle.setText(data.get(position).getCatename());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, position 4 logs "bookdetail_tuijian_4".
                EventTool.pointCount("bookdetail_tuijian_"+position);
                Tools.openBookDetailActivity(context,data.get(position).getBid());
            }
        });
        // The measured width is only known after layout, so the height is set from a one-shot
        // global layout listener added on each bind.
        holder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //设置图片高度
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ivCover.getLayoutParams();
                // Height equals width divided by 0.8; for example, a width of 200 px gives a
                // height of 250 px.
                layoutParams.height = (int) (holder.ivCover.getMeasuredWidth() / RATIO_PIC);
                holder.ivCover.setLayoutParams(layoutParams);

                // Removing the listener makes it run once; otherwise every later layout pass would
                // set the params again and cause another layout.
                holder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        try {
            // Position 0 aligns left, 1 centre and 2 right. Position 5 gives 5 % 3 = 2, so it
            // aligns right. Positions are never negative, so exactly one branch always applies.
            if (position%3==0){
                holder.item_root.setGravity(Gravity.LEFT);
            }else  if (position%3==1){
                holder.item_root.setGravity(Gravity.CENTER_HORIZONTAL);
            }else if (position%3==2){
                holder.item_root.setGravity(Gravity.RIGHT);
            }
        }catch (Exception e){

        }
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list must never be null.
        return data.size();
    }

    public void setData(List<RecommendBook.DataBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvTitle;
        LinearLayout item_root;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            item_root= (LinearLayout) itemView.findViewById(R.id.item_root);
        }
    }

    /**
     * The width-to-height ratio of the cover.
     */
    private static final float RATIO_PIC = 0.8f;
}
