/*
 * Renders the sections of a free-books page in a RecyclerView, with the layout and binding chosen
 * by each section's item type. A type 1 section shows one featured book (cover, author line, intro
 * and a live countdown) above a three-column grid of its remaining books. Every other type shows
 * all of its books in a grid with a "more" link. setData replaces the section list and refreshes
 * it; each holder builds its nested grid and FreeBangAdapter when it is created, and binding only
 * fills them. One CountDownTimer is shared by the whole adapter: binding a type 1 section replaces
 * it, and cancelCountDown stops it.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.layoutmanager.NoScrollGridLayoutManager;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.DensityUtil;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBookFreeAdapter extends RecyclerView.Adapter<HomeBookFreeAdapter.FreeViewHolder> {

    /**
     * The adapter owns this list and setData copies entries into it, but getData hands out the
     * list itself, so changes made through it show up only after a notify call.
     */
    private   List<ListmodulesBean.DataBean> data = new ArrayList<>();

    /**
     * Stops the free module's countdown; the fragment calls it when its list is gone.
     */
    public void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * weightAdapter feeds the grid of the type 1 section, and binding reads it. Other sections
     * reach their grid through their holder's RecyclerView instead.
     */
    private FreeBangAdapter freeAdapter,weightAdapter;
    private Context              context;
    /**
     * A single timer for the whole adapter, so at most one countdown ticks at any time.
     */
    private CountDownTimer countDownTimer;
    private String  mSex;

    public HomeBookFreeAdapter(Context context, String sex) {
        this.context = context;
        mSex=sex;
    }

    public List<ListmodulesBean.DataBean> getData() {
        return data;
    }

    /**
     * The list is cleared before the copy, so a null argument makes addAll throw after the old
     * entries are already gone.
     */
    public void setData(List<ListmodulesBean.DataBean> data) {
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();

        Log.e("获取加多少加多少",data.toString());
    }

    @Override
    public FreeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 gets the featured-section layout. Any other value, including the 0 returned for a
        // null bean, gets the common recommend layout.
        if (viewType==1){
            View view = LayoutInflater.from(context).inflate(R.layout.free_first_section, parent, false);
            return new FreeViewHolder(view,viewType);
        }else{
            View view = LayoutInflater.from(context).inflate(R.layout.item_book_store_index_common_recommend, parent, false);
            return new FreeViewHolder(view,viewType);
        }

    }
    @Override
    public int getItemViewType(int position) {
        // A null bean maps to type 0, and binding then hides that row because it has no content.
        ListmodulesBean.DataBean bean = data.get(position);
        if (bean!=null){
            return bean.getItemType();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final FreeViewHolder holder, final int position) {
        final ListmodulesBean.DataBean itemBean = data.get(position);
        View itemView = holder.itemView;
        List<ListmodulesBean.DataBean.ContentBean> content=null;
        if (itemBean!=null){
            content = itemBean.getContent();
        }
        // The adapter cannot skip a position, so a section with no books is hidden and shrunk to
        // zero size. The early return leaves the timer and the grid untouched.
        if (content== null || content.size()==0) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            itemView.setVisibility(View.GONE);
            layoutParams.height = 0;
            layoutParams.width = 0;
            return;
        }

        // Restores the size captured when the holder was created, which undoes an earlier collapse
        // when a recycled holder binds a section that has content.
        RecyclerView.LayoutParams itemParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        itemParams.width = holder.itemWidth;
        itemParams.height = holder.itemHeight;
        itemView.setLayoutParams(itemParams);
        itemView.setVisibility(View.VISIBLE);
        holder.tvGroupTitle.setText(itemBean.getM_name());
        if (getItemViewType(position)==1){
            holder.llRecommond.setVisibility(View.VISIBLE);
            weightAdapter.setData(content);
            // The first book is featured above the grid, and the grid receives the rest.
            final ListmodulesBean.DataBean.ContentBean contentBean = content.get(0);
            holder.tvTitle.setText(contentBean.getCatename());
            /**
             * size the cover height from its measured width
             */
            holder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    System.out.println("item宽度-->"+holder.ivCover.getMeasuredWidth());
                    // The height is the measured width divided by 0.8, so a width of 240 px gives
                    // a height of 300 px. The listener removes itself, so it resizes the cover
                    // once per bind.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) holder.ivCover.getLayoutParams();
                    linearParams.height = (int) (holder.ivCover.getMeasuredWidth()/RATIO_PIC);
                    holder.ivCover.setLayoutParams(linearParams);
                    holder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            GlideUtils.getInstance().loadImage(contentBean.getCover(),holder.ivCover);
            // Author, class name and formatted character count are joined with five spaces each,
            // converted to the current language, then trimmed.
            holder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor()+"     "+contentBean.getClassname()+"     "+ StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
            holder.tvIntro.setText(contentBean.getIntro());
            holder.llRecommond.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the position captured at bind time. Position 0 with the boy setting
                    // gives "mianfeizhongbang_1_nan".
                    String eventId = "mianfeizhongbang_" + (position + 1)+"_"+(Tools.isCurrentBoy()?"nan":"nv");
                    System.out.println("点击事件ID"+eventId);
                    EventTool.pointCount(eventId);
                    Tools.openBookDetailActivity(context,contentBean.getBid());
                }
            });
            // Cancelling first keeps a single timer ticking, so a holder bound earlier stops
            // getting time updates.
            if (countDownTimer!=null){
                countDownTimer.cancel();
                countDownTimer=null;
            }
            // Remaining time is stored in seconds: 90 becomes 90000 ms, ticking once a second.
            countDownTimer = new CountDownTimer(itemBean.getRemaintime()*1000L, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    holder.tvRemaindingTime.setText(Tools.convertToCurrentLanguage(TimeUtils.convertRemainingTime(millisUntilFinished)));
                    // Saving the remaining seconds back into the bean makes a later rebind resume
                    // from the current value instead of the original one.
                    itemBean.setRemaintime(millisUntilFinished/1000);
                }
                @Override
                public void onFinish() {
                    holder.tvRemaindingTime.setText(TimeUtils.convertRemainingTime(0L));
                }
            };
            countDownTimer.start();

            // Works on a copy so that removing the featured book does not change the bean's own
            // content list.
            List<ListmodulesBean.DataBean.ContentBean> freeList = new ArrayList<>();
            freeList.addAll(content);
            freeList.remove(0);
            weightAdapter.setData(freeList);
            weightAdapter.notifyDataSetChanged();
        }else {
            holder.llRecommond.setVisibility(View.GONE);
            holder.tvMore.setVisibility(View.VISIBLE);
            // A click listener is attached only when a "more" link exists.
            if (!TextUtils.isEmpty(itemBean.getLinkmore())){
                holder.tvMore.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Tools.openBroActivityWithSex(context,itemBean.getLinkmore(),mSex);
                    }
                });
            }
            // The cast relies on the constructor having installed a FreeBangAdapter on this
            // holder's grid, so each of these sections fills its own grid.
            FreeBangAdapter gridAdapter = (FreeBangAdapter) holder.recyclerView.getAdapter();
            gridAdapter.setData(content);
            gridAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Width-to-height ratio for the featured cover; height equals width divided by this value.
     */
    private final static float RATIO_PIC = 0.8f;

    /**
     * Holds the views of one section. The grid setup depends on the view type passed in at
     * creation.
     */
    class FreeViewHolder extends RecyclerView.ViewHolder {


        TextView tvGroupTitle;
        RecyclerView recyclerView;
        TextView tvMore;
        LinearLayout llRecommond;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        TextView tvRemaindingTime;
        /**
         * The size from the inflated layout, kept so that binding can restore it after a collapse.
         */
        int itemWidth, itemHeight;

        public FreeViewHolder(View itemView,int viewtype) {
            super(itemView);
            itemWidth = itemView.getLayoutParams().width;
            itemHeight = itemView.getLayoutParams().height;
            tvGroupTitle = itemView.findViewById(R.id.tv_group_title);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            tvMore = itemView.findViewById(R.id.tv_more);
            llRecommond = itemView.findViewById(R.id.ll_recommond);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            tvRemaindingTime = itemView.findViewById(R.id.tv_remainding_time);
            // Pads the grid by 11 dp on the left and at the bottom, converted to pixels for the
            // current screen density.
            recyclerView.setPadding(DensityUtil.dip2px(context,11),0,0,DensityUtil.dip2px(context,11));
            if (viewtype==1){
                NoScrollGridLayoutManager mGridManager = new NoScrollGridLayoutManager(context, 3);
                mGridManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(mGridManager);
                tvRemaindingTime.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvRemaindingTime.getLayoutParams();
                tvRemaindingTime.setLayoutParams(layoutParams);
                // The type-1 grid adapter is held in an adapter-wide field, so each newly created
                // type-1 holder replaces it, and binding updates the grid that was created most
                // recently. Other types bind through their holder's own grid adapter.
                weightAdapter = new FreeBangAdapter(context, recyclerView,viewtype);
                recyclerView.setAdapter(weightAdapter);
            }else {
                NoScrollGridLayoutManager mGridManager = new NoScrollGridLayoutManager(context, 3);
                mGridManager.setOrientation(OrientationHelper.VERTICAL);
                recyclerView.setLayoutManager(mGridManager);
                tvRemaindingTime.setVisibility(View.GONE);
                // Only the most recently created grid adapter stays in this field; each non-type-1
                // holder keeps its own adapter on its RecyclerView.
                freeAdapter = new FreeBangAdapter(context, recyclerView,viewtype);
                recyclerView.setAdapter(freeAdapter);
            }
        }
    }
}
