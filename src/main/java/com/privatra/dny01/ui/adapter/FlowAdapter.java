/*
 * Binds an author's book entries into list rows through BaseQuickAdapter, which calls convert for
 * each item with a holder that already holds the row's views. Each row shows the intro, the hit
 * total, a class-and-length line, the title and the cover. The author label is always hidden.
 */
package com.privatra.dny01.ui.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privatra.dny01.R;
import com.privatra.dny01.entity.AuthorInfo;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.utils.StringUtils;

import java.util.List;

public class FlowAdapter extends BaseQuickAdapter<AuthorInfo.BookdataBean, FlowAdapter.ViewHoler> {
    /**
     * The layout passed in must contain every id that ViewHoler looks up.
     */
    public FlowAdapter(int layoutResId, @Nullable List<AuthorInfo.BookdataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(ViewHoler helper, AuthorInfo.BookdataBean item) {
        helper.tvIntro.setText(item.getIntro());
        helper.author.setVisibility(View.GONE);
        helper.total_hit.setText(item.getTotal_hit());
        // Class name and formatted character count, five spaces apart; unlike other book rows, no
        // author is included here.
        String strings = item.getClassname() + "     " +
                StringUtils.numConvertString(StringUtils.stringConvertLong(item.getCharnum()));
        helper.tvAuthor.setText(strings);
        helper.tvTitle.setText(item.getCatename());
        GlideUtils.getInstance().loadImage(item.getBookfaceurl(), helper.ivCover);

    }

    public class ViewHoler extends BaseViewHolder {
        TextView total_hit;
        TextView author;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        LinearLayout rootView;

        /**
         * The views are looked up once per holder, so convert can reach them as fields on each
         * bind.
         */
        public ViewHoler(View itemView) {
            super(itemView);

            total_hit = itemView.findViewById(R.id.total_hit);
            author = itemView.findViewById(R.id.author);
            ivCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
            tvIntro = (TextView) itemView.findViewById(R.id.tv_intro);
            rootView = (LinearLayout) itemView.findViewById(R.id.root_view);

        }
    }
}
