/*
 * Binds a list of book entries into cards that show cover, title, an author line and an intro, and
 * opens the book's detail screen on tap. Before the text is bound, each card's root height is
 * derived from the cover's layout width, so the card keeps a fixed proportion to its image. All
 * displayed text passes through Tools.convertToCurrentLanguage first. Each tap also records a
 * counted event whose name carries the position and the sex value given to the constructor.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.StringUtils;

import java.util.List;

public class FinishAdapter extends RecyclerView.Adapter<FinishAdapter.MyViewHolder> {

    private List<ListmodulesBean.DataBean.ContentBean> beans;
    private Context context;
    //宽高比
    private static final float RATIO_PIC = 0.8f;
    /**
     * Used only as the suffix of the tap event name.
     */
    private String sex;

    public FinishAdapter(Context context, List<ListmodulesBean.DataBean.ContentBean> beans, String sex) {
        this.context = context;
        this.beans = beans;
        this.sex = sex;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, viewGroup, false);
        MyViewHolder holder = new MyViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, int i) {
        if (!(viewHolder instanceof MyViewHolder)) return;
        final int position = i;
        final ListmodulesBean.DataBean.ContentBean itemBean = beans.get(i);
        // The width is read from the cover's layout params, so it must be a fixed pixel width; for
        // example, 200 divided by RATIO_PIC 0.8 gives a card height of 250.
        int minheight = (int) (viewHolder.ivCover.getLayoutParams().width / RATIO_PIC);
        ViewGroup.LayoutParams params = viewHolder.rootView.getLayoutParams();
        params.height = minheight;
        viewHolder.rootView.setLayoutParams(params);
        viewHolder.tvIntro.setText(Tools.convertToCurrentLanguage(itemBean.getIntro()));
        // Author, class name and formatted character count are joined with five spaces. trim after
        // conversion drops edge spaces, for instance the leading gap when the author is empty.
        String strings = itemBean.getAuthor() + "     " + itemBean.getClassname() + "     " +
                StringUtils.numConvertString(StringUtils.stringConvertLong(itemBean.getCharnum()));
        viewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(strings).trim());
        viewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
        GlideUtils.getInstance().loadImage(itemBean.getCover(), viewHolder.ivCover);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Tools.openBookDetailActivity(context, itemBean.getBid());
                // For example, the entry at position 3 records "store_menu_finishbook_3_" followed
                // by the sex value.
                EventTool.pointCount("store_menu_finishbook_" + position + "_" + sex);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Requires a non-null list.
        return beans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        LinearLayout rootView;

        public MyViewHolder(View view) {
            super(view);
            ivCover = (ImageView) view.findViewById(R.id.iv_cover);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvAuthor = (TextView) view.findViewById(R.id.tv_author);
            tvIntro = (TextView) view.findViewById(R.id.tv_intro);
            rootView = (LinearLayout) view.findViewById(R.id.root_view);
        }
    }
}
