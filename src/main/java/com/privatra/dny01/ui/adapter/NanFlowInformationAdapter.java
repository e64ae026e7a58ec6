/*
 * Binds a feed that mixes two row types: type 1 shows a catalogue entry and type 2 shows an ad
 * layout. Type-1 rows are built as the inner ViewHoler, so convert can cast the holder and reach
 * its cached child views. Type-2 rows use the library's default holder and get no binding here.
 * For each type-1 row, convert fills the cover, title, intro, a follower/character-count line with
 * a colored count, an optional bordered pool label and up to two tags, all read from
 * item.getData().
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

public class NanFlowInformationAdapter extends BaseMultiItemQuickAdapter<MultipleItem, BaseViewHolder> {


    /**
     * Each item's type number selects a layout: 1 maps to bottom_find and 2 maps to item_ad. The
     * base adapter uses this mapping for any type that onCreateDefViewHolder passes on to super.
     */
    public NanFlowInformationAdapter(List data) {
        super(data);
        addItemType(1, R.layout.bottom_find);
        addItemType(2, R.layout.item_ad);
    }

    /**
     * Only type 1 is inflated by hand, because its rows must be ViewHoler instances for the cast
     * in convert to succeed. Every other type falls through to the base class, which inflates the
     * layout registered in the constructor.
     */
    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        if (viewType == 1) {
            View view = View.inflate(mContext, R.layout.bottom_find, null);
            return new ViewHoler(view);
        }


        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultipleItem item) {
        switch (helper.getItemViewType()) {
            case 1:
                ViewHoler holer= (ViewHoler) helper;

                // The view tag holds the URL that was last loaded into this recycled ImageView, so
                // rebinding the same row skips a new Glide request. The tag is cleared before the
                // load and set again after it. A null or different tag triggers a reload.
                if (!item.getData().getFaceurl().equals(holer.iv_cover.getTag())) {
                    holer.iv_cover.setTag(null);
                    GlideUtils.getInstance().loadImage(
                            item.getData().getFaceurl(),holer.iv_cover);
                    holer.iv_cover.setTag(item.getData().getFaceurl());

                }
                holer.title.setText(item.getData().getCatename());
                holer.cont.setText(item.getData().getIntro());
                // The text is the fav count, a fixed suffix, three spaces, then charnum passed
                // through StringUtils' long and number-to-string helpers. The red span runs from 0
                // to the first "人". For example, total_fav 120 gives "120人追读   …", index 3, so
                // "120" takes the #e7161a color. The index is taken before the language
                // conversion.
                String peopletext = item.getData().getTotal_fav()+"人追读"+"   "+ StringUtils.numConvertString(StringUtils.stringConvertLong(item.getData().getCharnum()));

                int index = peopletext.indexOf("人");
                String people = Tools.convertToCurrentLanguage(peopletext);
                SpannableStringBuilder ssb = new SpannableStringBuilder(people);

                ForegroundColorSpan foreSpan =new ForegroundColorSpan(Color.parseColor("#e7161a"));
                ssb.setSpan(foreSpan, 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                holer.people.setText(ssb);
                if (!TextUtils.isEmpty(item.getData().getPool_title())) {
                    holer.pool_title.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(item.getData().getPoolnamecolor())) {
                        // mutate() gives this view its own drawable state, so the stroke width and
                        // color do not spread to other views that share the same background
                        // resource. Poolnamecolor is stored without the leading '#', so one is
                        // prepended before parsing.
                        GradientDrawable myGrad = (GradientDrawable)holer.pool_title.getBackground().mutate();
                        myGrad.setStroke(DensityUtil.dip2px(mContext, 0.5f), Color.parseColor("#" + item.getData().getPoolnamecolor()));
                        holer.pool_title.setTextColor(Color.parseColor("#"+item.getData().getPoolnamecolor()));
                    }
                    holer.pool_title.setText(item.getData().getPool_title());
                } else {
                    holer.pool_title.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(item.getData().getTags())) {
                    // Splitting "a,b,c" shows only a and b, and "a" hides tag_two. A non-empty
                    // value made only of commas, such as ",", splits to a zero-length array, which
                    // is why the last branch hides both tags.
                    String[] tags = item.getData().getTags().split(",");
                    if (tags.length >=2) {
                        holer.tag_one.setVisibility(View.VISIBLE);
                        holer.tag_two.setVisibility(View.VISIBLE);
                        holer.tag_one.setText(tags[0]);
                        holer.tag_two.setText(tags[1]);
                    }else if (tags.length==1){
                        holer.tag_one.setVisibility(View.VISIBLE);
                        holer.tag_two.setVisibility(View.GONE);
                        holer.tag_one.setText(tags[0]);
                    }else{
                        holer.tag_one.setVisibility(View.GONE);
                        holer.tag_two.setVisibility(View.GONE);
                    }
                } else {
                    holer.tag_one.setVisibility(View.GONE);
                    holer.tag_two.setVisibility(View.GONE);
                }

                break;
            default:
                break;
        }
    }

    /**
     * Ids equal adapter positions, so an item's id changes whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * Looks up every child view once when the row is created, so convert does not repeat
     * findViewById on each bind.
     */
    class ViewHoler extends BaseViewHolder {
        LinearLayout bottom;
        ImageView iv_cover;
        TextView title;
        TextView cont;
        TextView people;
        TextView pool_title;
        TextView tag_one;
        TextView tag_two;


        public ViewHoler(View view) {
            super(view);
            bottom = (LinearLayout) view.findViewById(R.id.bottom);
            iv_cover = (ImageView) view.findViewById(R.id.iv_cover);
            title = (TextView) view.findViewById(R.id.title);
            cont = (TextView) view.findViewById(R.id.cont);
            people = (TextView) view.findViewById(R.id.people);
            pool_title = (TextView) view.findViewById(R.id.pool_title);
            tag_one = (TextView) view.findViewById(R.id.tag_one);
            tag_two = (TextView) view.findViewById(R.id.tag_two);

        }

    }
}
