/*
 * Shows the completed-books list ("wanben" modules) for one reader channel, picked by the "sex"
 * argument, in a RecyclerView inside a pull-to-refresh layout. initView builds the views and
 * subscribes to channel switches. initData reads a JSON copy from ACache on a worker thread and
 * posts it to the UI thread, and it also always asks the presenter for fresh data. Both paths
 * reach getRListmodulesSuccess, which joins every module's content into the one list the adapter
 * was built with and then stops the refresh spinner.
 */
package com.privatra.dny01.ui.fragment;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;

import com.google.gson.Gson;
import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.BaseLazyFragment;
import com.privatra.dny01.entity.BannerBean;
import com.privatra.dny01.entity.FlowBooksEntity;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.entity.ShopDataBean;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.adapter.FinishAdapter;
import com.privatra.dny01.ui.presenter.ListmodulesPresenter;
import com.privatra.dny01.ui.view.ListmodulesView;
import com.privatra.dny01.ui.widght.MySwipeRefreshLayout;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.RxBus;
import com.privatra.dny01.utils.ToastUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class FinishBookFragment extends BaseLazyFragment<ListmodulesPresenter> implements ListmodulesView.View{
    private RecyclerView recycler_view;
    private FinishAdapter adapter;
    SparseArray<View> sparseArray=new SparseArray<>();
    private MySwipeRefreshLayout mySwipeRefreshLayout;
    private LinearLayoutManager linearLayoutManager;
    private Disposable switchDisposable;

    /**
     * Channel key handed to the adapter, the presenter and the cache lookup. It falls back to "nv"
     * when the argument is missing or empty, and in the cache key "nv" maps to the suffix false
     * and any other value to true.
     */
    private String sex;

    @Override
    protected ListmodulesPresenter initPresenter() {
        return new ListmodulesPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        onVisible();
        Bundle bundle=getArguments();
        if(bundle!=null){
            sex=bundle.getString("sex");
        }
        if(TextUtils.isEmpty(sex)){
            sex="nv";
        }
        initSwipeLayout();
        recycler_view=(RecyclerView)getView(R.id.recycler_view);
        // The list must exist before the adapter is built, because later results clear and refill
        // this same object rather than assigning a new one, followed by notifyDataSetChanged.
        data=new ArrayList<>();
        adapter=new FinishAdapter(getContext(),data,sex);
        linearLayoutManager=new LinearLayoutManager(getContext());
        recycler_view.setLayoutManager(linearLayoutManager);
        recycler_view.setAdapter(adapter);

        // Each Event.Switch reruns initData, which reloads the cached list and requests fresh
        // data; the subscription is disposed in onDestroyView.
        switchDisposable = RxBus.getInstance().toObservable(Event.Switch.class).subscribe(new Consumer<Event.Switch>() {
            @Override
            public void accept(Event.Switch switchF) throws Exception {
                Log.e("男女频切换",BookStoreIndexFragment.class.getSimpleName());
                initData();
            }
        });

    }
    @Override
    public void onDestroyView() {
        if (switchDisposable != null) {
            switchDisposable.dispose();
            switchDisposable = null;
        }
        super.onDestroyView();
    }

    private void initSwipeLayout() {
        mySwipeRefreshLayout = (MySwipeRefreshLayout)getView(R.id.category_refresh);
        mySwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        // The spinner is on from the start and stays on until getRListmodulesSuccess or
        // dissmissLoading turns it off.
        mySwipeRefreshLayout.setRefreshing(true);
        mySwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull always goes to the presenter and skips the cache.
                mPresenter.getlistmodulesWithNewWithSex("wanben",sex);
            }
        });
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_finish_book;
    }

    @Override
    protected void initData() {
        super.initData();
        try{
            // The cache read and the Gson parse run off the UI thread, and only the parsed bean is
            // handed to AppUtils.runOnUI.
            GeekThreadManager.getInstance()
                    .execute(new GeekThread(ThreadPriority.NORMAL) {
                        @Override
                        public void run() {
                            super.run();
                            // The cache key depends on this page's sex, as the presenter writes
                            // it, so each channel reads its own stored copy of the "wanben" modules.
                            String ss= ACache.get(MyApplication.getMyApplication()).getAsString("store_wanben"+("nv".equals(sex)?"false":"true"));
                            // An empty or absent cache entry posts nothing, which leaves the
                            // screen to the presenter request below.
                            if(!TextUtils.isEmpty(ss)){
                                final ListmodulesBean bean=new Gson().fromJson(ss,ListmodulesBean.class);
                                AppUtils.runOnUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (bean != null){
                                            FinishBookFragment.this.getRListmodulesSuccess(bean);
                                        }else{
                                            // Cached text that parses to null triggers another
                                            // presenter request, in addition to the one in the
                                            // finally block.
                                            mPresenter.getlistmodulesWithNewWithSex("wanben",sex);
                                        }
                                    }
                                });
                            }

                        }
                    }, ThreadType.NORMAL_THREAD);

        }catch (Exception e){
            e.printStackTrace();
        }finally {

            // The finally block requests fresh data even if scheduling the worker threw. The
            // cached bean is posted from another thread, so it is not ordered against the
            // presenter's reply, and whichever reaches getRListmodulesSuccess last fills the list.
            mPresenter.getlistmodulesWithNewWithSex("wanben",sex);
        }

    }

    @Override
    public void getError() {

    }

    private List<ListmodulesBean.DataBean.ContentBean> data;
    @Override
    public void getRListmodulesSuccess(ListmodulesBean model) {
        // The spinner is hidden 500 ms later rather than at once, posted through the layout
        // itself.
        mySwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mySwipeRefreshLayout.setRefreshing(false);
            }
        },500);
        showContextView();
        // Clearing first makes each result replace the previous one rather than append to it; for
        // example, modules holding 3 and 5 books give an 8-item list.
        data.clear();
        // If getData() or a module's content is null, the loop stops there with whatever was
        // already added, and the adapter is still notified.
        try {
            for (int i=0;i<model.getData().size();i++){

                data.addAll(model.getData().get(i).getContent());
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        System.out.println("分类数据更新了-->");
    }

    @Override
    public void dissmissLoading() {
        // Stops the spinner immediately, unlike the delayed stop on success.
        mySwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(MyApplication.getMyApplication(),msg);
    }

    @Override
    public void getFlowInformationSuccess(FlowBooksEntity model) {

    }

    @Override
    public void getBannerSuccess(BannerBean model) {

    }

    @Override
    public void getShopSuccess(ShopDataBean model) {

    }
    /**
     * Reads a text asset into one string, joining lines with no separator and trimming both ends.
     * Any IOException, including a missing asset, clears the partial content and yields an empty
     * string.
     */
    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        BufferedReader bf = null;
        try {
            bf = new BufferedReader(new InputStreamReader(
                    assetManager.open(fileName)));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }
}
