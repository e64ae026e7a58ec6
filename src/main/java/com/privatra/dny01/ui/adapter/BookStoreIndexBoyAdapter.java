/*
 * Binds a list of server modules into rows that all share one layout: a header, an optional lead
 * book card and an inner RecyclerView whose layout manager and child adapter depend on the
 * module's m_id. Data comes in through the constructor or setData. onBindViewHolder first resets
 * the views that any module may have changed, then branches on m_id to fill the header, the lead
 * card and the inner list. The child adapters and the one countdown timer live in fields shared by
 * all holders, so binding a module again reuses or replaces them instead of keeping one per
 * holder. Any exception thrown while binding is caught and printed, and the row stays as far as
 * binding got.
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
 * Home-page list for the "nan" store. Each row is one module from the server, and its m_id picks
 * how the row is bound. Each module id keeps a single child adapter in a field, created on first
 * bind and whenever the row lands in a holder whose list does not show it, and refilled with data
 * afterwards.
 */
public class BookStoreIndexBoyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One child adapter per module id, shared by the whole list instead of owned by a holder. Each
     * one is replaced when its module is bound into a holder whose inner list shows some other
     * adapter, so the field always names the adapter built most recently for that module.
     */
    private HomeRecommendItemBoyAdapter editorRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter hotRecommondItemAdapter;
    private HomeRecommendItemBoyAdapter freeRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter newBookRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter weightRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter shortRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter rankRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter latentRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter categoryRecommendItemAdapter;
    /**
     * Menu adapter for m_id 12. Unlike the fields above, it is rebuilt on every bind of a menu row
     * that has content, so it holds the last one created.
     */
    private MHMenuNanAdapter menuAdapter;
    private HomeRecommendItemBoyAdapter rexuexuanhuanRecommendItemAdapter;
    private HomeRecommendItemBoyAdapter peopleseeRecommendItemAdapter;
    /**
     * The countdown for the free module, m_id 3. Each bind of that row cancels the previous timer
     * before starting a new one, so at most one timer started by a bind is left running.
     */
    private CountDownTimer countDownTimer;

    /**
     * Only the ordinals matter: ITEM_TODAY is 0 and ITEM_COMMENT is 1, and the view-type switches
     * below test these as plain ints.
     */
    public enum ITEM_TYPE {
        ITEM_TODAY,
        ITEM_COMMENT
    }

    /**
     * Modules in display order. The constructor and setData store the caller's list object itself,
     * so changes the caller makes to it appear once the adapter is notified. It may be set to
     * null, which getItemCount treats as empty.
     */
    private List<ListmodulesBean.DataBean> list = new ArrayList<>();
    private Context context;

    /**
     * Takes the context used to inflate rows, load images and start activities, plus the module
     * list. Nothing is bound until the RecyclerView asks for rows.
     */
    public BookStoreIndexBoyAdapter(Context context, List<ListmodulesBean.DataBean> list) {
        Log.e("更新数据男","更新书籍男");
        this.context = context;
        this.list = list;
    }

    /**
     * Swaps in a new module list and redraws all rows. Each visible row is bound again, so the
     * free module's timer is recreated from its stored remaining time and each visible module's
     * child list is refilled.
     */
    public  void setData(List<ListmodulesBean.DataBean> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    /**
     * Returns the same list object the adapter binds from, not a copy.
     */
    public List<ListmodulesBean.DataBean> getList(){
        return list;
    }



    /**
     * The base implementation returns RecyclerView.NO_ID for every position.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Every position reports ITEM_COMMENT, whose ordinal is 1. All rows therefore use the common
     * holder and take the default branch of the bind switch, and the per-module layout is chosen
     * from m_id inside that branch.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_COMMENT.ordinal();

    }

    /**
     * Inflates the shared row layout and wraps it in a CommmonViewHolder, which applies its
     * starting defaults when it is constructed.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // The view type is passed where getItemViewType expects a position. Because that method
        // ignores its argument, the result is 1, the default branch runs, and 1 is handed to the
        // holder as its view type.
        switch (getItemViewType(viewType)) {
            case 0:
            default:
                return new CommmonViewHolder(LayoutInflater.from(context).inflate(R.layout.item_book_store_index_common_recommend, parent, false), getItemViewType(viewType));

        }
    }

    /**
     * Binds one module row. Everything runs inside a try block, so an exception such as get(0) on
     * an empty content list, or equals on a null cover string, is printed and the row is left as
     * far as binding got.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {

            switch (getItemViewType(position)) {

                case 0:

                    // A view type of 0 collapses the row: it is hidden and sized 0 by 0, and the
                    // changed params are set back so the parent lays it out again.
                    RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                    holder.itemView.setVisibility(View.GONE);
                    param.height = 0;
                    param.width = 0;
                    holder.itemView.setLayoutParams(param);
                    break;
                default:
                    CommmonViewHolder holder1 = (CommmonViewHolder) holder;
                    // Clearing the tag here stops a timer started for an earlier bind of this
                    // holder from writing into its label. The free module tags the label again
                    // below.
                    holder1.tv_remainding_time.setTag(null);
                    holder1.tv_remainding_time.setVisibility(View.GONE);
                    // Holders are reused across modules, so these lines undo what an earlier
                    // module may have done. The menu module can hide the row and zero its size,
                    // and the category and menu modules hide parts of the header.
                    holder1.tvGroupTitle.setVisibility(View.VISIBLE);
                    holder1.rlGroup.setVisibility(View.VISIBLE);
                    holder1.llRecommond.setVisibility(View.GONE);
                    holder1.itemView.setVisibility(View.VISIBLE);
                    // The size is written straight into the existing params, restoring full width
                    // and content height after the menu module's empty case set both to 0.
                    holder1.itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                    holder1.itemView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    holder1.tvGroupTitle.setText(list.get(position).getM_name());
                    // m_id picks the branch below. An id with no branch, for example 10, gets only
                    // the resets and title above, and its inner list keeps whatever layout
                    // manager, adapter and padding the holder last had.
                    int type = list.get(position).getM_id();
                    Log.e("现在的", list.get(position).getM_name()+"--------"+type);
                    // Editor module: the first content entry fills the lead card and the remaining
                    // entries go to a four-column grid. With five entries, entry 0 becomes the
                    // card and the grid gets four cells. Empty content makes get(0) throw, and the
                    // surrounding catch absorbs it.
                    if (type == 1) {//编辑推荐
                        final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);
                        holder1.tvTitle.setText(contentBean.getCatename());
                        // The image view's tag holds the URL last loaded into it. A load is
                        // started only when the new cover differs, so binding the same book into
                        // the same holder again does not reload the image.
                        if (!contentBean.getCover().equals(holder1.ivCover.getTag())) {
                            holder1.ivCover.setTag(null);
                            GlideUtils.getInstance().loadImage(contentBean.getCover(), holder1.ivCover);
                            holder1.ivCover.setTag(contentBean.getCover());
                        }

                        // Byline: author, four spaces, category name, five spaces, then the
                        // character count parsed to a number and formatted by numConvertString.
                        // The whole string goes through convertToCurrentLanguage and is trimmed,
                        // which drops the spacing at either end when the first or last part is
                        // empty.
                        holder1.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor()
                                + "    "
                                + contentBean.getClassname() + "     " +
                                StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                        holder1.tvIntro.setText(contentBean.getIntro());
                        // The listener is set on every bind so it captures this module's lead
                        // book. On a click it records the event name with EventTool.pointCount and
                        // opens that book's detail page by bid.
                        holder1.llRecommond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTool.pointCount("new_zhubian_0_nan");
                                Tools.openBookDetailActivity(context, contentBean.getBid());
                            }
                        });
                        holder1.llRecommond.setVisibility(View.VISIBLE);
                        // The grid works on a copy, so removing the lead entry leaves the module's
                        // own content list whole. Removing from the original would drop one more
                        // entry on every rebind.
                        List<ListmodulesBean.DataBean.ContentBean> contentList = new ArrayList<>();
                        contentList.addAll(list.get(position).getContent());
                        contentList.remove(0);
                        // The layout manager, adapter and padding are applied on the first bind
                        // of this module and whenever the holder's list does not hold its adapter.
                        // Other binds only replace the data.
                        if (editorRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != editorRecommendItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 4);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            editorRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                            holder1.recyclerView.setAdapter(editorRecommendItemAdapter);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 5),
                                    DensityUtil.dip2px(context, 10),
                                    DensityUtil.dip2px(context, 20),
                                    DensityUtil.dip2px(context, 15));
                        }
                        // The grid adapter was built with this holder's RecyclerView. If the row
                        // is recycled into another holder, a new adapter is built for that
                        // holder's RecyclerView.
                        editorRecommendItemAdapter.setData(contentList);
                        editorRecommendItemAdapter.notifyDataSetChanged();

                    } else if (type == 2) {//热门推荐
                        // Hot module: there is no lead card, and all content entries go to a
                        // three-column grid with 5 dp side padding.
                        if (hotRecommondItemAdapter == null || holder1.recyclerView.getAdapter() != hotRecommondItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);

                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            hotRecommondItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                            holder1.recyclerView.setAdapter(hotRecommondItemAdapter);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                        }

                        hotRecommondItemAdapter.setData(list.get(position).getContent());
                        hotRecommondItemAdapter.notifyDataSetChanged();
                    } else if (type == 3) {//限时免费
                        // A new timer is made on every bind of the free row, so any timer from an
                        // earlier bind is stopped first. Otherwise both would keep ticking and
                        // writing remaining time into the same module.
                        if (countDownTimer != null) {
                            countDownTimer.cancel();
                            countDownTimer = null;
                        }
                        final ListmodulesBean.DataBean freeBean = list.get(position);
                        // The timer runs from the module's stored remaining seconds. Because
                        // onTick writes the remaining time back into the module, a later rebind
                        // resumes the countdown instead of restarting it. With 3600 seconds stored
                        // and ten minutes gone, the module holds 3000 and the next timer runs
                        // 3,000,000 ms.
                        countDownTimer = new CountDownTimer(list.get(position).getRemaintime() * 1000L, 1000) {
                            //参数依次为总时长,和计时的时间间隔
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The timer callbacks hold onto this holder and this module. Text
                                // is written only while the holder's tag still marks this timer.
                                if (holder1.tv_remainding_time.getTag() == this) {
                                    holder1.tv_remainding_time.setText(Tools.convertToCurrentLanguage(TimeUtils.convertRemainingTime(millisUntilFinished)));
                                }
                                // This is written back whether or not the label still belongs to
                                // this timer, in whole seconds by integer division, so 45,400 ms
                                // left stores 45. That keeps the module's time current while its
                                // row is off screen.
                                freeBean.setRemaintime(millisUntilFinished / 1000);
                            }

                            @Override
                            public void onFinish() {
                                // At the end the label shows the formatted zero time, without the
                                // language conversion used on each tick. The module's stored
                                // seconds stay at the last value a tick wrote.
                                if (holder1.tv_remainding_time.getTag() == this) {
                                    holder1.tv_remainding_time.setText(TimeUtils.convertRemainingTime(0));
                                }
                            }
                        };
                        // The tag is set before start so the new timer's callbacks find their own
                        // reference on the label. A later bind that clears or replaces the tag
                        // cuts this timer off from the view.
                        holder1.tv_remainding_time.setTag(countDownTimer);
                        countDownTimer.start();//开始计时
                        // The free row shows the remaining-time label and hides the more link,
                        // which a holder may still show from an earlier module because the top of
                        // the bind does not reset it.
                        holder1.tvMore.setVisibility(View.GONE);
                        holder1.tv_remainding_time.setVisibility(View.VISIBLE);
                        if (freeRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != freeRecommendItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                            freeRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                            holder1.recyclerView.setAdapter(freeRecommendItemAdapter);
                        }
                        freeRecommendItemAdapter.setData(list.get(position).getContent());
                        freeRecommendItemAdapter.notifyDataSetChanged();
                    } else if (type == 4) {//重磅推荐

                        // Type 4 is the only lead-card module that checks for empty content. When
                        // the content is empty, nothing in this row is updated past the resets above.
                        if (list.get(position).getContent().size() != 0) {
                            final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);

                            holder1.tvTitle.setText(contentBean.getCatename());
                            if (!contentBean.getCover().equals(holder1.ivCover.getTag())) {
                                holder1.ivCover.setTag(null);
                                GlideUtils.getInstance().loadImage(contentBean.getCover(), holder1.ivCover);
                                holder1.ivCover.setTag(contentBean.getCover());
                            }

                            holder1.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor()
                                    + "    "
                                    + contentBean.getClassname() + "     " +
                                    StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                            holder1.tvIntro.setText(contentBean.getIntro());
                            holder1.llRecommond.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    EventTool.pointCount("zhongbangtuijian_1_nan");
                                    Tools.openBookDetailActivity(context, contentBean.getBid());
                                }
                            });
                            holder1.llRecommond.setVisibility(View.VISIBLE);
                            // The lead card and grid are split as in the editor module, but with a
                            // three-column grid and only right padding.
                            List<ListmodulesBean.DataBean.ContentBean> contentList = new ArrayList<>();
                            contentList.addAll(list.get(position).getContent());
                            contentList.remove(0);
                            if (weightRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != weightRecommendItemAdapter) {
                                NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
                                gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                                holder1.recyclerView.setLayoutManager(gridLayoutManager);
                                weightRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                                holder1.recyclerView.setAdapter(weightRecommendItemAdapter);
                                holder1.recyclerView.setPadding(0, 0, DensityUtil.dip2px(context, 20), 0);

                            }
                            weightRecommendItemAdapter.setData(contentList);
                            weightRecommendItemAdapter.notifyDataSetChanged();
                        }

                    } else if (type == 5) {//潜力书籍
                        if (latentRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != latentRecommendItemAdapter) {
                            // This is a horizontal linear list, so the entries scroll sideways.
                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            holder1.recyclerView.setLayoutManager(linearLayoutManager);

                            latentRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                            holder1.recyclerView.setAdapter(latentRecommendItemAdapter);
                            // The horizontal list gets 20 dp of left padding, 4 dp of right
                            // padding and 15 dp of bottom padding. As in the other modules, these
                            // are applied only when its adapter is newly attached.
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 20), 0,
                                    DensityUtil.dip2px(context, 4),
                                    DensityUtil.dip2px(context, 15));
                        }
                        latentRecommendItemAdapter.setData(list.get(position).getContent());
                        latentRecommendItemAdapter.notifyDataSetChanged();

                    } else if (type == 6) {//主题分类
                        // Category module: the header title and group bar are hidden, and the
                        // resets at the top of the next bind show them again. All entries go to a
                        // three-column grid.
                        holder1.tvGroupTitle.setVisibility(View.GONE);
                        holder1.rlGroup.setVisibility(View.GONE);

                        if (categoryRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != categoryRecommendItemAdapter) {
                            NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                            manager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                            holder1.recyclerView.setLayoutManager(manager);
                            categoryRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                            holder1.recyclerView.setAdapter(categoryRecommendItemAdapter);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 20),
                                    DensityUtil.dip2px(context, 15),
                                    DensityUtil.dip2px(context, 10),
                                    DensityUtil.dip2px(context, 5));
                        }
                        categoryRecommendItemAdapter.setData(list.get(position).getContent());
                        categoryRecommendItemAdapter.notifyDataSetChanged();
                    } else if (type == 7) {//新书上架
                        // New-books module: the lead card and grid are split as in the editor
                        // module, with a two-column grid. The lead card is made visible before
                        // entry 0 is read.
                        holder1.llRecommond.setVisibility(View.VISIBLE);
                        final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);

                        holder1.tvTitle.setText(contentBean.getCatename());
                        if (!contentBean.getCover().equals(holder1.ivCover.getTag())) {
                            GlideUtils.getInstance().loadImage(contentBean.getCover(), holder1.ivCover);
                            holder1.ivCover.setTag(contentBean.getCover());
                        }

                        holder1.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor()
                                + "    "
                                + contentBean.getClassname() + "     " +
                                StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                        holder1.tvIntro.setText(contentBean.getIntro());
                        // Clearing the tag after the cover check means that check finds no stored
                        // URL on the next bind, so this module's cover is loaded on every bind
                        // instead of only when it changes.
                        holder1.ivCover.setTag(null);
                        holder1.llRecommond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                System.out.println("点击事件ID" + "xinshushangjia_1_nan");
                                EventTool.pointCount("xinshushangjia_1_nan");
                                Tools.openBookDetailActivity(context, contentBean.getBid());
                            }
                        });
                        List<ListmodulesBean.DataBean.ContentBean> contentList = new ArrayList<>();
                        contentList.addAll(list.get(position).getContent());
                        contentList.remove(0);
                        if (newBookRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != newBookRecommendItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 2);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);

                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 4),
                                    DensityUtil.dip2px(context, 15),
                                    DensityUtil.dip2px(context, 20),
                                    DensityUtil.dip2px(context, 0));
                            // m_id is 7 in this branch, so this passes the same value the other
                            // branches pass as type.
                            newBookRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, list.get(position).getM_id(), holder1.recyclerView);
                            holder1.recyclerView.setAdapter(newBookRecommendItemAdapter);
                        }
                        newBookRecommendItemAdapter.setData(contentList);
                        newBookRecommendItemAdapter.notifyDataSetChanged();
                    } else if (type == 8) {
                        // The more link appears only when the module has a non-empty linkmore.
                        // Otherwise tvMore keeps whatever visibility the holder already had.
                        if (!TextUtils.isEmpty(list.get(position).getLinkmore())) {
                            holder1.tvMore.setVisibility(View.VISIBLE);
                            holder1.tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The module is looked up by position when clicked, not when
                                    // bound, so the link used is whatever the current list holds
                                    // at that index. The position comes from this bind and is not
                                    // updated if rows move.
                                    Tools.openBroActivityWithSex(context, list.get(position).getLinkmore(), "nan");
                                }
                            });
                        }
                        // m_id 8 sets no padding, so its list keeps the padding of the module the
                        // holder last showed, or the zero padding set when the holder was created.
                        if (shortRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != shortRecommendItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);
                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            shortRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, list.get(position).getM_id(), holder1.recyclerView);
                            holder1.recyclerView.setAdapter(shortRecommendItemAdapter);
                        }
                        shortRecommendItemAdapter.setData(list.get(position).getContent());
                        shortRecommendItemAdapter.notifyDataSetChanged();
                    } else if (type == 9) {//人气榜
                        // m_id 9: a lead card plus a four-column grid of the remaining entries, as
                        // in the editor module, with a more link that opens the rank screen.
                        holder1.llRecommond.setVisibility(View.VISIBLE);

                        final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);

                        holder1.tvTitle.setText(contentBean.getCatename());
                        if (!contentBean.getCover().equals(holder1.ivCover.getTag())) {
                            holder1.ivCover.setTag(null);
                            GlideUtils.getInstance().loadImage(contentBean.getCover(), holder1.ivCover);
                            holder1.ivCover.setTag(contentBean.getCover());
                        }

                        holder1.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor()
                                + "     "
                                + contentBean.getClassname() + "     " +
                                StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                        holder1.tvIntro.setText(contentBean.getIntro());
                        holder1.llRecommond.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTool.pointCount("renqibang_0_nan");
                                Tools.openBookDetailActivity(context, contentBean.getBid());
                            }
                        });
                        if (!TextUtils.isEmpty(list.get(position).getLinkmore())) {
                            holder1.tvMore.setVisibility(View.VISIBLE);
                            holder1.tvMore.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The rank screen receives the fixed value "nan" under sex and
                                    // the module name under type. The module is again looked up by
                                    // position at click time.
                                    Intent intent = new Intent(context, RankActivity.class);
                                    intent.putExtra("sex", "nan");
                                    intent.putExtra("type", list.get(position).getM_name());
                                    context.startActivity(intent);
                                }
                            });

                        }
                        List<ListmodulesBean.DataBean.ContentBean> contentList = new ArrayList<>();
                        contentList.addAll(list.get(position).getContent());
                        contentList.remove(0);
                        if (rankRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != rankRecommendItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 4);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);

                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            rankRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, list.get(position).getM_id(), holder1.recyclerView);
                            holder1.recyclerView.setAdapter(rankRecommendItemAdapter);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 5),
                                    DensityUtil.dip2px(context, 10),
                                    DensityUtil.dip2px(context, 20),
                                    DensityUtil.dip2px(context, 15));
                        }
                        rankRecommendItemAdapter.setData(contentList);
                        rankRecommendItemAdapter.notifyDataSetChanged();
                    } else if (type == 11) {//潜力大家看

                        if (peopleseeRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != peopleseeRecommendItemAdapter) {
                            // A one-column grid stacks the entries vertically, one per line, with
                            // only 5 dp of bottom padding.
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 1);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);

                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            peopleseeRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, list.get(position).getM_id(), holder1.recyclerView);
                            holder1.recyclerView.setAdapter(peopleseeRecommendItemAdapter);
                            holder1.recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 5));
                        }
                        peopleseeRecommendItemAdapter.setData(list.get(position).getContent());
                        peopleseeRecommendItemAdapter.notifyDataSetChanged();

                    } else if (type == 12) {
                        // Menu module with no entries: the row is hidden and its params are zeroed
                        // in place without calling setLayoutParams. The next bind writes full
                        // width and wrap height back into the same params.
                        if (list.get(position).getContent() == null || list.get(position).getContent().size() == 0) {
                            RecyclerView.LayoutParams menuParam = (RecyclerView.LayoutParams) holder1.itemView.getLayoutParams();
                            holder1.itemView.setVisibility(View.GONE);
                            menuParam.height = 0;
                            menuParam.width = 0;

                        } else {
                            holder1.rlGroup.setVisibility(View.GONE);
                            // One column per menu entry puts all entries on a single line, so five
                            // entries give a five-column grid. A new layout manager and
                            // MHMenuNanAdapter are made on every bind, and no padding is set here.
                            holder1.recyclerView.setLayoutManager(new NoScrollGridLayoutManager(context, list.get(position).getContent().size()));
                            menuAdapter = new MHMenuNanAdapter(context, list.get(position).getContent());
                            holder1.recyclerView.setAdapter(menuAdapter);

                        }

                    } else if (type == 13) {//热血玄幻
                        // m_id 13: all entries go to a three-column grid, set up as in the hot
                        // module.
                        if (rexuexuanhuanRecommendItemAdapter == null || holder1.recyclerView.getAdapter() != rexuexuanhuanRecommendItemAdapter) {
                            NoScrollGridLayoutManager gridLayoutManager = new NoScrollGridLayoutManager(context, 3);
                            gridLayoutManager.setOrientation(NoScrollGridLayoutManager.VERTICAL);

                            holder1.recyclerView.setLayoutManager(gridLayoutManager);
                            rexuexuanhuanRecommendItemAdapter = new HomeRecommendItemBoyAdapter(context, type, holder1.recyclerView);
                            holder1.recyclerView.setAdapter(rexuexuanhuanRecommendItemAdapter);
                            holder1.recyclerView.setPadding(DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5), 0);
                        }

                        rexuexuanhuanRecommendItemAdapter.setData(list.get(position).getContent());
                        rexuexuanhuanRecommendItemAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }catch (Exception e){
            // Printing the stack trace is the only handling, and the adapter goes on to bind other
            // rows as usual.
            e.printStackTrace();
        }
    }

    /**
     * Stops the free module's countdown; the fragment calls it when its list is gone.
     */
    public void cancelCountDown() {
        // Cancels the current timer but keeps the reference. A later bind of the free row cancels
        // it again and starts a new one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are bound.
        return list == null ? 0 : list.size();
    }

    /**
     * These defaults are applied once, when the holder is created, and are not applied again on
     * rebind. Apart from the header, the countdown label, the lead card and the row itself, which
     * every bind resets, a holder keeps any visibility change a module made to it if it is later
     * reused.
     */
    private void settingTypeView(CommmonViewHolder holder, int viewType) {

        // The more link and the lead card start hidden until a module shows them.
        holder.tvMore.setVisibility(View.GONE);
        holder.llRecommond.setVisibility(View.GONE);

        holder.tvGroupTitle.setVisibility(View.VISIBLE);
        holder.rlGroup.setVisibility(View.VISIBLE);

        // Padding starts at zero for modules that set none. Change animations are turned off on
        // the inner list's animator, which the cast expects to be a SimpleItemAnimator such as the
        // default one, so changed items redraw without a cross-fade.
        holder.recyclerView.setPadding(0, 0, 0, 0);
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // The second lead card starts hidden.
        holder.llRecommond1.setVisibility(View.GONE);

    }

    /**
     * Holds the views of the one shared row layout: header title and group bar, more link,
     * countdown label, a lead card with cover, title, byline and intro, a second card set, and the
     * inner list that each module fills.
     */
    class CommmonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover, ivCover1;
        TextView tvTitle,tvTitle1, tvAuthor, tvIntro, tvMore, tvGroupTitle;
        TextView tvIntro1,tvAuthor1;
        LinearLayout llRecommond, llRecommond1;
        RecyclerView recyclerView;
        RelativeLayout rlGroup;
        TextView tv_remainding_time;


        /**
         * Looks up every view, configures the inner list once, then applies the starting defaults.
         */
        public CommmonViewHolder(View itemView, int viewType) {
            super(itemView);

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
            tv_remainding_time = itemView.findViewById(R.id.tv_remainding_time);
            // With nested scrolling disabled, the inner list takes no part in the outer list's
            // nested scrolling. Fixed size tells it that adapter changes do not change its own
            // size.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);

            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            tvMore = itemView.findViewById(R.id.tv_more);
            llRecommond = itemView.findViewById(R.id.ll_recommond);
            rlGroup = itemView.findViewById(R.id.rl_group);

            // This call must stay after the lookups, because settingTypeView touches tvMore,
            // llRecommond and rlGroup, which are found only just above.
            settingTypeView(CommmonViewHolder.this, viewType);
        }
    }

}
