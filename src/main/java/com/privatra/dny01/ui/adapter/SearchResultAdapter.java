/*
 * Binds search results into list rows via BaseQuickAdapter, which calls convert once for each
 * SearchResult in the data list. Each row shows the intro, the author name, a line combining
 * category and character count, the title, and a cover image loaded through GlideUtils.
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
import com.privatra.dny01.entity.SearchResult;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.utils.StringUtils;

import java.util.List;

public class SearchResultAdapter extends BaseQuickAdapter<SearchResult, SearchResultAdapter.ViewHoler> {
    public SearchResultAdapter(int layoutResId, @Nullable List<SearchResult> data) {
        super(layoutResId, data);
    }
    private static final float RATIO_PIC=0.8f;
    @Override
    protected void convert(ViewHoler helper, SearchResult item) {
        helper.tvIntro.setText(item.getIntro());
        helper.author.setText(item.getAuthorname());
        // Class name, five spaces, then the character count: getCharnum is parsed from a String
        // into a long by StringUtils before numConvertString formats it for display.
        helper.tvAuthor.setText(item.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(item.getCharnum())));
        // The title view shows getCatename.
        helper.tvTitle.setText(item.getCatename());
        GlideUtils.getInstance().loadImage(item.getMidbookface(),helper.ivCover);
    }

    /**
     * Holds the row's views, looked up once when the holder is created and reused on every bind.
     */
    public class ViewHoler extends BaseViewHolder {
        TextView author;
        ImageView ivCover;
        TextView tvTitle;
        TextView tvAuthor;
        TextView tvIntro;
        LinearLayout rootView;
        public ViewHoler(View view) {
            super(view);
            author = (TextView)itemView.findViewById(R.id.author);
            ivCover = (ImageView)itemView.findViewById(R.id.iv_cover);
            tvTitle = (TextView)itemView.findViewById(R.id.tv_title);
            tvAuthor = (TextView)itemView.findViewById(R.id.tv_author);
            tvIntro = (TextView)itemView.findViewById(R.id.tv_intro);
            rootView = (LinearLayout)itemView.findViewById(R.id.root_view);
        }
    }

}
