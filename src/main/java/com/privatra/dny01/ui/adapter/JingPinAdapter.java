/*
 * Shows a list of book entries, each with a cover, title, author line and intro, and opens the
 * book detail screen when a row is tapped. setData copies the entries into an adapter-owned list.
 * Both setData and getItemCount hide the RecyclerView given to the constructor while that list is
 * empty and show it otherwise. The cover is loaded through GlideUtils, and the author line is
 * built from several fields before it is shown.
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

import com.privatra.dny01.R;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class JingPinAdapter extends RecyclerView.Adapter<JingPinAdapter.DusshiViewHolder> {

    private static final float RATIO_PIC = 0.8f;
    /**
     * Adapter-owned list. setData copies element references into it, so later changes to the
     * caller's list do not reach the adapter.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener listener;
    private String mSex;
    private int type;
    private RecyclerView recyclerView;

    public JingPinAdapter(Context context, RecyclerView recyclerView, String sex) {
        this.context = context;
        this.recyclerView = recyclerView;
        mSex = sex;
    }

    /**
     * Returns the internal list itself, so changes made through it alter what is shown without any
     * notify call.
     */
    public List<ListmodulesBean.DataBean.ContentBean> getData() {
        return data;
    }

    /**
     * The argument must be non-null because addAll is called on it. No change notification is sent
     * here, so rows redraw only when the RecyclerView next refreshes.
     */
    public void setData(List<ListmodulesBean.DataBean.ContentBean> data) {
        this.data.clear();
        this.data.addAll(data);
        // A hidden list is not laid out, so getItemCount would not show it again.
        recyclerView.setVisibility(this.data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public DusshiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.new_books_dushi_item, parent, false);
        return new DusshiViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DusshiViewHolder holder, final int position) {
        final ListmodulesBean.DataBean.ContentBean contentBean = data.get(position);
        if (holder instanceof DusshiViewHolder) {

            holder.tvTitle.setText(contentBean.getCatename());
            GlideUtils.getInstance().loadImage(contentBean.getCover(),holder.ivCover);
            // The author line is author plus class name, five spaces, and the character count,
            // which is parsed to a long and formatted by StringUtils. The whole string goes
            // through language conversion, and then trim removes the outer whitespace.
            holder.tvAuthor.setText(Tools.convertToCurrentLanguage(contentBean.getAuthor() + contentBean.getClassname() + "     "  + StringUtils.numConvertString(StringUtils.stringConvertLong(contentBean.getCharnum()))).trim());
            holder.tvIntro.setText(contentBean.getIntro());
            // Each tap opens the book detail screen with the entry's bid.
            holder.rootView.setOnClickListener(v -> Tools.openBookDetailActivity(context, contentBean.getBid()));
        }

    }

    @Override
    public int getItemCount() {
        // Each call also toggles visibility: zero entries hide the list and any entries show it,
        // so the list reappears on the first count after data arrives.
        int size = 0;
        if (data == null) size = 0;
        else size = data.size();
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        return size;
    }


    class DusshiViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        LinearLayout rootView;


        public DusshiViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);

            rootView = itemView.findViewById(R.id.root_view);
        }
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onClickItem(int position, String category);
    }

}
