/*
 * Feeds a RecyclerView with book entries in one of two styles picked by the type given to the
 * constructor: type 1 inflates the time-free item layout with a WeightViewHolder, and any other
 * type uses the rank layout with a FreeViewHolder. The constructor also sets the list's padding
 * for the chosen style, and setData refills the adapter's own list. Binding fills the title and
 * cover and resizes the cover once it has been measured. It also wires a click that records a
 * point count before opening the book's detail screen. The type field is assigned only in the
 * constructor and is read when rows are created, bound and clicked.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.DensityUtil;
import com.privatra.dny01.utils.EventTool;

import java.util.ArrayList;
import java.util.List;

public class FreeBangAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Width-to-height ratio of covers: a bound cover gets height = width / 0.8, so a 200 px wide
     * cover becomes 250 px tall.
     */
    private static final float RATIO_PIC = 0.8f;

    private Context context;

    private RecyclerView recyclerView;
    /**
     * Owned by the adapter and never null; setData copies into this list instead of replacing the
     * reference.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data = new ArrayList<>();

    /**
     * 1表示 榜单免费
     * 2表示 免费新书
     */
    private int type;

    public FreeBangAdapter(Context context, RecyclerView recyclerView, int type) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.type = type;
        // Type 1 gets 25 dp of top padding and type 2 gets 5 dp on the left and right; any other
        // value leaves the RecyclerView's padding as it was.
        switch (type) {
            case 1:
                recyclerView.setPadding(0, DensityUtil.dip2px(context, 25), 0, 0);
                break;
            case 2:
                recyclerView.setPadding(DensityUtil.dip2px(context,5), 0, DensityUtil.dip2px(context,5), 0);
                break;

        }

    }

    /**
     * Returns the backing list itself, so changes made through it appear at the next bind.
     */
    public List<ListmodulesBean.DataBean.ContentBean> getData() {
        return data;
    }


    /**
     * Clears the existing list and refills it from the given one without notifying observers; a
     * null argument makes addAll throw after the list has already been cleared.
     */
    public void setData(List<ListmodulesBean.DataBean.ContentBean> data) {
        this.data.clear();
        this.data.addAll(data);
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only type 1 gets the weighted layout; every other type falls through to the rank layout,
        // which matches the casts in onBindViewHolder.
        if (type == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_list_time_free, parent, false);
            WeightViewHolder weightViewHolder = new WeightViewHolder(view);
            return weightViewHolder;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_rank, parent, false);
        FreeViewHolder freeViewHolder = new FreeViewHolder(view);
        return freeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ListmodulesBean.DataBean.ContentBean itemBean = data.get(position);
        // A null entry leaves the holder exactly as it was last bound.
        if (itemBean == null) return;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The point ID joins a prefix, the one-based position and a gender suffix:
                // position 0 for a male reader under type 1 gives "zhongbangmianfei1_nan". Types
                // other than 1 and 2 record nothing but still open the book.
                if (type == 1) {
                    //榜单免费
                    String pointId = "zhongbangmianfei" + (position + 1) + "_" + (Tools.isCurrentBoy() ? "nan" : "nv");
                    System.out.println("点击事件ID" + pointId);
                    EventTool.pointCount(pointId);
                } else if (type == 2) {
                    //免费新书
                    String pointId = "mianfeixinshu" + (position + 1) + "_" + (Tools.isCurrentBoy() ? "nan" : "nv");
                    System.out.println("点击事件ID" + pointId);
                    EventTool.pointCount(pointId);
                }
                Tools.openBookDetailActivity(context, itemBean.getBid());
            }
        });
        if (type == 1) {
            final WeightViewHolder weightViewHolder = (WeightViewHolder) holder;
            weightViewHolder.tvTitle.setText(itemBean.getCatename());
            // The cover's width is known only after layout, so the height is set from the measured
            // width in a global layout callback that removes itself after its first run; the cast
            // needs the cover's parent to be a RelativeLayout.
            weightViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    System.out.println("item宽度-->" + weightViewHolder.ivCover.getMeasuredWidth());
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) weightViewHolder.ivCover.getLayoutParams();
                    params.height = (int) (weightViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                    weightViewHolder.ivCover.setLayoutParams(params);
                    weightViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            GlideUtils.getInstance().loadImage(itemBean.getCover(), weightViewHolder.ivCover);
        } else {

            final FreeViewHolder freeViewHolder = (FreeViewHolder) holder;
            freeViewHolder.tvTitle.setText(itemBean.getCatename());
            GlideUtils.getInstance().loadImage(itemBean.getCover(), freeViewHolder.ivCover);
            freeViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    System.out.println("item宽度-->" + freeViewHolder.ivCover.getMeasuredWidth());
                    // Same one-shot resize as for type 1, but here the cover's parent must be a
                    // LinearLayout for the cast to succeed.
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) freeViewHolder.ivCover.getLayoutParams();
                    params.height = (int) (freeViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                    freeViewHolder.ivCover.setLayoutParams(params);
                    freeViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            try {
                // Alignment cycles with position: 0, 3, 6 align left, 1, 4, 7 centre, and 2, 5, 8
                // right; position 4 gives 4 % 3 = 1, so it is centred.
                if (position % 3 == 0) {
                    freeViewHolder.content.setGravity(Gravity.LEFT);
                } else if (position % 3 == 1) {
                    freeViewHolder.content.setGravity(Gravity.CENTER_HORIZONTAL);
                } else if (position % 3 == 2) {
                    freeViewHolder.content.setGravity(Gravity.RIGHT);
                }
            } catch (Exception e) {
            }
        }

    }


    @Override
    public int getItemCount() {
        // data is never null in this class, so this always returns its size.
        return data == null ? 0 : data.size();
    }


    /**
     * Holder for type 1 rows inflated from item_list_time_free.
     */
    class WeightViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvTitle;
        RelativeLayout content;

        public WeightViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Holder for rows of every other type; content is the LinearLayout whose gravity is set by
     * position.
     */
    class FreeViewHolder extends RecyclerView.ViewHolder {

        ImageView ivCover;
        TextView tvTitle;
        LinearLayout content;

        public FreeViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            content = itemView.findViewById(R.id.content);
        }
    }


}
