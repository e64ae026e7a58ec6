/*
 * Shows one section of a book-recommendation home screen as a list of cards, where an adapter-wide
 * section code picks the layout, the fields bound and the click statistics id for every row. The
 * caller passes the RecyclerView it fills, and the adapter shows or hides that view depending on
 * whether the data is empty. onBindViewHolder sets the title and cover for each row, then
 * registers a one-shot layout listener that resizes the cover to a fixed aspect ratio once its
 * width is known. Clicking a row records a counter event and opens either the book detail page or
 * a category search page.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

/**
 * One adapter instance serves one section, because the section code is fixed in the constructor
 * and is used in place of per-row view types. It also owns the show or hide state of the
 * RecyclerView passed to it.
 */
public class HomeRecommendItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Width divided by height for cover images, so height = width / 0.8 = 1.25 times the width; a
     * 240 px wide cover becomes 300 px tall.
     */
    private static final float RATIO_PIC = 0.8f;

    /**
     * Never reassigned, only cleared and refilled, so the reference returned by getData stays
     * valid across setData calls.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data = new ArrayList<>();
    private Context context;
    /**
     * Section code read by onCreateViewHolder, onBindViewHolder and the click handler; known
     * values are 1 to 14, and 15 has a bind case only.
     */
    private int type;

    /**
     * The list this adapter fills; setData and getItemCount set its visibility, so it must be
     * non-null before either is called.
     */
    private RecyclerView recyclerView;

    /**
     * type must match one of the cases in onCreateViewHolder, otherwise every row is built as an
     * empty placeholder view.
     */
    public HomeRecommendItemAdapter(Context context, int type, RecyclerView recyclerView) {

        this.context = context;
        this.type = type;
        this.recyclerView = recyclerView;
    }

    /**
     * Returns the internal list itself, so a caller that changes it changes what the adapter
     * displays, with no change notification.
     */
    public List<ListmodulesBean.DataBean.ContentBean> getData() {
        return data;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list have
     * no effect here; a null argument makes addAll throw. No change notification is sent, so the
     * caller must notify the adapter to redraw.
     */
    public void setData(List<ListmodulesBean.DataBean.ContentBean> data) {
        this.data.clear();
        this.data.addAll(data);
        // A hidden list is not laid out, so getItemCount would not show it again.
        recyclerView.setVisibility(this.data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Ignores viewType and inflates by the section code, so all rows in one adapter share one
     * layout and holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Several codes share holders: 1 and 9 both use the editor layout, and 2, 10, 11, 13 and
        // 14 use the hot layout. Code 12 uses its own layout with HotViewHolder, so that layout
        // must contain iv_cover and tv_title for binding to work.
        switch (type) {
            case 7:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_new, parent, false);
                return new NewBookViewHolder(view);
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_editor, parent, false);
                return new EditorViewHolder(view);
            case 2:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_free, parent, false);
                return new FreeViewHolder(view);
            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_weight, parent, false);
                return new WeightViewHolder(view);
            case 5:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_latent, parent, false);
                return new LatentViewHolder(view);
            case 6:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_category, parent, false);
                return new CategoryViewHolder(view);
            case 8:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_short, parent, false);
                return new ShortViewHolder(view);
            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_editor, parent, false);
                return new EditorViewHolder(view);
            case 11:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);
            case 10:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);
            case 12:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_dushishenghuo, parent, false);
                return new HotViewHolder(view);
            case 13:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);
            case 14:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);
        }
        // Unknown section codes get a bare empty View, so a row still exists for each item but
        // shows nothing.
        return new RecyclerView.ViewHolder(new View(context)) {};
    }

    /**
     * Sets a new click listener on every bind, replacing the one from the previous item, then
     * fills the holder for the section code. Each bind case first checks the holder class and
     * returns without filling anything if it does not match.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // position must be below data.size(); the bean is captured by the click listener, so a
        // click acts on the item bound last.
        ListmodulesBean.DataBean.ContentBean itemBean = data.get(position);
        //count统计点击走向
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 6 rows are category tiles and open a category search; every other type
                // records a statistics event and opens the book detail page.
                if (itemBean != null) {
                    if (type != 6) {
                        String countId = "";
                        // One-based rank of the row from the position captured at bind time;
                        // position 0 gives count 1.
                        int count = position + 1;

                        if (type == 1) {
                            countId = "new_zhubian_"+count+"_nv";
                        }else if (type == 2){
                            countId = "huoretuijian_"+count+"_nv";
                        }else if (type == 3){
                            countId = "jinrimianfei_"+count+"_nv";
                        }else if (type == 4){
                            // Type 4 shifts the rank by one and has no underscore before it, so
                            // position 0 gives "zhongbangtuijian2_nv".
                            countId = "zhongbangtuijian"+(count+1)+"_nv";
                        }else if (type == 5){
                            countId = "qianlituijian_"+count+"_nv";
                        }else if (type == 7){
                            countId = "xinshushangjia_"+(count+1)+"_nv";
                        }else if (type == 8){
                            countId = "duanpian_"+count+"_nv";
                        }else if (type == 11){
                            // Type 11 shifts the rank by two, so position 0 gives
                            // "like_reader_3_nv"; types 7 and 9 shift by one in the same way.
                            countId = "like_reader_"+(count+2)+"_nv";
                        }else if (type == 10){
                            countId = "hot_good_"+count+"_nv";
                        }else if (type == 13){
                            countId = "gudaiyanqing"+count+"_nv";
                        }else if (type == 14){
                            countId = "dushiyanqing"+count+"_nv";
                        }else if (type == 9){
                            countId = "renqibang_"+(count+1)+"_nv";
                        }



                        // The event is recorded before navigation, using the id built above for
                        // this section and row.
                        EventTool.pointCount(countId);

                        // Opens the detail screen for the item's bid, independent of the section
                        // code.
                        Tools.openBookDetailActivity(context,itemBean.getBid());
                    }else {
                            //点击分类item
                            Tools.openBroActivityWithSex(context, Constant.NEW_SEARCH_CATEGORY.replace("{classid}", String.valueOf(itemBean.getClassid())),"nv");

                    }
                }
            }
        });
        // Every card type passes its visible text through Tools.convertToCurrentLanguage before
        // display.
        switch (type) {
            case 11:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                HotViewHolder likeReaderViewHolder = (HotViewHolder) holder;
                likeReaderViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                // The cover URL is kept as the ImageView tag, so rebinding the same item to the
                // same recycled view skips a reload; getCover must be non-null because equals is
                // called on it. The tag is set to the new URL only after the load has been
                // started.
                if (!itemBean.getCover().equals(likeReaderViewHolder.ivCover.getTag())) {
                    likeReaderViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), likeReaderViewHolder.ivCover);
                    likeReaderViewHolder.ivCover.setTag(itemBean.getCover());
                }
                break;
            case 10:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                HotViewHolder hotViewHolder = (HotViewHolder) holder;
                hotViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(hotViewHolder.ivCover.getTag())) {
                    hotViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), hotViewHolder.ivCover);
                    hotViewHolder.ivCover.setTag(itemBean.getCover());
                }
                // Measured width is only known after layout, so the height is set from a global
                // layout callback rather than here at bind time.
                hotViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + hotViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotViewHolder.ivCover.getLayoutParams();
                        // Truncates toward zero, so a 201 px width gives 251.25 and a height of
                        // 251. The cast requires the cover's parent to be a LinearLayout, or a
                        // ClassCastException is thrown.
                        layoutParams.height = (int) (hotViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        hotViewHolder.ivCover.setLayoutParams(layoutParams);
                        // Removing itself keeps the resize to one pass per bind; without it, each
                        // layout pass would set the height again and request a new layout.
                        hotViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 1:
                if (!(holder instanceof EditorViewHolder)) {
                    return;
                }
                final EditorViewHolder editorViewHolder = (EditorViewHolder) holder;
                System.out.println("作者名字" + itemBean.getAuthor());
                editorViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(editorViewHolder.ivCover.getTag())) {
                    editorViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), editorViewHolder.ivCover);
                    editorViewHolder.ivCover.setTag(itemBean.getCover());
                }
                editorViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + editorViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editorViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (editorViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        editorViewHolder.ivCover.setLayoutParams(layoutParams);
                        editorViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Gravity repeats every four positions: 0 left, 1 and 2 centered, 3 right. For
                // example, position 6 gives 6 % 4 = 2, which is centered.
                try {
                    if (position % 4 == 0) {
                        editorViewHolder.rootView.setGravity(Gravity.LEFT);
                    } else if (position % 4 == 1) {
                        editorViewHolder.rootView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (position % 4 == 2) {
                        editorViewHolder.rootView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (position % 4 == 3) {
                        editorViewHolder.rootView.setGravity(Gravity.RIGHT);
                    }

                } catch (Exception e) {

                }
                break;
            case 9:
                if (!(holder instanceof EditorViewHolder)) {
                    return;
                }
                final EditorViewHolder rankViewHolder = (EditorViewHolder) holder;
                rankViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                // Unlike types 1, 2 and 11, this case reloads the cover on every bind and sets no
                // tag.
                GlideUtils.getInstance().loadImage(itemBean.getCover(), rankViewHolder.ivCover);
                rankViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + rankViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rankViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (rankViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        rankViewHolder.ivCover.setLayoutParams(layoutParams);
                        rankViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                try {
                    if (position % 4 == 0) {
                        rankViewHolder.rootView.setGravity(Gravity.LEFT);
                    } else if (position % 4 == 1) {
                        rankViewHolder.rootView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (position % 4 == 2) {
                        rankViewHolder.rootView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (position % 4 == 3) {
                        rankViewHolder.rootView.setGravity(Gravity.RIGHT);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 2:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                HotViewHolder hotViewHolder1 = (HotViewHolder) holder;
                hotViewHolder1.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(hotViewHolder1.ivCover.getTag())) {
                    hotViewHolder1.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), hotViewHolder1.ivCover);
                    hotViewHolder1.ivCover.setTag(itemBean.getCover());
                }
                hotViewHolder1.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + hotViewHolder1.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotViewHolder1.ivCover.getLayoutParams();
                        layoutParams.height = (int) (hotViewHolder1.ivCover.getMeasuredWidth() / RATIO_PIC);
                        hotViewHolder1.ivCover.setLayoutParams(layoutParams);
                        hotViewHolder1.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 3:
                if (!(holder instanceof FreeViewHolder)) {
                    return;
                }
                final FreeViewHolder freeViewHolder = (FreeViewHolder) holder;

                freeViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                // The resize listener is registered before the image load here, which does not
                // matter because it only runs at the next layout pass.
                freeViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + freeViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) freeViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (freeViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        freeViewHolder.ivCover.setLayoutParams(layoutParams);
                        freeViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // Same tag check as the other sections, so an unchanged cover is not loaded again.
                if (!itemBean.getCover().equals(freeViewHolder.ivCover.getTag())) {
                    freeViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), freeViewHolder.ivCover);
                    freeViewHolder.ivCover.setTag(itemBean.getCover());
                }
                break;
            case 4:
                if (!(holder instanceof WeightViewHolder)) {
                    return;
                }
                final WeightViewHolder weightViewHolder = (WeightViewHolder) holder;

                weightViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(weightViewHolder.ivCover.getTag())) {
                    weightViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), weightViewHolder.ivCover);
                    weightViewHolder.ivCover.setTag(itemBean.getCover());
                }
                weightViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + weightViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) weightViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (weightViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        weightViewHolder.ivCover.setLayoutParams(layoutParams);
                        weightViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 5:
                if (!(holder instanceof LatentViewHolder)) {
                    return;
                }
                final LatentViewHolder latentViewHolder = (LatentViewHolder) holder;

                latentViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(latentViewHolder.ivCover.getTag())) {
                    latentViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), latentViewHolder.ivCover);
                    latentViewHolder.ivCover.setTag(itemBean.getCover());
                }
                latentViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + latentViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) latentViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (latentViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        latentViewHolder.ivCover.setLayoutParams(layoutParams);
                        latentViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 6:
                if (!(holder instanceof CategoryViewHolder)) {
                    return;
                }
                final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;

                // Category tiles show getTitle rather than getCatename, and the click opens a
                // search by getClassid.
                categoryViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getTitle()));

                // Only positions 0 through 5 have a drawable; any later position keeps whatever
                // background the recycled view already had.
                switch (position) {
                    case 0:
                        Drawable d = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nv_zongcai);
                        categoryViewHolder.image.setBackground(d);
                        break;

                    case 1:
                        Drawable d1 = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nv_chuanyue);
                        categoryViewHolder.image.setBackground(d1);
                        break;
                    case 2:
                        Drawable d2 = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nv_chunai);
                        categoryViewHolder.image.setBackground(d2);
                        break;
                    case 3:
                        Drawable d3 = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nv_lishi);
                        categoryViewHolder.image.setBackground(d3);
                        break;
                    case 4:
                        Drawable d4 = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nv_xuanyi);
                        categoryViewHolder.image.setBackground(d4);
                        break;
                    case 5:
                        Drawable d5 = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nv_zonghe);
                        categoryViewHolder.image.setBackground(d5);
                        break;

                }

                break;
            case 7:
                if (!(holder instanceof NewBookViewHolder)) {
                    return;
                }
                final NewBookViewHolder newBookViewHolder = (NewBookViewHolder) holder;
                // The tvAuthor view shows the item's class name here, not an author field.
                newBookViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(itemBean.getClassname()));
                newBookViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(newBookViewHolder.ivCover.getTag())) {
                    newBookViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), newBookViewHolder.ivCover);
                    newBookViewHolder.ivCover.setTag(itemBean.getCover());
                }
                newBookViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + newBookViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) newBookViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (newBookViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        newBookViewHolder.ivCover.setLayoutParams(layoutParams);
                        newBookViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 8:
                if (!(holder instanceof ShortViewHolder)) {
                    return;
                }
                final ShortViewHolder shortViewHolder = (ShortViewHolder) holder;
                shortViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if (!itemBean.getCover().equals(shortViewHolder.ivCover.getTag())) {
                    shortViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), shortViewHolder.ivCover);
                    shortViewHolder.ivCover.setTag(itemBean.getCover());
                }
                shortViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + shortViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) shortViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (shortViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        shortViewHolder.ivCover.setLayoutParams(layoutParams);
                        shortViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                break;
            // Types 12 and 14 share this binding but inflate different layouts, both held by
            // HotViewHolder.
            case 12:
            case 14:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                HotViewHolder hotViewHolderLieratrue = (HotViewHolder) holder;
                hotViewHolderLieratrue.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                // Loads on every bind with no tag check, so scrolling back to a row starts the
                // load again.
                GlideUtils.getInstance().loadImage(itemBean.getCover(), hotViewHolderLieratrue.ivCover);
                hotViewHolderLieratrue.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + hotViewHolderLieratrue.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotViewHolderLieratrue.ivCover.getLayoutParams();
                        layoutParams.height = (int) (hotViewHolderLieratrue.ivCover.getMeasuredWidth() / RATIO_PIC);
                        hotViewHolderLieratrue.ivCover.setLayoutParams(layoutParams);
                        hotViewHolderLieratrue.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 13:
                if (!(holder instanceof HotViewHolder )) {
                    return;
                }
                HotViewHolder hotViewHolderLieratrueExtend = (HotViewHolder) holder;
                hotViewHolderLieratrueExtend.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                // Same as the 12 and 14 case, kept separate for type 13.
                GlideUtils.getInstance().loadImage(itemBean.getCover(), hotViewHolderLieratrueExtend.ivCover);
                hotViewHolderLieratrueExtend.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + hotViewHolderLieratrueExtend.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotViewHolderLieratrueExtend.ivCover.getLayoutParams();
                        layoutParams.height = (int) (hotViewHolderLieratrueExtend.ivCover.getMeasuredWidth() / RATIO_PIC);
                        hotViewHolderLieratrueExtend.ivCover.setLayoutParams(layoutParams);
                        hotViewHolderLieratrueExtend.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 15:
                if (!(holder instanceof ViewHoler15)) {
                    return;
                }
                // The whole bind is inside try, so an exception leaves the row partly filled and
                // only prints the stack trace.
                try {
                    final ViewHoler15 holer = (ViewHoler15) holder;
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), holer.iv_cover);
                    holer.title.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                    holer.cont.setText(Tools.convertToCurrentLanguage(itemBean.getIntro()));
                    // Long.valueOf throws NumberFormatException if getCharnum is not a number,
                    // which the surrounding catch absorbs. The class name and the formatted
                    // character count are joined by a run of spaces.
                    holer.tv_author.setText(Tools.convertToCurrentLanguage(itemBean.getClassname()+"      "+StringUtils.numConvertString(Long.valueOf(itemBean.getCharnum()))));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * RecyclerView calls this often, so visibility is updated on each layout pass: GONE at 0 items
     * and VISIBLE otherwise.
     */
    @Override
    public int getItemCount() {
        // data is set at construction and never reassigned to null, so the size comes from the
        // list itself.
        int size = data == null ? 0 : data.size();
        if (size == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        return size;
    }

    /**
     * Holder for types 1 and 9. rootView is the container whose gravity is set by position in
     * onBindViewHolder.
     */
    class EditorViewHolder extends RecyclerView.ViewHolder {
        // 编辑推荐
        ImageView ivCover;
        TextView tvTitle, tvAuthor, tvIntro;
        LinearLayout rootView;

        public EditorViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            // rootView must be a LinearLayout in item_recommend_editor, or setGravity throws
            // NullPointerException, which the try blocks in binding catch.
            rootView = itemView.findViewById(R.id.root_view);
        }
    }

    /**
     * Shared by types 2, 10, 11, 12, 13 and 14; each of their layouts needs iv_cover and tv_title,
     * or binding throws on a null view.
     */
    class HotViewHolder extends RecyclerView.ViewHolder {
        //热门推荐
        ImageView ivCover;
        TextView tvTitle;

        public HotViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 3, with the same two views as HotViewHolder but its own layout.
     */
    class FreeViewHolder extends RecyclerView.ViewHolder {
        //免费推荐
        ImageView ivCover;
        TextView tvTitle;

        public FreeViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 4, with a cover and a title only.
     */
    class WeightViewHolder extends RecyclerView.ViewHolder {
        //重磅推荐

        ImageView ivCover;
        TextView tvTitle;

        public WeightViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 5, with a cover and a title only.
     */
    class LatentViewHolder extends RecyclerView.ViewHolder {
        //潜力推荐

        ImageView ivCover;
        TextView tvTitle;

        public LatentViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 6; image receives a position-based background drawable instead of a loaded
     * cover.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        //分类
        ImageView image;
        TextView tvTitle;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            image = itemView.findViewById(R.id.category_img);
        }
    }

    /**
     * Holder for type 7; tvAuthor is filled from the class name.
     */
    class NewBookViewHolder extends RecyclerView.ViewHolder {
        //新书

        ImageView ivCover;
        TextView tvTitle, tvAuthor;

        public NewBookViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
        }
    }

    /**
     * Looks up tv_index, tv_author and tv_title in the view it is given.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        //排行

        TextView tvTitle, tvIndex, tvAuthor;

        public RankViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 8, with a cover and a title only.
     */
    class ShortViewHolder extends RecyclerView.ViewHolder {
        //短篇推荐

        ImageView ivCover;
        TextView tvTitle;

        public ShortViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Extends the BaseViewHolder of the BaseRecyclerViewAdapterHelper library, itself a
     * RecyclerView.ViewHolder; bind case 15 fills all four of its views.
     */
    class ViewHoler15 extends BaseViewHolder {
        TextView title, cont, tv_author;
        ImageView iv_cover;

        public ViewHoler15(View view) {
            super(view);
            iv_cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.tv_title);
            cont = view.findViewById(R.id.tv_intro);
            tv_author = view.findViewById(R.id.tv_author);
        }
    }

    /**
     * Callback set from outside through setListener; null until set.
     */
    private HomeRecommendItemAdapter.OnItemClickListener listener;

    /**
     * Replaces any callback set earlier; only one is kept at a time.
     */
    public void setListener(HomeRecommendItemAdapter.OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback that takes an int position and a string choice.
     */
    public interface OnItemClickListener {
        void onClickItem(int p, String choose);
    }
}
