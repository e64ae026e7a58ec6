/*
 * Supplies rows for one section of a recommendation list, where an integer type fixed at
 * construction picks the row layout, the holder class, how a book bean's fields are bound and
 * which analytics key a tap reports. setData copies content beans into the adapter's own list.
 * onCreateViewHolder inflates one layout per type, and onBindViewHolder fills title, cover and
 * sometimes an author line. It also attaches a click handler that either opens a category search
 * (type 6) or logs a position-based event and opens the book detail screen. setData and
 * getItemCount both hide the RecyclerView when the list is empty and show it otherwise, and
 * several covers are resized after their first layout pass to a fixed width-to-height ratio.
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
 * getItemViewType is not overridden and onCreateViewHolder ignores viewType, so every row in one
 * instance gets the same holder class.
 */
public class HomeRecommendItemBoyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * The adapter owns this list: setData clears and refills it instead of swapping the reference,
     * so getData hands out this same live list and edits made through it change what the adapter
     * binds.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data = new ArrayList<>();
    /**
     * Cover height is its measured width divided by this value, so a width of 240 px becomes
     * (int)(240 / 0.8) = 300 px, a 4:5 portrait shape.
     */
    private static final float RATIO_PIC = 0.8f;
    /**
     * Section code fixed by the constructor; it selects the layout, the binding branch and the
     * analytics key. Values 1 to 9 and 11 to 13 have layouts, and any other value gets a blank
     * view.
     */
    private int type;
    /**
     * Kept so setData and getItemCount can toggle its visibility, so it must be non-null before
     * either runs.
     */
    private RecyclerView recyclerView;

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ListmodulesBean.DataBean.ContentBean> getData() {
        return data;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not reach the adapter; a null
     * argument throws from addAll. It sends no change notification to the RecyclerView itself.
     */
    public void setData(List<ListmodulesBean.DataBean.ContentBean> data) {
        this.data.clear();
        this.data.addAll(data);
        // A hidden list is not laid out, so getItemCount would not show it again.
        recyclerView.setVisibility(this.data.isEmpty() ? View.GONE : View.VISIBLE);
    }


    /**
     * The context is used to inflate layouts, load drawables and start activities; recyclerView
     * must be the list this adapter feeds, because its visibility is driven from here.
     */
    public HomeRecommendItemBoyAdapter(Context context, int type, RecyclerView recyclerView) {
        this.context = context;
        this.type = type;
        this.recyclerView = recyclerView;


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // The layout depends on the adapter-wide type, not on viewType, so every row in one
        // adapter has the same holder class. Types 11, 12 and 13 reuse HotViewHolder with
        // different layouts, so each layout must provide iv_cover and tv_title. An unlisted type
        // such as 10 gets an empty placeholder view.
        switch (type) {
            // Types 1 and 9 share the editor layout and holder; they differ only in the analytics
            // key and in whether a gravity exception is printed.
            case 1:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_editor, parent, false);
                return new EditorViewHolder(view);

            case 2:
                // Types 2 and 13 inflate the same layout and are bound by the same branch.
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);
            case 3:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_free, parent, false);
                return new FreeViewHolder(view);


            case 4:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_weight, parent, false);
                return new WeightViewHolder(view);
            case 5://潜力推荐
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_latent, parent, false);
                return new LatentViewHolder(view);
            case 6://分类推荐
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_category, parent, false);
                return new CategoryViewHolder(view);

            case 7://新书上架
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_new, parent, false);
                return new NewBookViewHolder(view);

            case 8://短篇推荐
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_short, parent, false);
                return new ShortViewHolder(view);

            case 9:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_editor, parent, false);
                return new EditorViewHolder(view);


            case 11:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_complete, parent, false);
                return new HotViewHolder(view);

            case 12:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_dushishenghuo, parent, false);
                return new HotViewHolder(view);
            case 13:
                view = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                return new HotViewHolder(view);

            default:
                break;
        }

        // Any unlisted type still gets a non-null holder around an empty View; no branch binds
        // into it, but the click listener is still set on it.
        return new RecyclerView.ViewHolder(new View(context)) {};
    }

    /**
     * The click handler is set first for every type, then views are filled by type. Each branch
     * checks the holder class before casting and returns without binding when it does not match.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Position must be inside data. The bean captured here is what the click handler later
        // uses, even if data changes before the tap.
        final ListmodulesBean.DataBean.ContentBean itemBean = data.get(position);


        // The listener is replaced on every bind, so a recycled row always acts on the bean bound
        // last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBean == null) {
                    return;
                }

                // Category rows open a search page instead of a book and log no event: the
                // {classid} placeholder in the template is replaced with the bean's class id
                // (classid 5 puts 5 in the URL), and the call passes the extra argument "nan".
                if (type == 6) {
                    Tools.openBroActivityWithSex(context,Constant.NEW_SEARCH_CATEGORY.replace("{classid}",itemBean.getClassid() + ""), "nan");
                    return;
                }

                // Stays empty for types 12, 13 and any unlisted type, yet pointCount is still
                // called with it.
                String countId = "";

                // Keys use a 1-based position, and some types shift it further. Type 4 at position
                // 0 gives "zhongbangtuijian2_nan", with no underscore before the number. Type 7 at
                // position 0 gives "xinshushangjia_2_nan", and type 11 at position 0 gives
                // "like_reader_3_nan".
                int pos = position + 1;

                if (type == 1) {
                    countId = "new_zhubian_" + pos + "_nan";
                } else if (type == 2) {
                    countId = "huoretuijian_" + pos + "_nan";
                } else if (type == 3) {
                    countId = "jinrimianfei_" + pos + "_nan";
                } else if (type == 4) {
                    countId = "zhongbangtuijian" + (1 + pos) + "_nan";
                } else if (type == 5) {
                    countId = "qianlituijian_" + pos + "_nan";
                } else if (type == 7) {
                    countId = "xinshushangjia_" + (pos + 1) + "_nan";
                } else if (type == 8) {
                    countId = "duanpian_" + pos + "_nan";
                } else if (type == 11) {
                    countId = "like_reader_" + (pos + 2) + "_nan";
                } else if (type == 10) {
                    countId = "hot_good_" + pos + "_nan";
                } else if (type == 9) {
                    countId = "renqibang_" + (pos + 1) + "_nan";
                }


                EventTool.pointCount(countId);

                // Runs after the event is logged, for every type except 6.
                Tools.openBookDetailActivity(context,itemBean.getBid());
            }
        });
        switch (type) {
            case 1:
            case 9:

                if (!(holder instanceof EditorViewHolder)){
                    break;
                }
                final EditorViewHolder editorViewHolder = (EditorViewHolder) holder;
                // Prints the author to standard output on each bind of an editor row; this branch
                // shows no author in the row itself.
                System.out.println("作者名字"+itemBean.getAuthor());

                // Most branches show catename as the title; category rows use getTitle instead.
                editorViewHolder.tvTitle.setText(itemBean.getCatename());
                GlideUtils.getInstance().loadImage(itemBean.getCover(),editorViewHolder.ivCover);



                // Registered on each bind and removed after its first call, so the resize runs
                // once per bind, once the cover has a measured width. The cover's layout params
                // must be LinearLayout.LayoutParams, or the cast throws.
                editorViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        System.out.println("item宽度-->" + ((EditorViewHolder) holder).ivCover.getMeasuredWidth());

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) editorViewHolder.ivCover.getLayoutParams();

                        // The int cast truncates: a 250 px width gives 312.5, stored as 312.
                        params.height = (int) (editorViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);

                        editorViewHolder.ivCover.setLayoutParams(params);

                        editorViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }
                });

                // Align items by column in a four-column row
                try {
                    // Positions cycle through four columns: 0 is left, 1 and 2 are centred, 3 is
                    // right, then 4 is left again; position 6 has remainder 2 and is centred.
                    // root_view must be a LinearLayout for setGravity.
                    if (position % 4 == 0) {
                        editorViewHolder.rootView.setGravity(Gravity.LEFT);
                    } else if (position % 4 == 1) {
                        editorViewHolder.rootView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (position % 4 == 2) {
                        editorViewHolder.rootView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (position % 4 == 3) {
                        editorViewHolder.rootView.setGravity(Gravity.RIGHT);
                    }
                }catch (Exception e){
                    // Any exception here is swallowed, and its stack trace is printed only for
                    // type 9, so a type 1 failure leaves the gravity unchanged without a trace.
                    if (type == 9) {
                        e.printStackTrace();
                    }
                }


                break;

            // Only this branch writes tvAuthor, so only the type 11 layout must supply tv_author.
            case 11:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                final HotViewHolder complete = (HotViewHolder) holder;

                complete.tvTitle.setText(itemBean.getCatename());


                // Joins author, sub-class name and the formatted character count with five spaces
                // each, converts the whole line to the current language, then trims it. The count
                // is parsed from the charnum string to a long before formatting.
                complete.tvAuthor.setText(Tools.convertToCurrentLanguage(itemBean.getAuthor() + "     " + itemBean.getSmallsubclassname()+ "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(itemBean.getCharnum()))).trim());
                // This cover is loaded on every bind without the tag check and is not resized, so
                // it keeps the layout's own height.
                GlideUtils.getInstance().loadImage(itemBean.getCover(), complete.ivCover);

                break;
            case 2:
            case 13:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                final HotViewHolder hotViewHolder = (HotViewHolder) holder;

                hotViewHolder.tvTitle.setText(itemBean.getCatename());

                // Skip reloading when the view already shows this cover
                if(itemBean.getCover().equals(hotViewHolder.ivCover.getTag())){

                    ;
                }else {

                    // Clearing the tag before the load and storing the URL after it lets a rebind
                    // with the same cover URL skip the load. getCover must be non-null, because
                    // equals is called on it.
                    hotViewHolder.ivCover.setTag(null);

                    GlideUtils.getInstance().loadImage(itemBean.getCover(), hotViewHolder.ivCover);

                    hotViewHolder.ivCover.setTag(itemBean.getCover());
                }


                // Same once-per-bind ratio resize as the editor branch, so the hot layout must
                // place iv_cover in a LinearLayout.
                hotViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        System.out.println("item宽度-->" + ((HotViewHolder) holder).ivCover.getMeasuredWidth());

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hotViewHolder.ivCover.getLayoutParams();

                        params.height = (int) (hotViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);

                        hotViewHolder.ivCover.setLayoutParams(params);

                        hotViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }
                });
                break;
            case 3:
                // Free, weight, latent, new-book and short rows use the same tag check to avoid
                // reloading an unchanged cover, but none of them resizes it.
                if (!(holder instanceof FreeViewHolder)) {
                    return;
                }
                final FreeViewHolder freeViewHolder = (FreeViewHolder) holder;
                freeViewHolder.tvTitle.setText(itemBean.getCatename());

                if(itemBean.getCover().equals(freeViewHolder.ivCover.getTag())){

                    ;

                }else {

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
                weightViewHolder.tvTitle.setText(itemBean.getCatename());


                if(itemBean.getCover().equals(weightViewHolder.ivCover.getTag()))
                {

                    ;

                }else {
                    weightViewHolder.ivCover.setTag(null);

                    GlideUtils.getInstance().loadImage(itemBean.getCover(), weightViewHolder.ivCover);

                    weightViewHolder.ivCover.setTag(itemBean.getCover());
                }

                break;
            //潜力推荐
            case 5:
                if (!(holder instanceof LatentViewHolder)) {
                    return;
                }
                final LatentViewHolder latentViewHolder = (LatentViewHolder) holder;
                latentViewHolder.tvTitle.setText(itemBean.getCatename());

                if(itemBean.getCover().equals(latentViewHolder.ivCover.getTag())){

                    ;

                }else {

                    latentViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), latentViewHolder.ivCover);

                    latentViewHolder.ivCover.setTag(itemBean.getCover());

                }

                break;
            //分类推荐
            case 6:
                if (!(holder instanceof CategoryViewHolder)) {
                    return;
                }
                CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
                // Category rows take their text from getTitle, not getCatename.
                categoryViewHolder.tvTitle.setText(itemBean.getTitle());
                // Backgrounds depend on position, not on the bean: positions 0 to 5 each get their
                // own drawable, and a row at position 6 or later keeps whatever background its
                // reused view last had.
                switch (position) {
                    case 0:
                        Drawable dushi = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nan_dushi);
                        categoryViewHolder.image.setBackground(dushi);
                        break;
                    case 1:
                        Drawable xuanhuan = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nan_xuanhuan);
                        categoryViewHolder.image.setBackground(xuanhuan);

                        break;
                    case 2:
                        Drawable lishi = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nan_lishi);
                        categoryViewHolder.image.setBackground(lishi);

                        break;
                    case 3:
                        Drawable kehuan = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nan_kehuan);
                        categoryViewHolder.image.setBackground(kehuan);

                        break;
                    case 4:
                        Drawable xuanyi = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nan_xuxia);
                        categoryViewHolder.image.setBackground(xuanyi);

                        break;
                    case 5:
                        Drawable zonghe = context.getResources().getDrawable(R.drawable.ic_index_fenlei_nan_zonghe);
                        categoryViewHolder.image.setBackground(zonghe);

                        break;
                    default:
                        break;
                }


                break;
            case 7:
                if (!(holder instanceof NewBookViewHolder)) {
                    return;
                }
                NewBookViewHolder newBookViewHolder = (NewBookViewHolder) holder;
                // Type 7 shows the class name in the author view and converts both texts to the
                // current language. Other branches set the title without conversion.
                newBookViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(itemBean.getClassname()));
                newBookViewHolder.tvTitle.setText(Tools.convertToCurrentLanguage(itemBean.getCatename()));
                if(itemBean.getCover().equals(newBookViewHolder.ivCover.getTag())){

                    ;

                }else {
                    newBookViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), newBookViewHolder.ivCover);
                    newBookViewHolder.ivCover.setTag(itemBean.getCover());

                }

                break;

            case 8:
                if (!(holder instanceof ShortViewHolder)) {
                    return;
                }
                ShortViewHolder shortViewHolder = (ShortViewHolder) holder;
                shortViewHolder.tvTitle.setText(itemBean.getCatename());

                if(itemBean.getCover().equals(shortViewHolder.ivCover.getTag())){

                    ;

                }else {


                    shortViewHolder.ivCover.setTag(null);
                    GlideUtils.getInstance().loadImage(itemBean.getCover(), shortViewHolder.ivCover);
                    shortViewHolder.ivCover.setTag(itemBean.getCover());
                }



                break;


            // Type 12 has its own layout but binds like the hot branch without the tag check: the
            // cover is reloaded on every bind and then resized to the ratio.
            case 12:

                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                final HotViewHolder xiandingRecyclerAdapter = (HotViewHolder) holder;

                xiandingRecyclerAdapter.tvTitle.setText(itemBean.getCatename());
                GlideUtils.getInstance().loadImage(itemBean.getCover(), xiandingRecyclerAdapter.ivCover);

                xiandingRecyclerAdapter.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        System.out.println("item宽度-->" + ((HotViewHolder) holder).ivCover.getMeasuredWidth());

                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) xiandingRecyclerAdapter.ivCover.getLayoutParams();

                        params.height = (int) (xiandingRecyclerAdapter.ivCover.getMeasuredWidth() / RATIO_PIC);

                        xiandingRecyclerAdapter.ivCover.setLayoutParams(params);

                        xiandingRecyclerAdapter.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    }
                });
                break;


            // Type 10 has an analytics key in the click handler but no layout or binding; its rows
            // are the blank views from onCreateViewHolder.
            case 10:

            default:
                break;
        }
    }

    /**
     * Besides returning the size, this hides the list when it is empty and shows it otherwise on
     * every call, so visibility also follows changes made through getData.
     */
    @Override
    public int getItemCount() {
        int count = data == null ? 0 : data.size();

        if(count == 0){
            recyclerView.setVisibility(View.GONE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
        }

        return count;
    }

    private OnItemClickListener listener;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callback shape: the tapped position and the book id.
     */
    public interface OnItemClickListener {
        void onClickItem(int position, String bid);
    }

    /**
     * Holder for types 1 and 9; root_view must be a LinearLayout because the binder sets its
     * gravity.
     */
    class EditorViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootView;
        TextView tvTitle, tvAuthor, tvIntro;
        ImageView ivCover;

        public EditorViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvIntro = itemView.findViewById(R.id.tv_intro);
            rootView = itemView.findViewById(R.id.root_view);

        }
    }

    /**
     * Shared by types 2, 11, 12 and 13, whose layouts must each provide iv_cover and tv_title.
     */
    class HotViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvAuthor;
        ImageView ivCover;

        public HotViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);
        }
    }

    /**
     * Holder for type 3: cover and title only.
     */
    class FreeViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCover;

        public FreeViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 4: cover and title only.
     */
    class WeightViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCover;

        public WeightViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 5: cover and title only.
     */
    class LatentViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCover;

        public LatentViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

    /**
     * Holder for type 6: the title and the category_img view, whose background is chosen by
     * position.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView image;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            image = itemView.findViewById(R.id.category_img);
        }
    }


    /**
     * Holder for type 7; tvAuthor shows the class name, not an author.
     */
    class NewBookViewHolder extends RecyclerView.ViewHolder
    {
        ImageView ivCover;
        TextView  tvTitle,tvAuthor;

        public NewBookViewHolder(View itemView) {
            super(itemView);

            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvAuthor = itemView.findViewById(R.id.tv_author);

        }
    }


    /**
     * Looks up index, author and title views by id and holds no cover.
     */
    class RankViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle, tvAuthor, tvIndex;

        public RankViewHolder(View itemView) {
            super(itemView);
            tvIndex = itemView.findViewById(R.id.tv_index);
            tvAuthor = itemView.findViewById(R.id.tv_author);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }


    /**
     * Holder for type 8: cover and title only.
     */
    class ShortViewHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        ImageView ivCover;

        public ShortViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }

}
