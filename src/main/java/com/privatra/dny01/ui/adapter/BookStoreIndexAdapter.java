/*
 * Renders the bookstore home page as a vertical list of modules, one row per
 * ListmodulesBean.DataBean, all built from one shared row layout. Each bind first resets the row's
 * shared views to a default state, then switches on the module's m_id to pick which header parts,
 * featured book cards, countdown label and "more" link to show. It then fills the row's inner
 * RecyclerView through a HomeRecommendItemAdapter kept in a field per module type, or an
 * MHMenuAdapter for m_id 12. The adapter holds one CountDownTimer for the m_id 3 module, and
 * cancelCountDown stops it from outside. The module list is held by reference, so setData or the
 * constructor must be given the data before rows are bound.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.util.Log;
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
import com.privatra.dny01.layoutmanager.NoScrollGridLayoutManager;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.RankActivity;
import com.privatra.dny01.utils.DensityUtil;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.StringUtils;
import com.privatra.dny01.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the module list and the per-module inner adapters. Rows are told apart only by the m_id of
 * their data, never by view type.
 */
public class BookStoreIndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used for inflating rows, building layout managers and inner adapters, converting dp to px,
     * and starting activities from click listeners.
     */
    private Context context;

    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which may
     * be null; getItemCount treats null as zero rows.
     */
    private List<ListmodulesBean.DataBean> list = new ArrayList<>();//数据源

    /**
     * The single countdown for the m_id 3 module. A new bind of that module cancels the previous
     * timer before starting a fresh one, so two timers never write to the same label.
     */
    private CountDownTimer countDownTimer;

    /**
     * Replaced with a new MHMenuAdapter on every bind of an m_id 12 row, unlike the cached
     * recommend adapters.
     */
    private MHMenuAdapter menuAdapter;//菜单列表

    /**
     * One inner adapter per module type, shared by the whole adapter. Each is created on the first
     * bind of its module and again whenever its module lands in a holder whose RecyclerView does not
     * show it; only then do that RecyclerView's layout manager, adapter and padding get set. Later
     * binds only hand it new data.
     */
    private HomeRecommendItemAdapter guDaiYanQingRecommendItemAdapter, duShiYanQingRecommendItemAdapter;
    private HomeRecommendItemAdapter rankRecommendItemAdapter, peopleseeRecommendItemAdapter;
    private HomeRecommendItemAdapter categoryRecommendItemAdapter, hotRecommondItemAdapter;
    private HomeRecommendItemAdapter editorRecommendItemAdapter, latentRecommendItemAdapter;
    private HomeRecommendItemAdapter newBookRecommendItemAdapter, freeRecommendItemAdapter;
    private HomeRecommendItemAdapter weightRecommendItemAdapter, shortRecommendItemAdapter, goodbookRecommendItemAdapter;



    /**
     * Stores the caller's list reference and redraws every row. Later changes the caller makes to
     * that list show up only after another notify call.
     */
    public void setData(List<ListmodulesBean.DataBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    /**
     * Returns the base RecyclerView result unchanged.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Returns the same list object the adapter binds from, not a copy.
     */
    public List<ListmodulesBean.DataBean> getList() {
        return list;
    }

    /**
     * Keeps the given list by reference, including null.
     */
    public BookStoreIndexAdapter(Context context, List<ListmodulesBean.DataBean> list) {
        Log.e("更新数据", "更新书籍");
        this.context = context;
        this.list = list;
    }


    /**
     * Every position reports ITEM_COMMENT, whose ordinal is 1, so the whole list shares one layout
     * and one holder class. The module's m_id, read during bind, decides what a row shows.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_COMMENT.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // The argument is a view type rather than a position, but the call returns 1 for any
        // argument. Each holder is therefore built with type 1.
        getItemViewType(viewType);
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_store_index_common_recommend, viewGroup, false);
        return new CommmonViewHolder(view, getItemViewType(viewType));
    }


    /**
     * Binds one module row. Because holders are recycled across different modules, the shared
     * views are restored to defaults first and each m_id branch then turns on only what it needs.
     * Module ids with no branch keep just the group title. The whole bind sits in a try block: an
     * exception such as get(0) on a module with no content is printed, and the row keeps whatever
     * was set before the throw.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            // getItemViewType returns 1 for every position, so this block runs for every row.
            if (getItemViewType(position) != 0) {
                CommmonViewHolder commmonViewHolder = (CommmonViewHolder) holder;
                // Undo what another module may have left on a recycled holder: a hidden header
                // from m_id 6 or 12, a visible countdown from m_id 3, or visible featured cards.
                commmonViewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
                commmonViewHolder.rlGroup.setVisibility(View.VISIBLE);
                commmonViewHolder.tv_remainding_time.setVisibility(View.GONE);
                commmonViewHolder.llRecommond.setVisibility(View.GONE);
                commmonViewHolder.llRecommond1.setVisibility(View.GONE);
                commmonViewHolder.itemView.setVisibility(View.VISIBLE);
                // An m_id 12 row with no content collapses its item to 0 by 0. Without restoring
                // the size captured in the holder constructor, a recycled collapsed holder would
                // stay invisible for any module bound into it later.
                ViewGroup.LayoutParams itemParams = commmonViewHolder.itemView.getLayoutParams();
                if (itemParams.width != commmonViewHolder.defaultWidth || itemParams.height != commmonViewHolder.defaultHeight) {
                    itemParams.width = commmonViewHolder.defaultWidth;
                    itemParams.height = commmonViewHolder.defaultHeight;
                    commmonViewHolder.itemView.setLayoutParams(itemParams);
                }
                commmonViewHolder.tvGroupTitle.setText(list.get(position).getM_name());
                // m_id selects one of the branches below, each of which fixes its own column
                // count, padding and featured-card use.
                final int m_id = list.get(position).getM_id();
                Log.e("现在的", list.get(position).getM_name() + "--------" + m_id);
                // The first content item becomes the large featured card, and the rest go into a
                // 4-column grid.
                if (m_id == 1) {//主编力荐
                    final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);
                    commmonViewHolder.tvTitle.setText(contentBean.getCatename());
                    // The cover loads only when its URL differs from the URL stored in the view's
                    // tag. A rebind with the same book therefore skips the reload. The tag is
                    // cleared before the load and set to the URL after it.
                    if (!contentBean.getCover().equals(commmonViewHolder.ivCover.getTag())) {
                        commmonViewHolder.ivCover.setTag(null);
                        GlideUtils.getInstance().loadImage(contentBean.getCover(), commmonViewHolder.ivCover);
                        commmonViewHolder.ivCover.setTag(contentBean.getCover());
                    }
                    // Builds the byline from author, class name and the character count parsed to
                    // a long and formatted by StringUtils, separated by spaces. The result is
                    // converted to the current language and trimmed.
                    commmonViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor() + "    " + contentBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                    commmonViewHolder.tvIntro.setText(contentBean.getIntro());
                    // The listener captures this bind's contentBean, so a tap opens the book that
                    // was shown when the row was last bound.
                    commmonViewHolder.llRecommond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTool.pointCount("new_zhubian_0_nv");
                            Tools.openBookDetailActivity(context, contentBean.getBid());
                        }
                    });
                    commmonViewHolder.llRecommond.setVisibility(View.VISIBLE);
                    // Works on a copy so the module's own content list keeps its first item for
                    // later binds. For example, 9 items give the card item 0 and the grid the
                    // other 8, which makes 2 rows of 4.
                    List<ListmodulesBean.DataBean.ContentBean> content = new ArrayList<>();
                    content.addAll(list.get(position).getContent());
                    content.remove(0);
                    if (editorRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != editorRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 4);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        editorRecommendItemAdapter = new HomeRecommendItemAdapter(context, m_id, commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(editorRecommendItemAdapter);
                        // Padding is only set when a new inner adapter is attached. Converted from
                        // dp: left 5, top 10, right 20, bottom 15.
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 15));
                    }
                    // Later binds reach only these two lines, which hand the shared inner adapter
                    // the trimmed copy and refresh it.
                    editorRecommendItemAdapter.setData(content);
                    editorRecommendItemAdapter.notifyDataSetChanged();

                } else if (m_id == 2) {//热门推荐
                    if (hotRecommondItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != hotRecommondItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        hotRecommondItemAdapter = new HomeRecommendItemAdapter(context, m_id, commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(hotRecommondItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                    }
                    hotRecommondItemAdapter.setData(list.get(position).getContent());
                    hotRecommondItemAdapter.notifyDataSetChanged();
                } else if (m_id == 3) {//限时免费
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    final ListmodulesBean.DataBean freeModule = list.get(position);
                    // Remaintime is in seconds, so it is scaled to milliseconds, with one tick per
                    // second. Each tick writes the remaining whole seconds back into the module. A
                    // rebind then restarts from where the old timer was, not from the server
                    // value. For example, 3600 gives 3,600,000 ms, and after 10 ticks the module
                    // holds about 3590, so a rebind starts a 3,590,000 ms timer.
                    countDownTimer = new CountDownTimer(freeModule.getRemaintime() * 1000L, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            // The timer keeps its holder even after that holder is rebound to
                            // another module. Because the bind reset hides the label, this check
                            // stops the old timer from writing onto an unrelated row, while the
                            // module's remaining time still counts down.
                            if (commmonViewHolder.tv_remainding_time.getVisibility() == View.VISIBLE) {
                                commmonViewHolder.tv_remainding_time.setText(Tools.convertToCurrentLanguage(TimeUtils.convertRemainingTime(millisUntilFinished)));
                            }
                            freeModule.setRemaintime(millisUntilFinished / 1000);
                        }

                        @Override
                        public void onFinish() {
                            // At the end, the label shows the text for zero remaining time.
                            commmonViewHolder.tv_remainding_time.setText(TimeUtils.convertRemainingTime(0));
                        }
                    };
                    countDownTimer.start();
                    commmonViewHolder.tvMore.setVisibility(View.GONE);
                    commmonViewHolder.tv_remainding_time.setVisibility(View.VISIBLE);
                    if (freeRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != freeRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        // Here the padding is set before the adapter rather than after. Either
                        // order gives the same layout.
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                        freeRecommendItemAdapter = new HomeRecommendItemAdapter(context, m_id, commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(freeRecommendItemAdapter);
                    }
                    freeRecommendItemAdapter.setData(list.get(position).getContent());
                    freeRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 4) {//总推荐榜
                    final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);
                    commmonViewHolder.tvTitle.setText(contentBean.getCatename());
                    if (!contentBean.getCover().equals(commmonViewHolder.ivCover.getTag())) {
                        commmonViewHolder.ivCover.setTag(null);
                        GlideUtils.getInstance().loadImage(contentBean.getCover(), commmonViewHolder.ivCover);
                        commmonViewHolder.ivCover.setTag(contentBean.getCover());
                    }
                    commmonViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor() + "    " + contentBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                    commmonViewHolder.tvIntro.setText(contentBean.getIntro());
                    commmonViewHolder.llRecommond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTool.pointCount("zhongbangtuijian_1_nv");
                            Tools.openBookDetailActivity(context, contentBean.getBid());
                        }
                    });
                    commmonViewHolder.llRecommond.setVisibility(View.VISIBLE);
                    List<ListmodulesBean.DataBean.ContentBean> content = new ArrayList<>();
                    content.addAll(list.get(position).getContent());
                    content.remove(0);
                    if (weightRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != weightRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        weightRecommendItemAdapter = new HomeRecommendItemAdapter(context, m_id, commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(weightRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                    }
                    weightRecommendItemAdapter.setData(content);
                    weightRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 5) {//潜力新书推荐
                    if (latentRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != latentRecommendItemAdapter) {
                        LinearLayoutManager manager = new LinearLayoutManager(context);
                        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        latentRecommendItemAdapter = new HomeRecommendItemAdapter(context, m_id, commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(latentRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 0), DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 15));
                    }
                    latentRecommendItemAdapter.setData(list.get(position).getContent());
                    latentRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 6) {//分类推荐
                    commmonViewHolder.tvGroupTitle.setVisibility(View.GONE);
                    commmonViewHolder.rlGroup.setVisibility(View.GONE);
                    if (categoryRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != categoryRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        categoryRecommendItemAdapter = new HomeRecommendItemAdapter(context, m_id, commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(categoryRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 5));
                    }
                    categoryRecommendItemAdapter.setData(list.get(position).getContent());
                    categoryRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 7) {//新书商架推荐
                    commmonViewHolder.llRecommond.setVisibility(View.VISIBLE);
                    final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);
                    commmonViewHolder.tvTitle.setText(contentBean.getCatename());
                    if (!contentBean.getCover().equals(commmonViewHolder.ivCover.getTag())) {
                        commmonViewHolder.ivCover.setTag(null);
                        GlideUtils.getInstance().loadImage(contentBean.getCover(), commmonViewHolder.ivCover);
                        commmonViewHolder.ivCover.setTag(contentBean.getCover());
                    }
                    commmonViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor() + "    " + contentBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                    commmonViewHolder.tvIntro.setText(contentBean.getIntro());

                    commmonViewHolder.llRecommond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The event id is built at tap time, so it follows the reader's
                            // current gender choice. For example, it becomes
                            // "xinshushangjia_1_nan" when Tools.isCurrentBoy() is true and
                            // "xinshushangjia_1_nv" otherwise.
                            String eventID = "xinshushangjia_1_" + (Tools.isCurrentBoy() ? "nan" : "nv");
                            System.out.println("点击事件ID" + eventID);
                            EventTool.pointCount(eventID);
                            Tools.openBookDetailActivity(context, contentBean.getBid());
                        }
                    });

                    List<ListmodulesBean.DataBean.ContentBean> content = new ArrayList<>();
                    content.addAll(list.get(position).getContent());
                    content.remove(0);
                    if (newBookRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != newBookRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 2);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        newBookRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(newBookRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 0));
                    }
                    newBookRecommendItemAdapter.setData(content);
                    newBookRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 8) {//轻小说一口价
                    if (!TextUtils.isEmpty(list.get(position).getLinkmore())) {
                        commmonViewHolder.tvMore.setVisibility(View.VISIBLE);

                        commmonViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Tools.openBroActivityWithSex(context, list.get(position).getLinkmore(), "nv");
                            }
                        });
                    }
                    // The price label is shown for this module. The holder constructor hides it
                    // only for type 8.
                    commmonViewHolder.tv_one_bite_price.setVisibility(View.VISIBLE);
                    if (shortRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != shortRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        shortRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(shortRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                    }
                    shortRecommendItemAdapter.setData(list.get(position).getContent());
                    shortRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 9) {//人气榜 、排行榜
                    commmonViewHolder.llRecommond.setVisibility(View.VISIBLE);
                    final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);
                    commmonViewHolder.tvTitle.setText(contentBean.getCatename());
                    if (!contentBean.getCover().equals(commmonViewHolder.ivCover.getTag())) {
                        commmonViewHolder.ivCover.setTag(null);
                        GlideUtils.getInstance().loadImage(contentBean.getCover(), commmonViewHolder.ivCover);
                        commmonViewHolder.ivCover.setTag(contentBean.getCover());
                    }
                    // Unlike most other card bylines, this one is not trimmed, and the first
                    // separator is five spaces.
                    commmonViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor() + "     " + contentBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))));
                    commmonViewHolder.tvIntro.setText(contentBean.getIntro());
                    commmonViewHolder.llRecommond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTool.pointCount("renqibang_0_nv");
                            Tools.openBookDetailActivity(context, contentBean.getBid());
                        }
                    });

                    if (!TextUtils.isEmpty(list.get(position).getLinkmore())) {
                        commmonViewHolder.tvMore.setVisibility(View.VISIBLE);
                        commmonViewHolder.tvMore.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Opens RankActivity with sex "nv" and uses the module's name as
                                // the "type" extra, read from the list when the user taps.
                                Intent intent = new Intent(context, RankActivity.class);
                                intent.putExtra("sex", "nv");
                                intent.putExtra("type", list.get(position).getM_name());
                                context.startActivity(intent);
                            }
                        });
                    }
                    List<ListmodulesBean.DataBean.ContentBean> content = new ArrayList<>();
                    content.addAll(list.get(position).getContent());
                    content.remove(0);
                    if (rankRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != rankRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 4);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        rankRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(rankRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), DensityUtil.dip2px(context, 10), DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 15));
                    }
                    rankRecommendItemAdapter.setData(content);
                    rankRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 11) {//大家都在看
                    commmonViewHolder.llRecommond1.setVisibility(View.VISIBLE);
                    commmonViewHolder.llRecommond.setVisibility(View.VISIBLE);
                    // Sets the same title again, which was already set above from the same m_name.
                    commmonViewHolder.tvGroupTitle.setText(list.get(position).getM_name());
                    final ListmodulesBean.DataBean.ContentBean contentBean2 = list.get(position).getContent().get(0);
                    Log.e("安迪等将爱多久", contentBean2.getCover());
                    commmonViewHolder.tvTitle.setText(contentBean2.getCatename());
                    if (!contentBean2.getCover().equals(commmonViewHolder.ivCover.getTag())) {
                        commmonViewHolder.ivCover.setTag(null);
                        GlideUtils.getInstance().loadImage(contentBean2.getCover(), commmonViewHolder.ivCover);
                        commmonViewHolder.ivCover.setTag(contentBean2.getCover());
                    }
                    commmonViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean2.getAuthor() + "    " + contentBean2.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean2.getCharnum()))));
                    commmonViewHolder.tvIntro.setText(contentBean2.getIntro());
                    commmonViewHolder.llRecommond.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTool.pointCount("like_reader_1_nv");
                            Tools.openBookDetailActivity(context, contentBean2.getBid());
                        }
                    });


                    // Second card, filled the same way as the first but into the views with the 1
                    // suffix and reporting its own event id.
                    final ListmodulesBean.DataBean.ContentBean contentBean1 = list.get(position).getContent().get(1);
                    Log.e("安迪等将爱多久1", contentBean1.getCover());
                    commmonViewHolder.tvTitle1.setText(contentBean1.getCatename());
                    if (!contentBean1.getCover().equals(commmonViewHolder.ivCover1.getTag())) {
                        commmonViewHolder.ivCover1.setTag(null);
                        GlideUtils.getInstance().loadImage(contentBean1.getCover(), commmonViewHolder.ivCover1);
                        commmonViewHolder.ivCover1.setTag(contentBean1.getCover());
                    }
                    commmonViewHolder.tvAuthor1.setText(Tools.convertToCurrentLanguage(contentBean1.getAuthor() + "    " + contentBean1.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean1.getCharnum()))));
                    commmonViewHolder.tvIntro1.setText(contentBean1.getIntro());
                    commmonViewHolder.llRecommond1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTool.pointCount("like_reader_2_nv");
                            Tools.openBookDetailActivity(context, contentBean1.getBid());
                        }
                    });
                    List<ListmodulesBean.DataBean.ContentBean> content = new ArrayList<>();
                    content.addAll(list.get(position).getContent());
                    // After the first remove, the old item 1 moves to index 0, so the second
                    // remove drops it. For example, 8 items leave 6 for the grid, which makes 2
                    // rows of 3.
                    content.remove(0);
                    content.remove(0);
                    if (peopleseeRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != peopleseeRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        peopleseeRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(peopleseeRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 15));
                    }
                    peopleseeRecommendItemAdapter.setData(content);
                    peopleseeRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 10) {//书友好评
                    if (goodbookRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != goodbookRecommendItemAdapter) {
                        goodbookRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        commmonViewHolder.recyclerView.setAdapter(goodbookRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(0, 0, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10));
                    }
                    goodbookRecommendItemAdapter.setData(list.get(position).getContent());
                    goodbookRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 12) {
                    // With null or empty content, the row is hidden and sized 0 by 0 so it takes
                    // no space. The return skips the menu setup, and the next bind of this holder
                    // restores the default size.
                    if (list.get(position).getContent() == null || list.get(position).getContent().size() == 0) {
                        RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) commmonViewHolder.itemView.getLayoutParams();
                        commmonViewHolder.itemView.setVisibility(View.GONE);
                        param.height = 0;
                        param.width = 0;
                        commmonViewHolder.itemView.setLayoutParams(param);
                        return;
                    }
                    // Hides the group bar, and with it the title row, for the menu.
                    commmonViewHolder.rlGroup.setVisibility(View.GONE);
                    // A new layout manager and a new MHMenuAdapter are attached on every bind, so
                    // this row always shows exactly the current content.
                    commmonViewHolder.recyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, list.get(position).getContent().size()));
                    menuAdapter = new MHMenuAdapter(context, list.get(position).getContent());
                    commmonViewHolder.recyclerView.setAdapter(menuAdapter);
                } else if (m_id == 13) {//古代言情
                    if (guDaiYanQingRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != guDaiYanQingRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        guDaiYanQingRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(guDaiYanQingRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                    }
                    guDaiYanQingRecommendItemAdapter.setData(list.get(position).getContent());
                    guDaiYanQingRecommendItemAdapter.notifyDataSetChanged();
                } else if (m_id == 14) {//都市言情
                    if (duShiYanQingRecommendItemAdapter == null || commmonViewHolder.recyclerView.getAdapter() != duShiYanQingRecommendItemAdapter) {
                        NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                        manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                        commmonViewHolder.recyclerView.setLayoutManager(manager);
                        duShiYanQingRecommendItemAdapter = new HomeRecommendItemAdapter(context, list.get(position).getM_id(), commmonViewHolder.recyclerView);
                        commmonViewHolder.recyclerView.setAdapter(duShiYanQingRecommendItemAdapter);
                        commmonViewHolder.recyclerView.setPadding(0, 0, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10));
                    }
                    duShiYanQingRecommendItemAdapter.setData(list.get(position).getContent());
                    duShiYanQingRecommendItemAdapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stops the free module's countdown; the fragment calls it when its list is gone.
     */
    public void cancelCountDown() {
        // Cancels but leaves the field set. A later bind of m_id 3 cancels it again harmlessly
        // before replacing it.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * A null list, which the constructor accepts, gives zero rows.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Finds every view of the shared row layout once. The fields for the second card, price label
     * and timer exist on every holder even though only some modules show them.
     */
    class CommmonViewHolder extends RecyclerView.ViewHolder {//通用
        TextView tvGroupTitle;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        RecyclerView recyclerView;
        ImageView ivCover1;
        TextView tvTitle1;
        TextView tvAuthor1;
        TextView tvIntro1;
        LinearLayout llRecommond1;
        TextView tv_one_bite_price;
        TextView tvMore;
        LinearLayout llRecommond;
        RelativeLayout rlGroup;
        TextView tv_remainding_time;
        int defaultWidth, defaultHeight;

        public CommmonViewHolder(View itemView, int viewType) {
            super(itemView);
            // The row was inflated with its parent, so layout params exist here. Their width and
            // height may be the MATCH_PARENT or WRAP_CONTENT constants rather than pixels. These
            // values are what the bind restores after an m_id 12 row collapses.
            defaultWidth = itemView.getLayoutParams().width;
            defaultHeight = itemView.getLayoutParams().height;
            tvGroupTitle = itemView.findViewById(R.id.tv_group_title);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            recyclerView = itemView.findViewById(R.id.recyclerview);
            ivCover1 = itemView.findViewById(R.id.iv_cover1);
            tvTitle1 = itemView.findViewById(R.id.tv_title1);
            tvAuthor1 = itemView.findViewById(R.id.tv_author1);
            tvIntro1 = itemView.findViewById(R.id.tv_intro1);
            llRecommond1 = itemView.findViewById(R.id.ll_recommond1);
            tv_one_bite_price = itemView.findViewById(R.id.tv_one_bite_price);
            // Nested scrolling is off so the inner grid moves with the outer list instead of
            // scrolling on its own. Fixed size tells RecyclerView that changes to the inner
            // adapter do not change the inner list's own size.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            // The inner list is made non-focusable in touch mode, then asked to take focus.
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            tvMore = itemView.findViewById(R.id.tv_more);
            llRecommond = itemView.findViewById(R.id.ll_recommond);
            rlGroup = itemView.findViewById(R.id.rl_group);
            tv_remainding_time = itemView.findViewById(R.id.tv_remainding_time);
            // Runs last because it uses the views looked up above.
            settingTypeView(this, viewType);
        }
    }

    /**
     * Sets the starting visibility of a newly created holder: "more" link and cards hidden, header
     * shown, inner padding zero. The cast works with the default RecyclerView item animator.
     * Change animations are turned off so that refreshing the inner data redraws items in place
     * without a crossfade. When type is 8, the price label is also hidden.
     */
    private void settingTypeView(CommmonViewHolder holder, int type) {
        holder.tvMore.setVisibility(View.GONE);
        holder.llRecommond.setVisibility(View.GONE);
        holder.tvGroupTitle.setVisibility(View.VISIBLE);
        holder.rlGroup.setVisibility(View.VISIBLE);
        holder.recyclerView.setPadding(0, 0, 0, 0);
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        holder.llRecommond1.setVisibility(View.GONE);
        if (type == 8) {
            holder.tv_one_bite_price.setVisibility(View.GONE);
        }
    }


    /**
     * Only ordinals are used. ITEM_TODAY is 0 and ITEM_COMMENT is 1, which is the value
     * getItemViewType returns and the value the bind check compares with 0.
     */
    public enum ITEM_TYPE {
        ITEM_TODAY,
        ITEM_COMMENT,
    }

}
