package com.privatra.dny01.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.glide.GlideUtils;
import com.privatra.dny01.photo.PhotoUtils;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.Utils;

/**
 * <p>类说明: 基类Fragment, 懒加载</p>
 * The fragment's layout sits in base_view's content frame, beside the loading and error stubs, as
 * in BaseActivity. Order on a new view: initPresenter (once), attachView, initView, then initData
 * once the fragment is visible to the user (at once for a tab, on first selection inside a
 * ViewPager). onVisible/onInvisible follow later show/hide and pager selection.
 */
public abstract class BaseLazyFragment<T extends BaseContract.BasePresenter> extends Fragment {

    /**
     * Kept across view recreation. It is made only on the first onViewCreated and attached again
     * to each new view.
     */
    protected T mPresenter;

    /**
     * base_view holding this fragment's layout.
     */
    protected View mRootView;

    /**
     * Maps a layout or stub id to its inflated view; showView hides all and shows one.
     */
    private final SparseArray<View> sparseArray = new SparseArray<>();

    /**
     * True from onViewCreated to onDestroyView. Visibility calls outside that span are ignored.
     */
    private boolean isPrepared;
    /**
     * Makes initData run at most once per view through lazyLoad.
     */
    private boolean isDataLoaded;

    /**
     * 设置根视图的layout
     */
    protected abstract int setLayoutId();

    /**
     * 初始化presenter; may return null.
     */
    protected abstract T initPresenter();

    /**
     * 初始化视图：获取控件、绑定监听器
     */
    protected void initView() {
    }

    /**
     * 加载数据; runs once per view, when first visible, and again on an error page's retry.
     */
    protected void initData() {
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.base_view, container, false);
        FrameLayout frameLayout = (FrameLayout) mRootView.findViewById(R.id.base_contentView);
        View contentView = inflater.inflate(setLayoutId(), frameLayout, false);
        frameLayout.addView(contentView);
        // A recreated view must not keep the stub views of the previous one.
        sparseArray.clear();
        // The content is stored under its layout id, so showView treats it like the stubs.
        sparseArray.put(setLayoutId(), contentView);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPresenter == null) {
            mPresenter = initPresenter();
        }
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
        // initView runs before lazyLoad so that initData finds the views already bound.
        initView();
        isPrepared = true;
        // A fragment that is not in a pager keeps the default visible hint, so it loads here.
        lazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager may set the hint before the view exists. The load then happens in
        // onViewCreated.
        if (!isPrepared) {
            return;
        }
        if (isVisibleToUser) {
            onVisible();
            lazyLoad();
        } else {
            onInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!isPrepared) {
            return;
        }
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    private void lazyLoad() {
        if (isPrepared && getUserVisibleHint() && !isDataLoaded) {
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view loads its data again.
        isPrepared = false;
        isDataLoaded = false;
    }

    @Override
    public void onDestroy() {
        // Detached only when the fragment is destroyed. Across onDestroyView it stays attached to
        // the same fragment.
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    /**
     * findViewById on the root view.
     */
    @SuppressWarnings("unchecked")
    protected <E extends View> E getView(int id) {
        // Valid only after onCreateView, when mRootView is set. Returns null when the id isn't in
        // the view.
        return (E) mRootView.findViewById(id);
    }

    /**
     * Picks a photo from the album through the host BaseActivity, which holds the permission and
     * result handling.
     */
    public void pickOnAlbum(boolean isCrop, PhotoUtils.OnSelectListener listener) {
        ((BaseActivity) getActivity()).pickOnAlbum(isCrop, listener);
    }

    /**
     * Takes a photo with the camera through the host BaseActivity.
     */
    public void pickOnCamera(boolean isCrop, PhotoUtils.OnSelectListener listener) {
        ((BaseActivity) getActivity()).pickOnCamera(isCrop, listener);
    }

    /**
     * type 0 centres the spinner over the page; type 1 puts it near the top and keeps the content
     * visible.
     */
    public void showLoadView(final int type) {
        // Posted to the UI thread, so presenters may call it from any thread.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                View view = showView(R.id.base_loading_viewstub);
                // showView hid the content. Both types show it again under the loading overlay;
                // other types only do this.
                View content = sparseArray.get(setLayoutId());
                content.setVisibility(View.VISIBLE);
                LinearLayout loadingLayout = (LinearLayout) view.findViewById(R.id.loadingview);
                if (type == 0) {
                    loadingLayout.setGravity(Gravity.CENTER);
                } else if (type == 1) {
                    ImageView loading = (ImageView) view.findViewById(R.id.loading);
                    loadingLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) loading.getLayoutParams();
                    // The spinner sits 50 dp below the top.
                    layoutParams.setMargins(0, Utils.dip2px(MyApplication.getMyApplication(), 50), 0, 0);
                    loading.setLayoutParams(layoutParams);
                }
            }
        });
    }

    /**
     * 显示加载错误时的视图, 点击重新加载
     */
    public void showloadErrorView() {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showView(R.id.base_loading_error_viewstub);
            }
        });
    }

    /**
     * 显示正常
     */
    public void showContextView() {
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                showView(setLayoutId());
            }
        });
    }

    /**
     * Shows one view and hides the others; a stub is inflated on first use.
     */
    private View showView(int viewId) {
        // Hide everything first, so exactly one view ends up visible.
        for (int i = 0; i < sparseArray.size(); i++) {
            sparseArray.valueAt(i).setVisibility(View.GONE);
        }
        View view = sparseArray.get(viewId);
        if (view == null) {
            // A ViewStub inflates once and is then removed from the tree, so the inflated view is
            // cached for later calls.
            view = ((ViewStub) mRootView.findViewById(viewId)).inflate();
            sparseArray.put(viewId, view);
            if (viewId == R.id.base_loading_error_viewstub) {
                View errorPage = view.findViewById(R.id.error_page);
                if (errorPage != null) {
                    errorPage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The retry runs initData again without resetting isDataLoaded. The
                            // data code must show the loading view itself.
                            initData();
                        }
                    });
                }
            }
            if (viewId == R.id.base_loading_viewstub) {
                ImageView loading = (ImageView) view.findViewById(R.id.loading);
                // The loading animation is set once, when the stub is first inflated.
                GlideUtils.getInstance().loadImage(R.drawable.xing_loading, loading);
            }
        }
        view.setVisibility(View.VISIBLE);
        return view;
    }
}
