/*
 * Feeds a bookshelf RecyclerView from a list of BookShelfBean entries: position 0 is drawn as a
 * banner header, the last position as an add tile, and every position between them as a book
 * cover. Callers push state through setData, setContentBean, updateData and setSignInStatus. Each
 * of these stores its argument and calls notifyDataSetChanged, so onBindViewHolder redraws with
 * the new value. onBindViewHolder reads the banner list for the header, and the edit flag,
 * selection list and book data for the covers, then wires taps to the listeners the caller
 * registered. For a list of five entries, position 0 is the header, 1 to 3 are books and 4 is the
 * add tile.
 */
package com.privatra.dny01.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.entity.BookShelfBean;
import com.privatra.dny01.entity.ShelfData;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.xbanner.XBanner;
import com.privatra.dny01.ui.widght.MarqueeView;
import com.privatra.dny01.utils.EventTool;
import com.privatra.dny01.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes returned by getItemViewType and matched in onCreateViewHolder; only position
     * 0 of a non-empty list gets the header code.
     */
    private static final int ITEM_SHELF_NORMAL = 1;
    private static final int ITEM_SHELF_HEADER = 0;
    private List<BookShelfBean> data;
    private List<ShelfData.DataBean.ContentBean> contentBean;
    /**
     * When true, each book cell shows its selection marker; it is set through updateData.
     */
    private boolean mEditModel;
    private Context mContext;
    /**
     * Books currently chosen in edit mode. A cell shows the selected or unselected marker image
     * depending on whether this list contains its bean, as judged by the bean's equals.
     */
    private List<BookShelfBean> mSelectList;
    private boolean isSignIn;





    /**
     * Stores the caller's list reference as is, so the caller's later changes to that list appear
     * after the next notify.
     */
    public void setData(List<BookShelfBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<BookShelfBean> getData() {
        return data;
    }

    /**
     * mSelectList must not be null here, because its size is read for the console line before the
     * refresh.
     */
    public void updateData(boolean edit, List<BookShelfBean> mSelectList) {
        this.mEditModel = edit;
        this.mSelectList = mSelectList;
        System.out.println("更新了数据"+this.mSelectList.size());
        notifyDataSetChanged();
    }

    public void setSignInStatus(boolean isSign){
        this.isSignIn = isSign;
        notifyDataSetChanged();
    }

    /**
     * Supplies the pages of the header banner; until this is called, the header cell binds
     * nothing.
     */
    public void setContentBean(List<ShelfData.DataBean.ContentBean>  list){
        this.contentBean = list;
        notifyDataSetChanged();
    }


    public ShelfRecyclerViewAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null list yields the normal type for any position, but getItemCount is 0
        // then, so no cell is requested.
        if(data == null || data.size()==0)
        {
            return ITEM_SHELF_NORMAL;
        }
        else
        {
            if (position == 0) {
                return ITEM_SHELF_HEADER;
            }
            else
            {
                return ITEM_SHELF_NORMAL;
            }
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ITEM_SHELF_HEADER) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shelf_header_item, null);
            return new ShelfHeaderViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.shelf_item, null);
            return new ShelfItemViewHolder(view);
        }
    }

    public interface signBtnClickListener{
        void signBtnClick();
    }
    public interface recommendClickListener{
        void recommendClick(String s);
    }
    public signBtnClickListener mSignBtnClickListener;
    public recommendClickListener mRecommendClickListener;

    public void setmSignBtnClickListener(signBtnClickListener signBtnClickListener){
        this.mSignBtnClickListener = signBtnClickListener;
    }

    public void setmRecommendClickListener(recommendClickListener mRecommendClickListener){
        this.mRecommendClickListener = mRecommendClickListener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no data nothing is bound; getItemCount also returns 0 in that case.
        if(data == null || data.size()==0){
        }else{
            if (position == 0){
                // The header stays as inflated until setContentBean has given it a list.
                if (contentBean ==  null)
                    return;
                ShelfHeaderViewHolder shelfHeaderViewHolder = (ShelfHeaderViewHolder)holder;

                shelfHeaderViewHolder.xbanner.setData(R.layout.layout_tips,contentBean,null);
                // The callback runs for each banner page. position1 is the page index into
                // contentBean and is used both to choose the label and to pick the link opened on
                // click.
                shelfHeaderViewHolder.xbanner.loadImage((banner, model, view, position1) -> {
                    TextView shelf_header_sigin_btn = (TextView) view.findViewById(R.id.shelf_header_sigin_btn);
                    TextView view2 = (TextView) view.findViewById(R.id.shelf_header_recommend_tv);
                    RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.content);
                    // With several pages, only the first gets the "签到" label and the rest get
                    // "领福利". With a single page the label is "領福利"-style "领福利" unless the check
                    // below overrides it.
                    if (contentBean.size() > 1 && position1 == 0){
                        shelf_header_sigin_btn.setText(Tools.convertToCurrentLanguage("签到"));
                    }else {
                        shelf_header_sigin_btn.setText(Tools.convertToCurrentLanguage("领福利"));
                    }
                    // A lone page whose title contains the converted "签到" text is labelled "签到"
                    // instead; that title must not be null here.
                    if (contentBean.size() == 1 && contentBean.get(0).getTitle().contains(Tools.convertToCurrentLanguage("签到"))){
                        shelf_header_sigin_btn.setText(Tools.convertToCurrentLanguage("签到"));
                    }
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The analytics event is chosen from the label the button currently
                            // shows, so it follows the same rule that set the text.
                            if (shelf_header_sigin_btn.getText().equals(Tools.convertToCurrentLanguage("领福利"))){
                                EventTool.pointCount("shelf_lingjiang");
                            }else {
                                EventTool.pointCount("shelf_qiandao");
                            }
                            Tools.openBroActivity(mContext,contentBean.get(position1).getLink());
                        }
                    });
                    // The title is set inside a try, so an exception while reading the page title
                    // is printed instead of stopping the bind.
                    try {
                        view2.setText(contentBean.get(position1).getTitle());
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                });
            }else{
                ShelfItemViewHolder shelfItemViewHolder = (ShelfItemViewHolder)holder;
                // The last position is the add tile: only addImage stays visible and no bean is
                // read for it.
                if (position == getItemCount() - 1){
                    shelfItemViewHolder.bookCover.setVisibility(View.GONE);
                    shelfItemViewHolder.addImage.setVisibility(View.VISIBLE);
                    shelfItemViewHolder.selectImage.setVisibility(View.GONE);
                    shelfItemViewHolder.updateImage.setVisibility(View.GONE);
                    shelfItemViewHolder.bookNameTV.setVisibility(View.GONE);
                    shelfItemViewHolder.cover_book_name_tv.setVisibility(View.GONE);
                }else {
                    shelfItemViewHolder.cover_book_name_tv.setVisibility(View.VISIBLE);
                    // Book cells index the list directly by adapter position, so data.get(0) is
                    // never shown as a book and the last entry's slot is taken by the add tile. A
                    // null entry returns early, which also skips the click, gravity and long-click
                    // setup below.
                    BookShelfBean bookShelfBean = data.get(position);
                    if(bookShelfBean == null)
                        return;

                    if(mEditModel){
                        shelfItemViewHolder.selectImage.setVisibility(View.VISIBLE);
                    }else{
                        shelfItemViewHolder.selectImage.setVisibility(View.GONE);

                    }


                    // With no selection list, the marker image keeps whatever drawable it already
                    // had.
                    if(mSelectList!=null ){

                        if(mSelectList.contains(bookShelfBean)){
                            shelfItemViewHolder.selectImage.setImageResource(R.drawable.ic_bookself_selected02);
                        }else {
                            shelfItemViewHolder.selectImage.setImageResource(R.drawable.ic_bookself_selected01);
                        }
                    }

                    if(bookShelfBean.getBookShelf().getNeedupdate() == 1){
                        shelfItemViewHolder.updateImage.setVisibility(View.VISIBLE);
                    }else{
                        shelfItemViewHolder.updateImage.setVisibility(View.GONE);
                    }
                    shelfItemViewHolder.bookCover.setVisibility(View.VISIBLE);
                    shelfItemViewHolder.addImage.setVisibility(View.GONE);
                    // Without a cover URL, the default drawable and the name in bookNameTV are
                    // shown. The tag is cleared so that a later URL for this recycled view is not
                    // mistaken for one already loaded.
                    if (bookShelfBean.getBookShelf().getImageurl() == null) {
                        shelfItemViewHolder.bookNameTV.setVisibility(View.VISIBLE);
                        shelfItemViewHolder.bookCover.setImageResource(R.drawable.cover_default);
                        shelfItemViewHolder.bookCover.setTag(null);
                        shelfItemViewHolder.bookNameTV.setText(bookShelfBean.getBookShelf().getBookname()==null?"": Tools.convertToCurrentLanguage(bookShelfBean.getBookShelf().getBookname()));
                    }else {
                        // The view's tag holds the URL last loaded into it, so a rebind with the
                        // same URL skips the Glide request. When the URL matches the tag, this
                        // whole block is skipped and both name views keep their previous state;
                        // otherwise the name moves to cover_book_name_tv.
                        if (shelfItemViewHolder.bookCover != null && !bookShelfBean.getBookShelf().getImageurl().equals(shelfItemViewHolder.bookCover.getTag())) {
                            if (!bookShelfBean.getBookShelf().getImageurl().equals(shelfItemViewHolder.bookCover.getTag())) {
                                shelfItemViewHolder.bookCover.setTag(null);
                                GlideUtils.getInstance().loadImage(bookShelfBean.getBookShelf().getImageurl(), shelfItemViewHolder.bookCover);
                                shelfItemViewHolder.bookCover.setTag(bookShelfBean.getBookShelf().getImageurl());
                            }
                            shelfItemViewHolder.bookCover.setTag(bookShelfBean.getBookShelf().getImageurl());
                            shelfItemViewHolder.bookNameTV.setVisibility(View.GONE);
                            shelfItemViewHolder.cover_book_name_tv.setText(bookShelfBean.getBookShelf().getBookname()==null?"": Tools.convertToCurrentLanguage(bookShelfBean.getBookShelf().getBookname()));
                        }
                    }
                }
                // The listener must be registered before binding takes place. The position
                // captured here is the bind-time adapter position, and the same holds for the long
                // click below.
                if (onItemClickListener != null) {
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onItemClickListener.onItemClick(v, position);
                        }
                    });
                }


                try {
                    // Cells take left, center and right gravity in turn: positions 1, 4 and 7 go
                    // left, positions 2, 5 and 8 go center, and positions 3, 6 and 9 go right.
                    if (position % 3 == 1) {
                        shelfItemViewHolder.root.setGravity(Gravity.LEFT);
                    } else if (position % 3 == 2) {
                        shelfItemViewHolder.root.setGravity(Gravity.CENTER);
                    } else if(position % 3 == 0){
                        shelfItemViewHolder.root.setGravity(Gravity.RIGHT);
                    }
                } catch (Exception e) {

                }
            }

            if (onItemLongClickListener!= null){
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        onItemLongClickListener.onItemLongClick(v,position);
                        // Returning false leaves the long press unconsumed, so the ordinary click
                        // listener also fires when the touch ends.
                        return false;
                    }
                });
            }

        }



    }

    @Override
    public int getItemCount() {
        // The count covers the header and the add tile as well, all taken from the list size; a
        // list with one entry therefore shows only the header cell.
        return data == null ? 0 : data.size();
    }



    class ShelfHeaderViewHolder extends RecyclerView.ViewHolder {
        MarqueeView marqueeView;
        XBanner xbanner;
        public ShelfHeaderViewHolder(View itemView) {
            super(itemView);
            xbanner = itemView.findViewById(R.id.xbanner);
        }
    }

    class ShelfItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView bookCover;
        public ImageView addImage;
        public ImageView selectImage;
        public ImageView updateImage;
        public LinearLayout root;
        public TextView bookNameTV;
        public TextView cover_book_name_tv;
        public ShelfItemViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.shelf_item_root);
            addImage = itemView.findViewById(R.id.shelf_to_bookstore);
            bookCover = itemView.findViewById(R.id.shelf_book_cover);
            selectImage = itemView.findViewById(R.id.shelf_selector);
            updateImage = itemView.findViewById(R.id.shelf_update_img);
            bookNameTV = itemView.findViewById(R.id.shelf_book_name);
            cover_book_name_tv = itemView.findViewById(R.id.cover_book_name_tv);
        }
    }

    /**
     * Cleared and refilled on every setUpdateMap call; its values are the decimal strings of the
     * given integers.
     */
    Map<String , String> updateDataMap = new HashMap<>();
    /**
     * Copies the given counts into updateDataMap, then passes a fresh ArrayList with the same
     * entries to setData so every cell is rebound. A null data list is first replaced by an empty
     * one, so this may be called before any data is set; a null key or value in the map throws at
     * toString.
     */
    public void setUpdateMap(Map<String, Integer> map) {
        updateDataMap.clear();
        LogUtils.e("UpdateMap","pdateMap");
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            String mapKey = entry.getKey().toString();
            String mapValue = entry.getValue().toString();
            updateDataMap.put(mapKey,mapValue);
        }
        System.out.println(updateDataMap);
        List<BookShelfBean> intentBeans = new ArrayList<>();
        if(data == null){
            data= new ArrayList<>();
        }
        intentBeans.addAll(data);
        setData(intentBeans);
    }

    public interface onItemClickListener {
        void onItemClick(View v, int position);
    }

    public onItemClickListener onItemClickListener;

    /**
     * The position passed on a click is the adapter position, which is also the index into
     * getData().
     */
    public void setOnItemClickListener(ShelfRecyclerViewAdapter.onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public interface onItemLongClickListener {
        void onItemLongClick(View v, int position);
    }

    public onItemLongClickListener onItemLongClickListener;

    public void setOnItemLongClickListener(ShelfRecyclerViewAdapter.onItemLongClickListener onItemLongClickListener){
        this.onItemLongClickListener = onItemLongClickListener;
    }


}
