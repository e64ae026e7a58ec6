/*
 * Shows a book's chapter list in the reading screen's table of contents. Each row shows the
 * chapter name converted to the current language, a left icon for whether BookManager has the
 * chapter cached, and a light red highlight on the row whose index equals currentSelected.
 * refreshItems, setChapter and changeLanag post notifyDataSetChanged to the UI thread through
 * AppUtils.runOnUI, so they can be called from any thread. A row click reports its position to the
 * registered listener.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.ui.widght.page.BookManager;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.ReadSettingManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读界面目录Adapter
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    /**
     * Adapter index of the highlighted chapter. It starts at 0, so the first row is highlighted
     * until setChapter is called.
     */
    private int currentSelected = 0;
    private OnItemClickListener itemClickListener;

    private List<ChapterEntity> chapterEntities;
    private Context context;
    /**
     * Keeps the caller's list itself, so refreshItems later clears and refills that same list.
     */
    public CategoryAdapter(List<ChapterEntity> chapterEntityList, Context context) {
        this.chapterEntities = chapterEntityList;
        this.context = context;
    }

    /**
     * notifyDataSetChanged must run on the UI thread, so it is posted there and this method may be
     * called from a worker thread. The list itself is also changed on the UI thread, from a copy.
     */
    public void refreshItems(List<ChapterEntity> chapters) {
        final List<ChapterEntity> newChapters = new ArrayList<>(chapters);
        try {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    chapterEntities.clear();
                    chapterEntities.addAll(newChapters);
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The index changes at once on the calling thread, while the redraw that shows the new
     * highlight runs later on the UI thread.
     */
    public void setChapter(int chapter) {
        currentSelected = chapter;
        try {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the same value as getItemCount.
     */
    public int getCount() {
        return chapterEntities.size();
    }


    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i){
            View itemView = LayoutInflater.from(context).inflate(R.layout.item_category, viewGroup, false);
            return new ViewHolder(itemView);

    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder viewHolder, int i) {
       // Exactly one row shows the bottom view: the last index normally, or index 0 when
       // ReadActivity reports a reversed layout. Every other row hides it explicitly, because
       // recycled holders keep whatever state they had before.
       if (!ReadActivity.isReverselayout()){
           if (i == chapterEntities.size()-1){
               viewHolder.category_tv_chapter_bottom.setVisibility(View.VISIBLE);
           }else {
               viewHolder.category_tv_chapter_bottom.setVisibility(View.GONE);
           }
       }else {
           if (i == 0){
               viewHolder.category_tv_chapter_bottom.setVisibility(View.VISIBLE);
           }else {
               viewHolder.category_tv_chapter_bottom.setVisibility(View.GONE);
           }
       }

        ChapterEntity chapterEntity  = chapterEntities.get(i);
        Drawable drawable;
        // A BookID of 0 skips the cache lookup and shows the not-loaded icon.
        if (chapterEntity.BookID != 0){
            if (BookManager.isChapterCached(chapterEntity.BookID+"", chapterEntity.ID+"")) {
                drawable = ContextCompat.getDrawable(context,R.drawable.selector_category_load);
            } else {
                drawable = ContextCompat.getDrawable(context,R.drawable.selector_category_unload);
            }
        }else {
            drawable = ContextCompat.getDrawable(context,R.drawable.selector_category_unload);
        }
        // Clears the selection and font colour before the highlight check, so a recycled holder
        // does not keep a highlight from another row.
        viewHolder.mTvChapter.setSelected(false);
        viewHolder.mTvChapter.setTextColor(ContextCompat.getColor(context, ReadSettingManager.getInstance().getPageStyle().getFontColor()));
        viewHolder.mTvChapter.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);

        viewHolder.mTvChapter.setText(Tools.convertToCurrentLanguage(chapterEntity.ChapterName));
        if (i == currentSelected) {
            viewHolder.mTvChapter.setTextColor(ContextCompat.getColor(context,R.color.light_red));
            viewHolder.mTvChapter.setSelected(true);
        }
        viewHolder.mTvChapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    // Reports the index captured at bind time.
                    itemClickListener.onClick(i);
                }
            }
        });

        viewHolder.category_tv_chapter_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return chapterEntities.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvChapter;
        TextView category_tv_chapter_bottom;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mTvChapter = itemView.findViewById(R.id.category_tv_chapter);
            category_tv_chapter_bottom = itemView.findViewById(R.id.category_tv_chapter_bottom);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Rebinding every row runs the language conversion in onBindViewHolder again, which refreshes
     * the chapter names.
     */
    public void changeLanag() {
        try {
            AppUtils.runOnUI(new Runnable() {
                @Override
                public void run() {
                   notifyDataSetChanged();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
