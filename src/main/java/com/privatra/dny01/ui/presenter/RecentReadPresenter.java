/*
 * Backs the recent-reading screen. It loads and deletes recent-read entries in the local database,
 * adds a book through insertfav and reports the outcome to joinShelf, adds a book through
 * addbookbshelf, and resolves a book's starting chapter id. Book details come from the Gson
 * service and are cached in ACache for a week, keyed by book id plus a suffix chosen from the
 * app's current country. getBookInfo reads that cache when told there is no network and falls back
 * to the server on a miss. Results reach the view through mView callbacks.
 */
package com.privatra.dny01.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.RecentReadView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class RecentReadPresenter extends RxPresenter<RecentReadView.View> implements RecentReadView.Presenter {


    @Override
    public void getRecentReadList() {
       // The database Single is composed and subscribed like the network calls. Success hands the
       // whole list to getRecentReadListSuccess, and any error goes to getDataError.
       addDisposable(  DbSeeionHelper.getInstance().getBookRecentWithSingle()
               .doOnSuccess(
                       new Consumer<List<BookBean>>() {
                           @Override
                           public void accept(List<BookBean> recommendMyItems) throws Exception {
                           }
                       }
               )
               .compose(RxUtil::toSimpleSingle)
               .subscribe(new Consumer<List<BookBean>>() {
           @Override
           public void accept(@NonNull  List<BookBean> recommendMyItems) {
               mView.getRecentReadListSuccess(recommendMyItems);
           }
       }, new Consumer<Throwable>() {
           @Override
           public void accept(@NonNull Throwable throwable) {
               mView.getDataError();
               throwable.printStackTrace();
           }
       }));
    }

    @Override
    public void deleteRecentRead(String bookName) {
        // The book name goes straight to DbSeeionHelper. No subscription is registered and the
        // view is not notified here.
        DbSeeionHelper.getInstance().deleteRecentRead(bookName);
    }

    /**
     * 添加到收藏
     *
     * @param bid
     */
    public void getCollcetion(String bid) {
        // A null bid returns before any request.
        if (bid == null)
            return;
        addDisposable(RetrofitWithStringHelper.getService()
                .insertfav(bid)
                .doOnSuccess(
                        new Consumer<String>() {
                            @Override
                            public void accept(String recommendMyItems) throws Exception {
                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String json) {
                        // An empty body returns with no joinShelf call.
                        if (json.length() == 0)
                            return;
                        Log.e("收藏返回数据", json);
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            int status = jsonObject.getInt("status");
                            // message is read before status is checked, so a reply without a
                            // message field throws even on success and ends in the catch below
                            // with the data-error text.
                            String message = jsonObject.getString("message");
                            // Status 1 is success; on any other status the server's message is
                            // handed on.
                            if ( mView!=null){
                                mView.joinShelf(status == 1, status == 1 ? bid : message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            mView.joinShelf(false,MyApplication.getMyApplication().getString(R.string.api_data_error_msg));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        // Network failures report false with the internet-error text.
                        mView.joinShelf(false,MyApplication.getMyApplication().getString(R.string.api_internet_error_msg));
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 获取书籍开始阅读的章节ID
     *
     * @param bid
     * @param hasNet
     */
    public void getBookInfo(final String bid, final boolean hasNet) {
        // With a network the cache is not read, and getBookInfoInNet both answers and refreshes
        // it. Without a network the cache lookup runs on a GeekThread worker.
        if (hasNet) {
            getBookInfoInNet(bid);
        } else {
            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    super.run();
                    Locale current = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                    String jianti_fanti = current.getCountry();
                    // This key must match the one built in getBookInfoInNet. For bid "42" under a
                    // country equal to Locale.SIMPLIFIED_CHINESE's it is "bookinfo_42_jianti";
                    // under any other country it is "bookinfo_42_fanti".
                    String keyName = "bookinfo_" + bid;
                    if (jianti_fanti.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        keyName = keyName + "_jianti";
                    } else {
                        keyName = keyName + "_fanti";
                    }
                    String cachedata = ACache.get(MyApplication.getMyApplication())
                            .getAsString(keyName);
                    if (!TextUtils.isEmpty(cachedata)) {
                        // Parsing happens on the worker thread; only the view call is posted to
                        // the UI thread through AppUtils.runOnUI.
                        final BookEntity bean = new Gson().fromJson(cachedata, BookEntity.class);
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null && bean != null && bean.getData()!=null) {
                                    // chpid must be decimal integer text for Integer.parseInt; the
                                    // bean and its data are null-checked first.
                                    mView.GetBookInfoSuccess(bean, Integer.parseInt(bean.getData().getChpid()));
                                }
                            }
                        });
                    } else {
                        // A cache miss goes to the network even though hasNet was false, so this
                        // request is started from the worker thread.
                        getBookInfoInNet(bid);
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }

    private void getBookInfoInNet(final String bid) {
        // doOnSuccess stores the reply before it is composed and delivered, so a reply is cached
        // even when the view is gone or its data is null.
        addDisposable(RetrofitWithGsonHelper.getService().getBookInfo(bid)
                .doOnSuccess(new Consumer<BookEntity>() {
                    @Override
                    public void accept(BookEntity datas) throws Exception {
                        String bookinfo = new Gson().toJson(datas);
                        Locale current = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                        // The country is read when the reply arrives, so the entry is stored under
                        // the key for the language current at that moment.
                        String jianti_fanti = current.getCountry();
                        String keyName = "bookinfo_" + bid;
                        if (jianti_fanti.equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                            keyName = keyName + "_jianti";
                        } else {
                            keyName = keyName + "_fanti";
                        }
                        // The time to live is one week.
                        ACache.get(MyApplication.getMyApplication()).put(keyName, bookinfo, ACache.TIME_DAY * 7);
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(new Consumer<BookEntity>() {
                    @Override
                    public void accept(@NonNull BookEntity bean) {
                        // getData() and mView are null-checked here, as on the cached path.
                        if (mView != null && bean != null && bean.getData() != null) {
                            mView.GetBookInfoSuccess(bean, Integer.parseInt(bean.getData().getChpid()));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }

    /**
     * 云添加书架
     */
    public void cloudAddBook(int bid) {
        // bid is sent as its decimal text. The call is composed with RxUtil.toNewThreadSingle
        // rather than toSimpleSingle; success does nothing further, and errors are only printed.
        addDisposable(RetrofitWithStringHelper.getService().addbookbshelf(bid + "")
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String datas) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(@NonNull String datas) {


                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }));
    }


}
