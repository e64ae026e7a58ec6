/*
 * Shows a mixed feed through BaseMultiItemQuickAdapter, where each MultipleItem's type picks its
 * layout: type 1 is a book card and type 2 an ad row. For type 1 the holder is created as the
 * custom ViewHoler, so convert can reach its views as fields. convert then fills in the cover,
 * title and intro, a reader-count line with a colored count, an optional pool label in its own
 * color, and up to two tags. Type 2 rows get their layout inflated, but convert leaves them
 * untouched.
 */
package com.privatra.dny01.ui.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privatra.dny01.R;
import com.privatra.dny01.entity.MultipleItem;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.DensityUtil;
import com.privatra.dny01.utils.StringUtils;

import java.util.List;

public class FlowInformationAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {


    public FlowInformationAdapter(List data) {
        super(data);
        // Each item type is tied to its layout here; the type values must match those checked in
        // onCreateDefViewHolder and convert.
        addItemType(1, R.layout.bottom_find);
        addItemType(2, R.layout.item_ad);

    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Type 1 must come back as ViewHoler because convert casts the holder to it; other types
        // use the base holder.
        if (viewType == 1) {
            return new FlowInformationAdapter.ViewHoler(View.inflate(mContext, R.layout.bottom_find, null));
        }

        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem multipleItem) {
        switch (helper.getItemViewType()) {

            case 1:
                ViewHoler holer = (ViewHoler) helper;
                // The view tag remembers the URL last loaded into this cover, so a rebind with the
                // same URL skips the image request. Before a new load the tag is cleared, and
                // afterwards it is set to the new URL.
                if (!multipleItem.getData().getFaceurl().equals(holer.iv_cover.getTag())) {
                    holer.iv_cover.setTag(null);
                    GlideUtils.getInstance().loadImage(multipleItem.getData().getFaceurl(), holer.iv_cover);
                    holer.iv_cover.setTag(multipleItem.getData().getFaceurl());
                }
                holer.title.setText(multipleItem.getData().getCatename());
                holer.cont.setText(multipleItem.getData().getIntro());
                String num = "人追读";
                String strings = multipleItem.getData().getTotal_fav() + num + "   " + StringUtils.numConvertString(StringUtils.stringConvertLong(multipleItem.getData().getCharnum()));
                // The index is taken before language conversion and applied to the converted text.
                // For example, with total_fav "120" the index is 3, so the first three characters,
                // the count, get the fixed color.
                int index = strings.indexOf(num);
                String s = Tools.convertToCurrentLanguage(strings);
                SpannableStringBuilder style = new SpannableStringBuilder(s);
                style.setSpan(new ForegroundColorSpan(Color.parseColor("#e7161a")), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holer.people.setText(style);
                if (!TextUtils.isEmpty(multipleItem.getData().getPool_title())) {
                    holer.pool_title.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(multipleItem.getData().getPoolnamecolor())) {

                        // mutate gives this view its own drawable state, so changing the stroke
                        // does not alter other views that share the background resource.
                        GradientDrawable drawable = (GradientDrawable) holer.pool_title.getBackground().mutate();
                        // The color arrives without a leading '#', so one is added; for example,
                        // "FF6600" becomes "#FF6600". The stroke is 0.5 dp converted to pixels.
                        drawable.setStroke(DensityUtil.dip2px(mContext, 0.5f), Color.parseColor("#" + multipleItem.getData().getPoolnamecolor()));
                        holer.pool_title.setTextColor(Color.parseColor("#" + multipleItem.getData().getPoolnamecolor()));
                    }
                    holer.pool_title.setText(multipleItem.getData().getPool_title());
                } else {
                    holer.pool_title.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(multipleItem.getData().getTags())) {
                    // Only the first two comma-separated tags are shown: "a,b,c" shows a and b,
                    // while "a" shows one tag and hides the second.
                    String[] tags = multipleItem.getData().getTags().split(",");
                    if (tags.length >= 2) {
                        holer.tag_one.setVisibility(View.VISIBLE);
                        holer.tag_two.setVisibility(View.VISIBLE);
                        holer.tag_one.setText(tags[0]);
                        holer.tag_two.setText(tags[1]);
                    } else if (tags.length == 1) {
                        holer.tag_one.setVisibility(View.VISIBLE);
                        holer.tag_two.setVisibility(View.GONE);
                        holer.tag_one.setText(tags[0]);
                    } else {
                        // A string made only of commas, such as ",", splits into an empty array,
                        // so both tags are hidden.
                        holer.tag_one.setVisibility(View.GONE);
                        holer.tag_two.setVisibility(View.GONE);
                    }
                } else {
                    holer.tag_one.setVisibility(View.GONE);
                    holer.tag_two.setVisibility(View.GONE);
                }
                break;
        }
    }

    class ViewHoler extends BaseViewHolder {
        LinearLayout bottom;
        ImageView iv_cover;
        TextView title;
        TextView cont;
        TextView people;
        TextView pool_title;
        TextView tag_one;
        TextView tag_two;

        public ViewHoler(View itemView) {
            super(itemView);
            bottom = itemView.findViewById(R.id.bottom);
            iv_cover = itemView.findViewById(R.id.iv_cover);
            title = itemView.findViewById(R.id.title);
            cont = itemView.findViewById(R.id.cont);
            people = itemView.findViewById(R.id.people);
            pool_title = itemView.findViewById(R.id.pool_title);
            tag_one = itemView.findViewById(R.id.tag_one);
            tag_two = itemView.findViewById(R.id.tag_two);
        }
    }
}
