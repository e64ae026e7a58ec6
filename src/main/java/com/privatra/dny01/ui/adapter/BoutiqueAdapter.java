/*
 * Binds book-store modules into rows that each host a nested RecyclerView driven by a
 * BoutiqueItemAdapter, choosing the layout in onBindViewHolder from the module's m_id. For m_id 4
 * the first two content entries fill the two featured panels and the rest go to a three-column
 * grid. For 5 the first entry fills one panel and the rest a four-column grid. 13 uses a
 * three-column grid and 14 a vertical list, both with all entries and no panels. setData swaps the
 * module list and refreshes every row, and a panel tap logs an event named by mSex before opening
 * the book.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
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
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.layoutmanager.NoScrollGridLayoutManager;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.DensityUtil;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Outer list of boutique modules. Each row holds a group title, one or two featured books and a
 * nested grid or list chosen by the module's m_id (4, 13, 5 or 14). Each m_id keeps a single
 * nested adapter, reused while a holder shows that module and recreated when the row is bound
 * into a holder whose RecyclerView does not show it.
 */
public class BoutiqueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor and setData replace this list and may set it to null; getItemCount then
     * reports zero rows.
     */
    private List<ListmodulesBean.DataBean> list = new ArrayList<>();
    private Context context;
    private String mSex;
    /**
     * One nested adapter per m_id: 14 uses this one, 4 zongcai, 13 gudaiyanqing and 5 chuanyue.
     */
    private BoutiqueItemAdapter dushiItemAdapter;
    private BoutiqueItemAdapter zongcaiItemAdapter;
    private BoutiqueItemAdapter gudaiyanqingItemAdapter;
    private BoutiqueItemAdapter chuanyueItemAdapter;

    public BoutiqueAdapter(Context context, List<ListmodulesBean.DataBean> list, String sex) {
        Log.e("更新数据", "更新书籍");
        this.context = context;
        this.list = list;
        this.mSex = sex;
    }

    /**
     * Stores the given list as is, without copying, and rebinds every row, which also pushes fresh
     * data into each nested adapter.
     */
    public void setData(List<ListmodulesBean.DataBean> lists) {
        this.list = lists;
        notifyDataSetChanged();
    }

    /**
     * Returns the list this adapter binds from, not a copy.
     */
    public List<ListmodulesBean.DataBean> getList() {
        return list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_book_store_index_common_recommend, parent, false);
        // viewType is used as an index into list, and the m_id found there is handed to the
        // holder.
        int m_id = list.get(viewType).getM_id();
        return new CommmonViewHolder(view, m_id);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception thrown while binding, such as a module with too few content entries, is
        // printed and leaves the row partly bound.
        try {
            CommmonViewHolder viewHolder1 = (CommmonViewHolder) holder;
            // The group title is set for every m_id, including ones with no branch below.
            viewHolder1.tvGroupTitle.setText(list.get(position).getM_name());

            int m_id = list.get(position).getM_id();
            Log.e("现在的", list.get(position).getM_name() + "--------" + m_id);
            if (m_id == 4) {
                viewHolder1.llRecommond1.setVisibility(View.VISIBLE);
                viewHolder1.llRecommond.setVisibility(View.VISIBLE);
                viewHolder1.tvGroupTitle.setText(list.get(position).getM_name());
                // m_id 4 needs at least two content entries; with fewer, the get(1) below throws
                // and the catch stops the bind before the nested grid is filled.
                final ListmodulesBean.DataBean.ContentBean contentBean2 = list.get(position).getContent().get(0);
                Log.e("安迪等将爱多久", contentBean2.getCover());

                viewHolder1.tvTitle.setText(contentBean2.getCatename());
                // Clears the cover URL that the m_id 5 branch caches in the tag, so that branch
                // reloads the image if this holder is later bound to a module of type 5.
                viewHolder1.ivCover.setTag(null);
                GlideUtils.getInstance().loadImage(contentBean2.getCover(), viewHolder1.ivCover);
                // Author and category are joined with no separator, then five spaces and the
                // formatted word count, before language conversion and trimming.
                viewHolder1.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean2.getAuthor() + contentBean2.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean2.getCharnum()))).trim());
                viewHolder1.tvIntro.setText(contentBean2.getIntro());
                viewHolder1.llRecommond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // "nan" selects the first pair of event names and any other value selects
                        // the second; the number suffix tells the two panels apart.
                        if (mSex.equals("nan")) {
                            EventTool.pointCount("newbooks_dushshenghuo_1");
                        } else {
                            EventTool.pointCount("newbooks_zongcaihaomen_1");
                        }
                        Tools.openBookDetailActivity(context, contentBean2.getBid());
                    }
                });

                final ListmodulesBean.DataBean.ContentBean contentBean1 = list.get(position).getContent().get(1);
                Log.e("安迪等将爱多久1", contentBean1.getCover());
                viewHolder1.tvTitle1.setText(contentBean1.getCatename());
                GlideUtils.getInstance().loadImage(contentBean1.getCover(), viewHolder1.ivCover1);
                viewHolder1.tvAuthor1.setText(Tools.convertToCurrentLanguage(contentBean1.getAuthor() + contentBean1.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean1.getCharnum()))).trim());
                viewHolder1.tvIntro1.setText(contentBean1.getIntro());
                viewHolder1.llRecommond1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSex.equals("nan")) {
                            EventTool.pointCount("newbooks_dushshenghuo_2");
                        } else {
                            EventTool.pointCount("newbooks_zongcaihaomen_2");
                        }
                        Tools.openBookDetailActivity(context, contentBean1.getBid());
                    }
                });

                // A copy is taken so removing the two featured entries leaves the module's own
                // content intact; for example 8 entries leave 6 for the grid.
                List<ListmodulesBean.DataBean.ContentBean> lists = new ArrayList<>();
                lists.addAll(list.get(position).getContent());
                lists.remove(0);
                lists.remove(0);
                // The nested adapter, layout manager and padding are set up when the holder's
                // RecyclerView does not already show this adapter. Later binds only swap in new
                // data.
                if (zongcaiItemAdapter == null || viewHolder1.recyclerView.getAdapter() != zongcaiItemAdapter) {
                    NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    viewHolder1.recyclerView.setLayoutManager(manager);
                    zongcaiItemAdapter = new BoutiqueItemAdapter(context, list.get(position).getM_id(), viewHolder1.recyclerView, mSex);
                    viewHolder1.recyclerView.setAdapter(zongcaiItemAdapter);
                    viewHolder1.recyclerView.setPadding(0, 0, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 5));
                }
                // Runs on every bind, so a reused adapter always shows this module's current
                // entries.
                zongcaiItemAdapter.setData(lists);
                zongcaiItemAdapter.notifyDataSetChanged();
            } else if (m_id == 13) {
                viewHolder1.llRecommond.setVisibility(View.GONE);
                viewHolder1.llRecommond1.setVisibility(View.GONE);
                if (gudaiyanqingItemAdapter == null || viewHolder1.recyclerView.getAdapter() != gudaiyanqingItemAdapter) {
                    NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 3);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    viewHolder1.recyclerView.setLayoutManager(manager);
                    gudaiyanqingItemAdapter = new BoutiqueItemAdapter(context, list.get(position).getM_id(), viewHolder1.recyclerView, mSex);
                    viewHolder1.recyclerView.setAdapter(gudaiyanqingItemAdapter);
                    viewHolder1.recyclerView.setPadding(0, 0, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 10));
                }
                // Unlike m_id 4 and 5, the module's content list is handed over without copying.
                gudaiyanqingItemAdapter.setData(list.get(position).getContent());
                gudaiyanqingItemAdapter.notifyDataSetChanged();
            } else if (m_id == 5) {
                final ListmodulesBean.DataBean.ContentBean contentBean = list.get(position).getContent().get(0);
                viewHolder1.llRecommond1.setVisibility(View.GONE);
                viewHolder1.tvTitle.setText(contentBean.getCatename());
                // The tag holds the last cover URL loaded into this view, so rebinding the same
                // book skips a reload; the tag is cleared first so it is never stale while the new
                // load is in flight.
                if (!contentBean.getCover().equals(viewHolder1.ivCover.getTag())) {
                    viewHolder1.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(contentBean.getCover(), viewHolder1.ivCover);
                    viewHolder1.ivCover.setTag(contentBean.getCover());
                }
                viewHolder1.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor() + contentBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
                viewHolder1.tvIntro.setText(contentBean.getIntro());
                viewHolder1.llRecommond.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mSex.equals("nan")) {
                            EventTool.pointCount("newbooks_kehuanlingyi_1");
                        } else {
                            EventTool.pointCount("newbooks_chuanyueshikong_1");
                        }
                        Tools.openBookDetailActivity(context, contentBean.getBid());
                    }
                });
                // Shows only the first panel; the second was hidden above for this layout.
                viewHolder1.llRecommond.setVisibility(View.VISIBLE);
                List<ListmodulesBean.DataBean.ContentBean> lists = new ArrayList<>();
                lists.addAll(list.get(position).getContent());
                // Only the first entry is dropped; for example 5 entries leave 4 for the
                // four-column grid.
                lists.remove(0);
                if (chuanyueItemAdapter == null || viewHolder1.recyclerView.getAdapter() != chuanyueItemAdapter) {
                    NoScrollGridLayoutManager manager = new NoScrollGridLayoutManager(context, 4);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    viewHolder1.recyclerView.setLayoutManager(manager);
                    chuanyueItemAdapter = new BoutiqueItemAdapter(context, m_id, viewHolder1.recyclerView, mSex);
                    viewHolder1.recyclerView.setAdapter(chuanyueItemAdapter);
                    viewHolder1.recyclerView.setPadding(0, 0, DensityUtil.dip2px(context, 20), DensityUtil.dip2px(context, 5));
                }
                chuanyueItemAdapter.setData(lists);
                chuanyueItemAdapter.notifyDataSetChanged();
            } else if (m_id == 14) {
                viewHolder1.llRecommond.setVisibility(View.GONE);
                viewHolder1.llRecommond1.setVisibility(View.GONE);
                // m_id 14 uses a plain vertical list instead of a grid, and every content entry
                // goes to it.
                if (dushiItemAdapter == null || viewHolder1.recyclerView.getAdapter() != dushiItemAdapter) {
                    LinearLayoutManager manager = new LinearLayoutManager(context);
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    viewHolder1.recyclerView.setLayoutManager(manager);
                    dushiItemAdapter = new BoutiqueItemAdapter(context, list.get(position).getM_id(), viewHolder1.recyclerView, mSex);
                    viewHolder1.recyclerView.setAdapter(dushiItemAdapter);
                    // No right padding here, unlike the grid layouts, which reserve 20dp on the
                    // right.
                    viewHolder1.recyclerView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 10));
                }
                dushiItemAdapter.setData(list.get(position).getContent());
                dushiItemAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets a holder's starting state once, at creation: the more link and both panels are hidden,
     * the title row is shown, and change animations are turned off on the nested list. The
     * branches in onBindViewHolder then show panels and set padding per module.
     */
    private void settingTypeView(CommmonViewHolder holder, int viewType) {
        holder.tvMore.setVisibility(View.GONE);
        holder.llRecommond.setVisibility(View.GONE);
        holder.tvGroupTitle.setVisibility(View.VISIBLE);
        holder.rlGroup.setVisibility(View.VISIBLE);
        // This padding is a starting value; each m_id branch sets its own padding when it attaches
        // a new nested adapter.
        holder.recyclerView.setPadding(0, 0, 0, 0);
        ((SimpleItemAnimator) holder.recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        holder.llRecommond1.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        return list == null ? 0 : list.size();
    }

    /**
     * Holds the title row, the two featured panels and the nested list for one module row.
     */
    class CommmonViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover1;
        TextView tvTitle1;
        TextView tvAuthor1;
        TextView tvIntro1;
        LinearLayout llRecommond1;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        TextView tvGroupTitle;

        RecyclerView recyclerView;
        LinearLayout llRecommond;
        TextView tvMore;
        RelativeLayout rlGroup;

        public CommmonViewHolder(View itemView, int type) {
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
            // The nested list does not scroll by itself, so touch scrolling goes to the outer
            // list.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setHasFixedSize(true);
            recyclerView.setFocusableInTouchMode(false);
            recyclerView.requestFocus();
            tvMore = itemView.findViewById(R.id.tv_more);
            llRecommond = itemView.findViewById(R.id.ll_recommond);
            rlGroup = itemView.findViewById(R.id.rl_group);
            // Runs last because it touches tvMore, llRecommond and rlGroup, which are looked up
            // only just above.
            settingTypeView(this, type);
        }
    }

}
