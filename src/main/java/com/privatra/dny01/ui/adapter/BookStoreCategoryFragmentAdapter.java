/*
 * Lists book store categories, each with a cover, a title and the category's tags joined into one
 * line. A tap first records a point count keyed by class id and sex. It then opens the category
 * search page built from Constant.NEW_SEARCH_CATEGORY, with "{classid}" replaced by the item's
 * class id. The sex string given at construction is passed unchanged to both calls.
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
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.EventTool;

import java.util.List;

public class BookStoreCategoryFragmentAdapter extends RecyclerView.Adapter<BookStoreCategoryFragmentAdapter.MyViewHolder> {
    private Context context;
    private List<ListmodulesBean.DataBean.ContentBean> beans;
    /**
     * Set once in the constructor and only read in click handling, for the tracking key and the
     * page opener.
     */
    private String sex;

    public BookStoreCategoryFragmentAdapter(Context context , List<ListmodulesBean.DataBean.ContentBean> beans,String sex){
        this.context = context;
        this.beans = beans;
        this.sex = sex;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, so the item root's layout_
        // attributes apply inside the RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_list_category, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The tags are joined with "|", for example [a, b, c] becomes "a|b|c". When there are no
        // tags the text is cleared, so a recycled row does not keep the previous row's tags.
        if (beans.get(position).getTags()!=null&&beans.get(position).getTags().size()>0){
            String tag = "";
            for (int i = 0; i <beans.get(position).getTags().size() ; i++) {
                String tags = beans.get(position).getTags().get(i);
                if (i==beans.get(position).getTags().size()-1){
                    tag = tag+tags;
                }else {
                    tag =tag+tags+"|";
                }
            }
            holder.booknum.setText(tag);
        } else {
            holder.booknum.setText("");
        }

        // Only the first row shows the category_top_spl view. Every other row hides it, so a
        // recycled first-row holder does not keep it visible.
        if (position == 0) {
            holder.splView.setVisibility(View.VISIBLE);
        } else {
            holder.splView.setVisibility(View.GONE);
        }
        GlideUtils.getInstance().loadImage((beans.get(position).getImgurl()),holder.ivCover);
        holder.tvCagetory.setText(beans.get(position).getTitle());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking key joins the parts with underscores. For example, class id 15 and
                // sex "1" give "categoryID_15_1".
                EventTool.pointCount("categoryID"+"_"+String.valueOf(beans.get(position).getClassid())+"_"+sex);
                // The "{classid}" placeholder in the URL template is replaced by the class id, for
                // example 15. The sex is passed separately to openBroActivityWithSex.
                Tools.openBroActivityWithSex(context, Constant.NEW_SEARCH_CATEGORY.replace("{classid}",String.valueOf(beans.get(position).getClassid())),sex);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count is the size of the list given at construction, which must not be null.
        return beans.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        LinearLayout rootView;
        ImageView ivCover;
        TextView tvCagetory;
        TextView booknum;
        View splView;
        public MyViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvCagetory = (TextView) itemView.findViewById(R.id.tv_cagetory);
            booknum = (TextView) itemView.findViewById(R.id.booknum);
            splView = (View) itemView.findViewById(R.id.category_top_spl);
        }
    }
}
