/*
 * Shows a list of book entries in a RecyclerView, with one layout and binding chosen by a type
 * code that is fixed for the whole adapter rather than per item. Types 4 and 13 share the hot
 * layout and HotViewHolder, type 5 uses the editor layout, and type 14 uses the dushi layout with
 * extra author and intro text. A click on any row records a counted event and then opens the book
 * detail screen for that entry's bid. The event key is built from the type, from whether the sex
 * string equals "nan", and from the row position. Cover heights are set after layout as width
 * divided by 0.8. The adapter also shows or hides its host RecyclerView from both setData and
 * getItemCount, hiding it when there are no entries.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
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
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 精品推荐的适配器
 */
public class BoutiqueItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used to inflate row layouts and as the starting context when a click opens the book detail
     * screen.
     */
    private Context context;
    /**
     * Owned by the adapter and filled only by copying in setData, so getData always returns this
     * same list object.
     */
    private List<ListmodulesBean.DataBean.ContentBean> data = new ArrayList<>();
    /**
     * Fixed for the adapter's life; it picks the layout in onCreateViewHolder, the binding branch
     * in onBindViewHolder and the click event key. The values handled are 4, 5, 13 and 14.
     */
    private int type;
    /**
     * The host list whose visibility this adapter sets to GONE when empty and VISIBLE otherwise.
     */
    private RecyclerView recyclerView;
    /**
     * Width-to-height ratio of covers, applied as height = width / 0.8; for example, a cover 120
     * px wide becomes 150 px tall.
     */
    private static final float RATIO_PIC = 0.8f;
    private OnItemClickListener listener;
    /**
     * Compared with "nan" on each click to choose between the two event key prefixes of each type.
     */
    private String mSex;

    public BoutiqueItemAdapter(Context context, int type, RecyclerView recyclerView, String sex) {
        this.context = context;
        this.type = type;
        this.recyclerView = recyclerView;
        this.mSex = sex;
    }

    public List<ListmodulesBean.DataBean.ContentBean> getData() {
        return data;
    }

    /**
     * Clears first and then copies, so passing the list returned by getData would empty it. The
     * caller must still notify the adapter of the change, because this method does not.
     */
    public void setData(List<ListmodulesBean.DataBean.ContentBean> datas) {
        this.data.clear();
        this.data.addAll(datas);
        // A hidden list is not laid out, so getItemCount would not show it again.
        recyclerView.setVisibility(this.data.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The switch reads the adapter-wide type and ignores viewType, so every row in one adapter
        // uses the same layout.
        switch (type) {
            case 5:
                View editorView = LayoutInflater.from(context).inflate(R.layout.item_recommend_editor, parent, false);
                EditorViewHolder editorViewHolder = new EditorViewHolder(editorView);
                return editorViewHolder;
            case 4:
                View hotView = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                HotViewHolder hotViewHolder = new HotViewHolder(hotView);
                return hotViewHolder;
            // Type 13 reuses the hot layout and holder of type 4; only its click event key
            // differs.
            case 13:
                View xuanhuanView = LayoutInflater.from(context).inflate(R.layout.item_recommend_hot, parent, false);
                HotViewHolder xuanhuanViewHolder = new HotViewHolder(xuanhuanView);
                return xuanhuanViewHolder;
            case 14:
                View dushiView = LayoutInflater.from(context).inflate(R.layout.new_books_dushi_item, parent, false);
                DusshiViewHolder dusshiViewHolder = new DusshiViewHolder(dushiView);
                return dusshiViewHolder;
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Captured as a final local so the click listener below uses the entry that was bound at
        // this position.
        final ListmodulesBean.DataBean.ContentBean itemBean = data.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBean != null) {
                    //添加点击事件
                    String fistinfoClick = "";
                    // Each type adds its own offset to the position: type 4 adds 3, type 5 adds 2,
                    // and types 13 and 14 add 1. For example, type 4 with sex "nan" at position 0
                    // gives "newbooks_dushshenghuo_3".
                    if (type == 4) {
                        if (mSex.equals("nan")) {
                            fistinfoClick = "newbooks_dushshenghuo_" + (position + 3);
                        } else {
                            fistinfoClick = "newbooks_zongcaihaomen_" + (position + 3);
                        }
                    } else if (type == 13) {
                        if (mSex.equals("nan")) {
                            fistinfoClick = "newbooks_xuanhuanxiaoshuo_" + (position + 1);
                        } else {
                            fistinfoClick = "newbooks_gudaiyanqing_" + (position + 1);
                        }
                    } else if (type == 5) {
                        if (mSex.equals("nan")) {
                            fistinfoClick = "newbooks_kehuanlingyi_" + (position + 2);
                        } else {
                            fistinfoClick = "newbooks_chuanyueshikong_" + (position + 2);
                        }
                    } else if (type == 14) {
                        if (mSex.equals("nan")) {
                            fistinfoClick = "newbooks_wuxiaxianxia_" + (position + 1);
                        } else {
                            fistinfoClick = "newbooks_dushiyanqing_" + (position + 1);
                        }
                    }
                    // The event is counted before the detail screen opens, and both use the entry
                    // captured at bind time.
                    EventTool.pointCount(fistinfoClick);
                    Tools.openBookDetailActivity(context, itemBean.getBid());
                }
            }
        });
        switch (type) {
            case 5:
                // If the holder is of another class, binding stops here and the row keeps only the
                // click listener set above.
                if (!(holder instanceof EditorViewHolder)) {
                    return;
                }
                final EditorViewHolder editorViewHolder = (EditorViewHolder) holder;
                System.out.println("作者名字" + itemBean.getAuthor());
                editorViewHolder.tvTitle.setText(itemBean.getCatename());
                GlideUtils.getInstance().loadImage(itemBean.getCover(), editorViewHolder.ivCover);
                // The cover's measured width is known only after layout, so its height is set in a
                // one-shot global layout callback. Every bind adds a new callback of this kind.
                editorViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + editorViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editorViewHolder.ivCover.getLayoutParams();
                        // Integer truncation of width / 0.8; for example, a measured width of 101
                        // px gives 126.25, which is stored as 126.
                        layoutParams.height = (int) (editorViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        editorViewHolder.ivCover.setLayoutParams(layoutParams);
                        // Removing itself keeps the layout pass started by setLayoutParams from
                        // running this callback again.
                        editorViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // Sets gravity by column in groups of four: remainder 0 aligns left, remainders 1
                // and 2 centre, and remainder 3 aligns right. For example, position 6 gives
                // remainder 2, which centres. Any exception leaves the gravity as it was.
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
            // Binds the same as type 13: title from catename, cover image, and cover height
            // derived from width.
            case 4:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                final HotViewHolder viewHolder = (HotViewHolder) holder;
                viewHolder.tvTitle.setText(itemBean.getCatename());
                GlideUtils.getInstance().loadImage(itemBean.getCover(), viewHolder.ivCover);
                viewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + viewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (viewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        viewHolder.ivCover.setLayoutParams(layoutParams);
                        viewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 13:
                if (!(holder instanceof HotViewHolder)) {
                    return;
                }
                final HotViewHolder hotViewHolder = (HotViewHolder) holder;
                hotViewHolder.tvTitle.setText(itemBean.getCatename());
                GlideUtils.getInstance().loadImage(itemBean.getCover(), hotViewHolder.ivCover);
                hotViewHolder.ivCover.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        System.out.println("item宽度-->" + hotViewHolder.ivCover.getMeasuredWidth());
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotViewHolder.ivCover.getLayoutParams();
                        layoutParams.height = (int) (hotViewHolder.ivCover.getMeasuredWidth() / RATIO_PIC);
                        hotViewHolder.ivCover.setLayoutParams(layoutParams);
                        hotViewHolder.ivCover.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                break;
            case 14: //都市言情的样式
                if (!(holder instanceof DusshiViewHolder)) {
                    return;
                }
                final DusshiViewHolder dusshiViewHolder = (DusshiViewHolder) holder;
                dusshiViewHolder.tvTitle.setText(itemBean.getCatename());
                GlideUtils.getInstance().loadImage(itemBean.getCover(), dusshiViewHolder.ivCover);
                // Author and classname are joined with no separator, followed by five spaces and
                // the character count parsed to a long and formatted. The whole string is
                // converted to the current language and then trimmed.
                dusshiViewHolder.tvAuthor.setText(Tools.convertToCurrentLanguage(itemBean.getAuthor() + itemBean.getClassname() + "     " + StringUtils.numConvertString(StringUtils.stringConvertLong(itemBean.getCharnum()))).trim());
                dusshiViewHolder.tvIntro.setText(itemBean.getIntro());

                break;
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero. Each call also resets the host list's visibility to match
        // the count.
        int count = data == null ? 0 : data.size();
        if (count == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        return count;
    }

    /**
     * Holds only a cover and a title; types 4 and 13 both use it.
     */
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
     * Used by type 5; its binding sets only the title, the cover and rootView's gravity.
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

    /**
     * Used by type 14, which is the only binding that fills tvAuthor and tvIntro.
     */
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
        void onClickItem(int pos, String type);
    }
}
