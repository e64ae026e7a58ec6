/*
 * Lets the user pick their favourite book categories for one reader sex ("nan" or "nv"), at least
 * two of them. configViews builds a two-column grid and asks BookClassSelectPresenter for the
 * category list. The presenter answers through resolveCategoryData, which marks each item as
 * selected when its class id appears in a comma-separated string saved in SharedPreferences.
 * Tapping an item toggles it, and the bottom button swaps the sex and queries again. Save may
 * first switch the app-wide sex, then writes the ids, reports events per category and closes the
 * screen.
 */
package com.privatra.dny01.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gyf.barlibrary.ImmersionBar;
import com.privatra.dny01.R;
import com.privatra.dny01.base.BaseActivity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.BookClassSelectRecyAdapter;
import com.privatra.dny01.ui.presenter.BookClassSelectPresenter;
import com.privatra.dny01.ui.view.BookClassSelectContact;
import com.privatra.dny01.utils.EventTool;

import java.util.List;

/**
 * The inner ItemOffsetDecoration spaces the grid cells.
 */
public class LikeActivity extends BaseActivity<BookClassSelectPresenter> implements BookClassSelectContact.BookClassSelectContactView {
    private RecyclerView likeRecyclerView;
    private BookClassSelectRecyAdapter adapter;
    private Context mContext;
    /**
     * The sex the app was in when the screen opened. Save compares it with selectSex to decide
     * whether to switch the app-wide sex.
     */
    private String localSex;
    /**
     * The list the adapter shows. Each resolveCategoryData replaces it, and item clicks flip the
     * select flag of its entries in place.
     */
    private List<ListmodulesBean.DataBean.ContentBean> contentBeanList;
    /**
     * The sex whose categories are on screen at the moment. It starts equal to localSex and flips
     * with each press of the bottom button.
     */
    private String selectSex;
    private TextView title;
    private TextView subTile;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_like;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void configViews() {
        mContext = this;
        localSex = Tools.isCurrentBoy() ? "nan" : "nv"; //获取当前本地的性别
        selectSex = localSex;
        title = findViewById(R.id.top_nav_title);
        subTile = findViewById(R.id.sub_title);
        try {
            ImmersionBar.setTitleBar(this,getView(R.id.titlebar));
        } catch (Exception e) {
            e.printStackTrace();
        }
        RelativeLayout top_nav_back_image = findViewById(R.id.top_nav_back_image);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        likeRecyclerView = findViewById(R.id.like_recyclerview);
        @SuppressLint("WrongViewCast") final TextView changeSex = findViewById(R.id.bottom_change_btn);

        title.setText(Tools.convertToCurrentLanguage("修改阅读偏好"));
        // The button always offers the other sex, while the subtitle names the current one.
        if (Tools.isCurrentBoy()) {
            changeSex.setText(Tools.convertToCurrentLanguage("切换到女生小说"));
            subTile.setText(mContext.getString(R.string.boy_class));
        } else {
            changeSex.setText(Tools.convertToCurrentLanguage("切换到男生小说"));
            subTile.setText(mContext.getString(R.string.girl_class));
        }

        //切换性别
        changeSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press flips between "nan" and "nv" and asks for that sex's categories
                // again. The reply resets every item's select flag from what is saved, so unsaved
                // taps are lost.
                if(selectSex.equals("nv")) {
                    selectSex = "nan";
                    changeSex.setText(Tools.convertToCurrentLanguage("切换到女生小说"));
                    subTile.setText(mContext.getString(R.string.boy_class));
                }else {
                    selectSex = "nv";
                    changeSex.setText(Tools.convertToCurrentLanguage("切换到男生小说"));
                    subTile.setText(mContext.getString(R.string.girl_class));
                }
                mPresenter.queryLocalCategoryData(selectSex);
            }
        });
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 2);
        likeRecyclerView.setLayoutManager(gridLayoutManager);
        adapter = new BookClassSelectRecyAdapter(mContext);
        likeRecyclerView.setAdapter(adapter);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // The item_offset dimension is added on all four sides of each cell.
        ItemOffsetDecoration itemOffsetDecoration = new ItemOffsetDecoration(mContext, R.dimen.item_offset);
        likeRecyclerView.addItemDecoration(itemOffsetDecoration);
        mPresenter.queryLocalCategoryData(selectSex);

        adapter.setBookClassOnItemClickListener(new BookClassSelectRecyAdapter.BookClassOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter is always handed this same list, so adapter positions index straight
                // into it.
                ListmodulesBean.DataBean.ContentBean entity = contentBeanList.get(position);
                entity.setSelect(!entity.isSelect());
                adapter.setBookClassEntities(contentBeanList);
            }
        });

        findViewById(R.id.save_like).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fewer than two checked items, for example one, only shows a toast and keeps the
                // screen open.
                if (getSelectedNumber(contentBeanList) < 2) {
                    Toast.makeText(mContext, Tools.convertToCurrentLanguage("请您至少选择两个分类"), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The app-wide sex is switched only when the user saved for the other sex. This
                // runs before saveSelectClassId, so the Tools.isCurrentBoy check inside
                // pushToService sees the switched value.
                if(!selectSex.equals(localSex)) {
                    Tools.switchBoyGril();
                }
                saveSelectClassId(contentBeanList, selectSex);
                finish();
            }
        });


        //上报
        EventTool.submitClientActive("like");

    }

    @Override
    public void resolveCategoryData(ListmodulesBean bean) {

        if (bean == null) {
            return;
        }
        try {
            // Only the first DataBean is used. If reading it throws, contentBeanList keeps its
            // earlier value, which may be null, and the null check below then returns.
            contentBeanList = bean.getData().get(0).getContent();
        }catch (Exception e){
            e.printStackTrace();
        }
        if (contentBeanList == null) {
            return;
        }
        // The saved value is a string such as "3,5,". Each classid is turned into text and matched
        // with contains, so classid 5 gives "5", which is found, and that item is marked selected.
        String selectClassIds = getSelectClassId(selectSex); //获取本地的保存的id
        for (int i = 0; i < contentBeanList.size(); i++) {
            ListmodulesBean.DataBean.ContentBean bookClassEntity = contentBeanList.get(i);
            if (selectClassIds.contains(bookClassEntity.getClassid() + "")) {
                bookClassEntity.setSelect(true);
            } else {
                bookClassEntity.setSelect(false);
            }
        }
        adapter.setBookClassEntities(contentBeanList);
    }

    /**
     * Empty sex gives "". Otherwise this reads the per-sex key ("nan_select_class_id" or
     * "nv_select_class_id") from "select_class_id_file".
     */
    private String getSelectClassId(String sex) {
        if (TextUtils.isEmpty(sex)) {
            return "";
        }
        if (sex.equals("nan")) {
            SharedPreferences preferences = mContext.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
            String selectClassId = preferences.getString("nan_select_class_id", "");
            // The shared "select_class_id" is used only for the sex the app is already in, so the
            // other sex starts with nothing selected until it is saved once.
            if (selectClassId.length() == 0 && sex.equals(localSex)) { //当前选择的性别是本地的性别且没有缓存时，从select_class_id中取id
                selectClassId = preferences.getString("select_class_id", "");
            }
            return selectClassId;
        } else {
            SharedPreferences preferences = mContext.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
            String selectClassId = preferences.getString("nv_select_class_id", "");
            if (selectClassId.length() == 0 && sex.equals(localSex)) { //当前选择的性别是本地的性别且没有缓存时，从select_class_id中取id
                selectClassId = preferences.getString("select_class_id", "");
            }
            return selectClassId;
        }
    }


    //选中标签保存到本地
    private void saveSelectClassId(List<ListmodulesBean.DataBean.ContentBean> contentBeanList, String sex) {
        // A null list or empty sex writes nothing and sends no events.
        if (contentBeanList == null) {
            return;
        }
        if (TextUtils.isEmpty(sex)) {
            return;
        }
        // Each checked id is added with a trailing comma. For example, ids 3 and 5 give "3,5,",
        // and no selection gives "".
        String selectClassIds = "";
        for (int i = 0; i < contentBeanList.size(); i++) {
            ListmodulesBean.DataBean.ContentBean bookClassEntity = contentBeanList.get(i);
            if (bookClassEntity.isSelect()) {
                selectClassIds = selectClassIds + bookClassEntity.getClassid() + ",";
            }
        }
        // Events are sent before anything is stored, based on the string just built.
        pushToService(selectClassIds);
        if (sex.equals("nan")) {
            SharedPreferences preferences = mContext.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
            preferences.edit().putString("nan_select_class_id", selectClassIds).apply();
        } else {
            SharedPreferences preferences = mContext.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
            preferences.edit().putString("nv_select_class_id", selectClassIds).apply();
        }
        Tools.LikeChange(selectClassIds);
        // The shared key always holds the ids from the latest save, whichever sex they belong to,
        // alongside the per-sex copy written above.
        SharedPreferences preferences = mContext.getSharedPreferences("select_class_id_file", Context.MODE_PRIVATE);
        preferences.edit().putString("select_class_id", selectClassIds).apply();
    }

    /**
     * Sends one pointCount event for each id pattern found in the string. The branch follows
     * Tools.isCurrentBoy, not the sex passed to saveSelectClassId. Each pattern includes the
     * trailing comma used by saveSelectClassId.
     */
    private void pushToService(String selectClassIds) {
        if (!Tools.isCurrentBoy()) {
            if (selectClassIds.contains("9,")) {// girl
                EventTool.pointCount("ZongCaiHaoMen");
            }
            if (selectClassIds.contains("8,")) {// girl
                EventTool.pointCount("ChuanYueShiKong");
            }
            if (selectClassIds.contains("11,")) {// girl
                EventTool.pointCount("QingChunChunAi");
            }
            if (selectClassIds.contains("12,")) {// girl
                EventTool.pointCount("JiaKongLiShi");
            }
            if (selectClassIds.contains("7,")) {// girl xuanyituili
                EventTool.pointCount("XuanYiTuiLi");
            }
            if (selectClassIds.contains("10,")) {// girl
                EventTool.pointCount("WZongHeQiTa");
            }
        } else {
            if (selectClassIds.contains("1,")) {//boy dushishenghuo
                EventTool.pointCount("DuShiShengHuo");
            }
            if (selectClassIds.contains("3,")) {//boy xuanhuanxiaoshuo
                EventTool.pointCount("XuanHuanXiaoShuo");
            }
            if (selectClassIds.contains("4,")) {//boy lishijunshi
                EventTool.pointCount("LiShiJunShi");
            }
            if (selectClassIds.contains("5,")) {//boy kehuanlingyi
                EventTool.pointCount("KeHuanLingYi");
            }
            if (selectClassIds.contains("6,")) {//boy wuxiaxianxia
                EventTool.pointCount("WuXiaXianXia");
            }
            if (selectClassIds.contains("7,")) {//boy
                EventTool.pointCount("MZongHeQiTa");
            }

        }
    }

    /**
     * Counts the items whose select flag is set. A null list counts as 0, which fails the two-item
     * minimum on save.
     */
    private int getSelectedNumber(List<ListmodulesBean.DataBean.ContentBean> contentEntityList) {
        if (contentEntityList == null) {
            return 0;
        }
        int mSelectNumber = 0;
        for (int i = 0; i < contentEntityList.size(); i++) {
            if (contentEntityList.get(i).isSelect()) {
                mSelectNumber++;
            }
        }

        return mSelectNumber;
    }


    @Override
    protected BookClassSelectPresenter initPresenter() {
        return new BookClassSelectPresenter();
    }


    /**
     * Every cell gets the same margin on all sides, so two neighbouring cells are 2×offset apart
     * and the outer edges get 1×offset. For example, an offset of 8 px gives 16 px between cells
     * and 8 px at the border.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

        private int mItemOffset;

        private ItemOffsetDecoration(int itemOffset) {
            mItemOffset = itemOffset;
        }

        /**
         * Turns a dimension resource into whole pixels before passing it on.
         */
        private ItemOffsetDecoration(@NonNull Context context, @DimenRes int itemOffsetId) {
            this(context.getResources().getDimensionPixelSize(itemOffsetId));
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // This overwrites whatever the super call put in outRect.
            outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
        }
    }

}
