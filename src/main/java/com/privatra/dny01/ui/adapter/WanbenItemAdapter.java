/*
 * Shows the books of one group as rows with a cover, title, author line and intro, and handles
 * taps on them. The int type given by the parent, 0 to 4 in WanbenAdapter, selects the layout in
 * onCreateViewHolder and the prefix of the analytics event sent on click, and the sex string ends
 * that event name. setData copies the content into the adapter's own list, and both setData and
 * getItemCount show or hide the RecyclerView passed to the constructor depending on whether that
 * list is empty. Each bind sizes the row from the cover width, fills the texts through the
 * language converter and loads the cover through GlideUtils.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.privatra.dny01.R;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class WanbenItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: setData clears it and copies the caller's items in, so later edits to
     * the caller's list are not seen here.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * m_id from the parent; picks the event prefix on click and, when it is 6, the category search
     * route instead.
     */
    private int type = 0;
    /**
     * Cover-width-to-row-height ratio: a row is width / 0.8 tall, so a 240px-wide cover gives a
     * 300px row.
     */
    private static final float RATIO_PIC = 0.8F;
    /**
     * The list this adapter feeds; its visibility follows whether data is empty.
     */
    private RecyclerView recyclerView;
    private  String mSex;


    public WanbenItemAdapter(Context context, int type, RecyclerView recyclerView,String sex) {
        this.context = context;
        this.type = type;
        this.recyclerView = recyclerView;
        mSex = sex;
    }

    public List<ListmodulesBean.DataBean.ContentBean> getData() {
        return data;
    }

    /**
     * A null list makes addAll throw after clear has already emptied data; WanbenAdapter's bind
     * catches that exception.
     */
    public void setData(List<ListmodulesBean.DataBean.ContentBean> list) {
        data.clear();
        data.addAll(list);
        // A hidden list is not laid out, so getItemCount would not show it again.
        recyclerView.setVisibility(data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        RecyclerView.ViewHolder viewHolder = null;
        // All five known types inflate the same layout into an EditorViewHolder; any other type
        // leaves viewHolder null, and null is returned.
        switch (type) {
            case 0:

                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, parent, false);
                viewHolder = new EditorViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, parent, false);
                viewHolder = new EditorViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, parent, false);
                viewHolder = new EditorViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, parent, false);
                viewHolder = new EditorViewHolder(view);
                break;
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, parent, false);
                viewHolder = new EditorViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The click listener captures this item and position as they were at bind time.
        final ListmodulesBean.DataBean.ContentBean itemBean = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != itemBean) {
                    if (type != 6) {
                        String event = "";
                        // num is one-based: the third row of type 1 sends second_wanben3_ followed
                        // by mSex.
                        int num  = position + 1;
                        if (type == 0) {
                            event = "first_wanben" + num + "_" + mSex;

                        }else if (type == 1) {
                            event = "second_wanben" + num + "_" + mSex;

                        }

                        else if (type == 2) {
                            event = "third_wanben" + num + "_" + mSex;

                        }else if (type == 3) {
                            event = "four_wanben" + num + "_" + mSex;

                        }else if (type == 4) {
                            event = "five_wanben" + num + "_" + mSex;
                        }
                        // The same event string goes to both EventTool calls before the book
                        // detail screen opens with the item's bid.
                        EventTool.submiteventId(event);
                        EventTool.pointCount(event);
                        Tools.openBookDetailActivity(context, itemBean.getBid());
                    } else {
                        // Fills the {classid} placeholder with the item's classid and passes the
                        // fixed sex "nv" rather than mSex.
                        Tools.openBroActivityWithSex(context,Constant.NEW_SEARCH_CATEGORY.replace("{classid}",String.valueOf(itemBean.getClassid())),"nv");
                    }
                }
            }
        });
        EditorViewHolder viewHolder = (EditorViewHolder) holder;
        // Reads the cover's layout width, so the row height only makes sense when the layout gives
        // iv_cover a fixed pixel width.
        int width = viewHolder.ivCover.getLayoutParams().width;
        int height = (int) (width / RATIO_PIC);
        ViewGroup.LayoutParams cLp = viewHolder.rootView.getLayoutParams();
        cLp.height = height;
        viewHolder.rootView.setLayoutParams(cLp);
        viewHolder.tvIntro.setText(Tools.convertToCurrentLanguage(itemBean.getIntro()));
        // Joins author, class name and the char count with five spaces; charnum goes from string
        // to long to display text, and trim drops the leading gap when the author is empty.
        viewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(itemBean.getAuthor() + "     " + itemBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(itemBean.getCharnum()))).trim());
        viewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
        GlideUtils.getInstance().loadImage(itemBean.getCover(),viewHolder.ivCover);
    }

    /**
     * Besides counting, sets the nested list's visibility, so each time RecyclerView asks for the
     * count the list is hidden when empty and shown otherwise; a null data yields 0 like an empty
     * list.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (null == data) {
            itemCount = 0;
        } else {
            itemCount = data.size();
        }
        if (0 == itemCount) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        return itemCount;
    }

    /**
     * Extends BaseRecyclerViewAdapterHelper's BaseViewHolder rather than RecyclerView.ViewHolder;
     * it looks up the cover, title, intro and author views.
     */
    class ViewHoler15 extends BaseViewHolder {

        ImageView iv_cover;

        TextView title, cont, tv_author;

        public ViewHoler15(View itemView) {
            super(itemView);

            iv_cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.tv_title);
            cont = itemView.findViewById(R.id.tv_intro);
            tv_author = itemView.findViewById(R.id.tv_author);

        }
    }

    /**
     * Looks up a category_img view in place of a cover.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;        ImageView image;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            image = itemView.findViewById(R.id.category_img);
        }
    }

    /**
     * The only holder onCreateViewHolder creates; rootView is the row whose height
     * onBindViewHolder sets.
     */
    class EditorViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        LinearLayout rootView;

        public EditorViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            rootView = itemView.findViewById(R.id.root_view);
        }

    }

    class ShortViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        public ShortViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    class LatentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        public LatentViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    class WeightViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        public WeightViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Pairs an index text view with author and title.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView tvIndex;
        TextView tvAuthor;
        TextView tvTitle;

        public RankViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    class NewBookViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;

        public NewBookViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
        }
    }

    class FreeViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        public FreeViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    class HotViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        public HotViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(int pos,String id);
    }

}
