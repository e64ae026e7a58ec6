/*
 * Binds a list of book groups to rows, one row per DataBean, each with a title and a nested
 * vertical list of books. Each row's m_id, from 0 to 4, picks which of five WanbenItemAdapter
 * fields serves that row's nested list; that field is replaced when the bound holder does not
 * already show it, then refilled with the group's content and refreshed. The sex string given to
 * the constructor is passed on to every child adapter it creates. All rows share one layout and
 * one view type, and the extra recommendation blocks are hidden when a holder is created and again
 * on each bind for m_id 0 to 4.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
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
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.widght.MyLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class WanbenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only ITEM_COMMENT is returned by getItemViewType below; its ordinal is the view type for
     * every row.
     */
    public enum ITEM_TYPE {
        ITEM_TODAY, ITEM_COMMENT
    }
    private Context context;
    /**
     * Holds the caller's list as given: the constructor and setData store the reference rather
     * than a copy, so getList returns that same object and edits to it show after the next notify.
     */
    private List<ListmodulesBean.DataBean> list = new ArrayList<>();
    /**
     * One cached child adapter per m_id: 2 uses chuanyueItemAdapter, 1 haomendItemAdapter, 3
     * jiakongItemAdapter, 0 jingxuanItemAdapter, 4 xuanyiItemAdapter; each points at the adapter
     * most recently built for that m_id, which is bound to one holder's nested list.
     */
    private WanbenItemAdapter chuanyueItemAdapter;

    private WanbenItemAdapter haomendItemAdapter;
    private WanbenItemAdapter jiakongItemAdapter;
    private WanbenItemAdapter jingxuanItemAdapter;
    private WanbenItemAdapter xuanyiItemAdapter;
    /**
     * Passed unchanged to each child adapter, where it ends the analytics event name.
     */
    private  String mSex;

    /**
     * Stores the list without copying and sends no notify, so the list must be in place before the
     * adapter is attached; a null list shows zero rows.
     */
    public WanbenAdapter(Context context, List<ListmodulesBean.DataBean> list, String sex){
        Log.e("更新数据","更新书籍");
        this.context = context;
        this.list = list;
        mSex = sex;
    }
    /**
     * Swaps in a new list and redraws all rows; each visible row then rebinds and refills its
     * child adapter.
     */
    public void setData(List<ListmodulesBean.DataBean> list){
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * RecyclerView.Adapter's own getItemId returns NO_ID for every position.
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    public List<ListmodulesBean.DataBean> getList() {
        return list;
    }

    /**
     * Every position reports the same type, so any recycled holder can bind any group.
     */
    @Override
    public int getItemViewType(int position) {
        return ITEM_TYPE.ITEM_COMMENT.ordinal();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each row inflates the shared recommend layout; the nested list inside it gets its layout
        // manager and adapter on bind, not here.
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_store_index_common_recommend, parent, false);
        // getItemViewType ignores its argument, so the holder always receives the ITEM_COMMENT
        // ordinal, whatever viewType arrived.
        return new CommmonViewHolder(view, getItemViewType(viewType));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // An exception during binding, such as an out-of-range position or a null content list
        // reaching the child's setData, is printed and swallowed, leaving the row partly bound.
        try {
            CommmonViewHolder viewHolder = (CommmonViewHolder) holder;

            viewHolder.tvGroupTitle.setText(Tools.convertToCurrentLanguage(list.get(position).getM_name()));
            // m_id 0 to 4 picks one of five cached child adapters; each is created again when
            // the bound holder's nested list does not already show it, and otherwise only refilled.
            int index = list.get(position).getM_id();
            Log.e("现在的",list.get(position).getM_name() + "--------" + index);
            // An m_id outside 0 to 4 matches no branch: only the title changes and the nested list
            // keeps whatever adapter and items an earlier bind left in this holder.
            if (index == 0) {
                // Each branch hides these blocks again on every bind, on top of the hiding
                // settingTypeView did at creation.
                viewHolder.llRecommond1.setVisibility(View.GONE);
                viewHolder.llRecommond.setVisibility(View.GONE);
                viewHolder.tvMore.setVisibility(View.GONE);
                // The child adapter and its layout manager are created again whenever the holder
                // bound to this m_id does not already show the cached adapter, so a recycled
                // holder always gets an adapter tied to its own nested list.
                if (null == jingxuanItemAdapter || viewHolder.recyclerView.getAdapter() != jingxuanItemAdapter) {
                    // A new layout manager is built each time the adapter is replaced, because a
                    // layout manager can belong to only one RecyclerView.
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    // The child keeps this holder's nested list so it can hide that list when it
                    // has no items.
                    jingxuanItemAdapter = new WanbenItemAdapter(context, index,viewHolder.recyclerView,mSex);
                    viewHolder.recyclerView.setAdapter(jingxuanItemAdapter);
                }
                // setData copies the group's content into the child's own list and hides the
                // nested list when the content is empty; the notify then redraws the nested rows.
                jingxuanItemAdapter.setData(list.get(position).getContent());
                jingxuanItemAdapter.notifyDataSetChanged();
            } else if (index == 1) {
                viewHolder.llRecommond1.setVisibility(View.GONE);
                viewHolder.llRecommond.setVisibility(View.GONE);
                viewHolder.tvMore.setVisibility(View.GONE);
                if (null == haomendItemAdapter || viewHolder.recyclerView.getAdapter() != haomendItemAdapter) {
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    haomendItemAdapter = new WanbenItemAdapter(context, index,viewHolder.recyclerView,mSex);
                    viewHolder.recyclerView.setAdapter(haomendItemAdapter);
                }
                haomendItemAdapter.setData(list.get(position).getContent());
                haomendItemAdapter.notifyDataSetChanged();
            } else if (index == 2) {
                viewHolder.llRecommond1.setVisibility(View.GONE);
                viewHolder.llRecommond.setVisibility(View.GONE);
                viewHolder.tvMore.setVisibility(View.GONE);
                if (null == chuanyueItemAdapter || viewHolder.recyclerView.getAdapter() != chuanyueItemAdapter) {
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    chuanyueItemAdapter = new WanbenItemAdapter(context, index,viewHolder.recyclerView,mSex);
                    viewHolder.recyclerView.setAdapter(chuanyueItemAdapter);
                }
                chuanyueItemAdapter.setData(list.get(position).getContent());
                chuanyueItemAdapter.notifyDataSetChanged();
            } else if (index == 3) {
                viewHolder.llRecommond1.setVisibility(View.GONE);
                viewHolder.llRecommond.setVisibility(View.GONE);
                viewHolder.tvMore.setVisibility(View.GONE);
                if (null == jiakongItemAdapter || viewHolder.recyclerView.getAdapter() != jiakongItemAdapter) {
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    jiakongItemAdapter = new WanbenItemAdapter(context, index,viewHolder.recyclerView,mSex);
                    viewHolder.recyclerView.setAdapter(jiakongItemAdapter);
                }
                jiakongItemAdapter.setData(list.get(position).getContent());
                jiakongItemAdapter.notifyDataSetChanged();
            } else if (index == 4) {
                viewHolder.llRecommond1.setVisibility(View.GONE);
                viewHolder.llRecommond.setVisibility(View.GONE);
                viewHolder.tvMore.setVisibility(View.GONE);
                if (null == xuanyiItemAdapter || viewHolder.recyclerView.getAdapter() != xuanyiItemAdapter) {
                    MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(context);
                    layoutManager.setOrientation(OrientationHelper.VERTICAL);
                    viewHolder.recyclerView.setLayoutManager(layoutManager);
                    xuanyiItemAdapter = new WanbenItemAdapter(context, index,viewHolder.recyclerView,mSex);
                    viewHolder.recyclerView.setAdapter(xuanyiItemAdapter);
                }
                xuanyiItemAdapter.setData(list.get(position).getContent());
                xuanyiItemAdapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * A null list, possible when the constructor or setData received null, counts as no rows.
     */
    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    class CommmonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover1;
        TextView tvTitle1, tvAuthor1, tvIntro1, tvMore;
        LinearLayout llRecommond1;
        RecyclerView recyclerView;
        TextView tvGroupTitle, tvAuthor, tvIntro, tvTitle;
        ImageView ivCover;
        LinearLayout llRecommond;
        RelativeLayout rlGroup;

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

            // leave scrolling to the enclosing scroll container
            recyclerView.setNestedScrollingEnabled(false);
            // Tells the nested list its own size does not change with its contents, so item
            // changes do not force a full relayout; the child adapter still toggles its
            // visibility.
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            tvMore = itemView.findViewById(R.id.tv_more);
            llRecommond = itemView.findViewById(R.id.ll_recommond);
            rlGroup = itemView.findViewById(R.id.rl_group);
            // Runs last because it needs every view field above to be assigned.
            settingTypeView(this, viewType);
        }
    }

    /**
     * Sets the row's starting state at creation: extra blocks hidden, group header shown, no
     * padding on the nested list.
     */
    private void settingTypeView(CommmonViewHolder viewHolder, int viewType) {
        viewHolder.tvMore.setVisibility(View.GONE);
        viewHolder.llRecommond.setVisibility(View.GONE);
        viewHolder.tvGroupTitle.setVisibility(View.VISIBLE);
        viewHolder.rlGroup.setVisibility(View.VISIBLE);
        viewHolder.recyclerView.setPadding(0, 0, 0, 0);
        ((SimpleItemAnimator) viewHolder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        viewHolder.llRecommond1.setVisibility(View.GONE);
    }
}
