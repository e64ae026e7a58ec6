/*
 * Fetches everything a book detail screen shows, including book info, client-side book info,
 * recommendations, status, comments, the author's other books, chapter lists, order info and
 * favorites, and also sends a flower request. Each result goes to the matching BookDetailView.View
 * callback. getBookInfo, clientGetBookInfo and clientGetBookComment take an isNet flag. When it is
 * false, they read an ACache entry on a GeekThread and post the parsed bean to the UI thread, and
 * they go to the network only when the entry is empty. Each key is built from a request prefix,
 * the book id and a suffix chosen by the locale country. Network calls are Retrofit Singles
 * registered through addDisposable and composed with RxUtil helpers. The two book-info network
 * paths write their response back under the matching key for seven days. downloadchapterlist uses
 * a blocking OkHttp call on a GeekThread, and downloadChpList stores chapter rows through
 * DbSeeionHelper.
 */
package com.privatra.dny01.ui.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.AuthorOtherBook;
import com.privatra.dny01.entity.BookComment;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.BookStatus;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.RecommendBook;
import com.privatra.dny01.entity.SendZanSuccess;
import com.privatra.dny01.entity.db.BookChapter;
import com.privatra.dny01.exception.MessageEntity;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.BookDetailView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.HttpUtils;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class BookDetailPresenter extends RxPresenter<BookDetailView.View> implements BookDetailView.Presenter<BookDetailView.View> {

    @Override
    public void getBookInfo(String bookId, boolean isNet) {
        // isNet true bypasses the cache entirely. When it is false, the cache is tried first and
        // the network is used only on a miss.
        if (isNet) {
            getBookInfoInNet(bookId);
        } else {
            // The cache read and the Gson parse run on a GeekThread, and only the view callback is
            // posted to the UI thread through AppUtils.runOnUI.
            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    super.run();
                    Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                    String countryKey = "bookinfo_" + bookId;
                    // For bookId "123", a locale whose country equals SIMPLIFIED_CHINESE's country
                    // gives "bookinfo_123_jianti". Any other country, including an empty one,
                    // gives "bookinfo_123_fanti".
                    if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        countryKey += "_jianti";
                    } else {
                        countryKey += "_fanti";
                    }
                    String cacheStr = ACache.get(MyApplication.getMyApplication()).getAsString(countryKey);
                    if (!TextUtils.isEmpty(cacheStr)) {
                        Gson gson = new Gson();
                        final BookEntity bean = gson.fromJson(cacheStr, BookEntity.class);
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    // The cache path needs both bean and its data before calling
                                    // back. A cached chpid that is not numeric is refetched from
                                    // the network instead.
                                    if (bean != null && bean.getData() != null) {
                                        int chapterId;
                                        try {
                                            chapterId = Integer.parseInt(bean.getData().getChpid());
                                        } catch (NumberFormatException ex) {
                                            ex.printStackTrace();
                                            getBookInfoInNet(bookId);
                                            return;
                                        }
                                        mView.GetBookInfoSuccess(bean, chapterId);
                                    }
                                }
                            }
                        });
                    } else {
                        // On a miss, the network request is started from this worker thread. Its
                        // callbacks are delivered on whatever thread RxUtil.toSimpleSingle
                        // arranges.
                        getBookInfoInNet(bookId);
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }

    private void getBookInfoInNet(String bookId) {
        // The doOnSuccess consumer runs before the subscriber sees the bean, so the cache entry
        // exists by the time GetBookInfoSuccess fires. If the write throws, the Single fails and
        // the error consumer runs instead.
        addDisposable(RetrofitWithGsonHelper.getService().getBookInfo(bookId)
                .doOnSuccess(
                        new Consumer<BookEntity>() {
                            @Override
                            public void accept(final BookEntity entity) throws Exception {
                                Gson gson = new Gson();
                                String cacheStr = gson.toJson(entity);
                                Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                                String countryKey = "bookinfo_" + bookId;
                                if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                                    countryKey += "_jianti";
                                } else {
                                    countryKey += "_fanti";
                                }
                                // The key is rebuilt from the language at response time and must
                                // match the read side above. Entries live seven days.
                                ACache.get(MyApplication.getMyApplication()).put(countryKey, cacheStr, ACache.TIME_DAY * 7);
                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            // The network path does not null-check mView. A response without data,
                            // or a chpid that is not numeric, dismisses loading like the error
                            // consumer does.
                            String chpid = bean.getData() != null ? bean.getData().getChpid() : null;
                            int chapterId;
                            try {
                                // Integer.parseInt(null) throws NumberFormatException, so a
                                // response with no data block ends in the same catch as a
                                // non-numeric chpid such as "abc".
                                chapterId = Integer.parseInt(chpid);
                            } catch (NumberFormatException ex) {
                                mView.dissmissLoading();
                                ex.printStackTrace();
                                return;
                            }
                            mView.GetBookInfoSuccess(bean, chapterId);
                        },
                        e -> {
                            // Errors dismiss loading without any success callback, so the view
                            // keeps whatever it showed before.
                            mView.dissmissLoading();
                            e.printStackTrace();
                        }
                ));
    }

    @Override
    public void clientGetBookInfo(String bookId, boolean isNet) {
        // Same cache-or-network choice as getBookInfo, but the key prefix is "clientbookinfo_" and
        // the bean is passed on without a chapter-id check.
        if (isNet) {
            clientBookInfoInNet(bookId);
        } else {
            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    super.run();
                    Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                    String countryKey = "clientbookinfo_" + bookId;
                    if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        countryKey += "_jianti";
                    } else {
                        countryKey += "_fanti";
                    }
                    // For bookId "9" with a simplified-Chinese locale, the key read here is
                    // "clientbookinfo_9_jianti", the same key clientBookInfoInNet writes.
                    String cacheStr = ACache.get(MyApplication.getMyApplication()).getAsString(countryKey);
                    if (!TextUtils.isEmpty(cacheStr)) {
                        Gson gson = new Gson();
                        final ClientBookInfo bean = gson.fromJson(cacheStr, ClientBookInfo.class);
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    // The cache path does not dismiss loading, unlike the network
                                    // error path.
                                    mView.clientGetBookInfoSuccess(bean);
                                }
                            }
                        });
                    } else {
                        clientBookInfoInNet(bookId);
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }

    private void clientBookInfoInNet(String bookId) {
        addDisposable(RetrofitWithGsonHelper.getService().clientGetBookInfo(bookId)
                .doOnSuccess(
                        new Consumer<ClientBookInfo>() {
                            @Override
                            public void accept(final ClientBookInfo entity) throws Exception {
                                Gson gson = new Gson();
                                String cacheStr = gson.toJson(entity);
                                Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                                String countryKey = "clientbookinfo_" + bookId;
                                if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                                    countryKey += "_jianti";
                                } else {
                                    countryKey += "_fanti";
                                }
                                // This entry also lives seven days. A throwing write turns the
                                // Single into an error, which reaches the view as a null result.
                                ACache.get(MyApplication.getMyApplication()).put(countryKey, cacheStr, ACache.TIME_DAY * 7);
                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            mView.clientGetBookInfoSuccess(bean);
                        },
                        e -> {
                            // On failure the view first receives null through the success callback
                            // and then has loading dismissed, so clientGetBookInfoSuccess must
                            // accept a null bean.
                            mView.clientGetBookInfoSuccess(null);
                            mView.dissmissLoading();
                            e.printStackTrace();
                        }
                ));
    }


    @Override
    public void clientGetRecommendBook(String bookId) {
        // This fetch has no cache. Success goes straight to clientGetRecommendSuccess, and failure
        // only dismisses loading.
        addDisposable(RetrofitWithGsonHelper.getService().clientGetRecommendBook(bookId)
                .doOnSuccess(
                        new Consumer<RecommendBook>() {
                            @Override
                            public void accept(final RecommendBook entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            mView.clientGetRecommendSuccess(bean);
                        },
                        e -> {
                            mView.dissmissLoading();
                            e.printStackTrace();
                        }
                ));
    }

    @Override
    public void clientGetBookStatus(String bookId) {
        // Network-only like the recommendation fetch: success reaches clientGetBookStatusSuccess,
        // and failure only dismisses loading.
        addDisposable(RetrofitWithGsonHelper.getService().clientGetBookStatus(bookId)
                .doOnSuccess(
                        new Consumer<BookStatus>() {
                            @Override
                            public void accept(final BookStatus entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            mView.clientGetBookStatusSuccess(bean);
                        },
                        e -> {
                            mView.dissmissLoading();
                            e.printStackTrace();
                        }
                ));
    }

    @Override
    public void clientGetBookComment(String bookId, boolean isNet) {
        if (isNet) {
            clientGetBookCommentInNet(bookId);
        } else {
            GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                @Override
                public void run() {
                    super.run();
                    Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                    // The comment cache uses the prefix "clientGetBookComment_" with the same
                    // locale suffix. For bookId "5" with a non-simplified locale, the key is
                    // "clientGetBookComment_5_fanti".
                    String countryKey = "clientGetBookComment_" + bookId;
                    if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                        countryKey += "_jianti";
                    } else {
                        countryKey += "_fanti";
                    }
                    String cacheStr = ACache.get(MyApplication.getMyApplication()).getAsString(countryKey);
                    if (!TextUtils.isEmpty(cacheStr)) {
                        Gson gson = new Gson();
                        final BookComment bean = gson.fromJson(cacheStr, BookComment.class);
                        AppUtils.runOnUI(new Runnable() {
                            @Override
                            public void run() {
                                if (mView != null) {
                                    mView.clientGetBookCommentSuccess(bean);
                                }
                            }
                        });
                    } else {
                        clientGetBookCommentInNet(bookId);
                    }
                }
            }, ThreadType.NORMAL_THREAD);
        }
    }

    private void clientGetBookCommentInNet(String bookId) {
        // Unlike the two book-info fetches, this request stores nothing in ACache. The bean goes
        // to the view as received, and failure only dismisses loading.
        addDisposable(RetrofitWithGsonHelper.getService().clientGetBookComment(bookId)
                .doOnSuccess(
                        new Consumer<BookComment>() {
                            @Override
                            public void accept(final BookComment entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            mView.clientGetBookCommentSuccess(bean);
                        },
                        e -> {
                            mView.dissmissLoading();
                            e.printStackTrace();
                        }
                ));
    }

    @Override
    public void clientGetAuthorOtherBook(String authorNme) {
        // The author name is passed to the service as given, and the result goes to
        // clientGetAuthorOtherBookSuccess with no cache step.
        addDisposable(RetrofitWithGsonHelper.getService().clientGetAuthorOtherBook(authorNme)
                .doOnSuccess(
                        new Consumer<AuthorOtherBook>() {
                            @Override
                            public void accept(final AuthorOtherBook entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            mView.clientGetAuthorOtherBookSuccess(bean);
                        },
                        e -> {
                            mView.dissmissLoading();
                            e.printStackTrace();
                        }
                ));
    }

    @Override
    public void downloadchapterlist(final String bid, final String cid) {
        // The OkHttp call is executed synchronously, so it must stay on this GeekThread rather
        // than the UI thread.
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                MessageEntity messageEntity = new MessageEntity();
                // bid and cid must be non-null, since String.replace throws on a null replacement
                // before the try is reached. {download} is always filled with "N", and each "##"
                // in the template becomes "&".
                String url = Constant.downloadchapterlist.replace("{bid}", bid).replace("{cid}", cid).replace("{download}","N").replace("##", "&");
                Request request = new Request.Builder().url(url).build();
                Call call = HttpUtils.getOkhttpClick().newCall(request);
                try {
                    Response response = call.execute();
                    if (response.code() != HttpURLConnection.HTTP_OK) {
                        // On a non-200 response, the "hs_status" header becomes the message (null
                        // if the header is absent), and the view gets a null entity. This callback
                        // runs on the worker thread, not through runOnUI.
                        messageEntity.message = response.headers().get("hs_status");
                        if (mView != null)
                            mView.downloadchapterlistSuccess(null, messageEntity);
                        return;
                    }
                    // The whole body is parsed as a single ChapterEntity. An IO or parse exception
                    // is only logged, so the view then receives no downloadchapterlistSuccess
                    // call.
                    ChapterEntity dataEntity = new Gson().fromJson(response.body().string(), ChapterEntity.class);
                    if (mView != null) {
                        mView.downloadchapterlistSuccess(dataEntity, messageEntity);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Because this is in finally, loading is dismissed on the UI thread on every
                    // exit. That includes the early return after a non-200 code and any caught
                    // exception.
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.dissmissLoading();
                            }
                        }
                    });
                }
            }
        }, ThreadType.NORMAL_THREAD);
    }

    @Override
    public void sendZan(String uid, String bid, String flower) {
        addDisposable(RetrofitWithGsonHelper.getService().clientSendFlower(uid,bid,flower)
                .doOnSuccess(
                        new Consumer<SendZanSuccess>() {
                            @Override
                            public void accept(final SendZanSuccess entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            // Only a status of exactly 1 counts as success. Any other status is
                            // reported through sendZanError, the same callback used for network
                            // failures.
                            if (bean.getStatus()==1){
                                mView.sendZanSuccess(bean);
                            }else{
                                mView.sendZanError();
                            }
                        },
                        e -> {
                            mView.sendZanError();
                            e.printStackTrace();
                        }
                ));
    }

    public void getOrderInfo(String orderInfo) {
        // A null argument sends no request and produces no callback at all.
        if (orderInfo == null)
            return;
        addDisposable(RetrofitWithStringHelper.getService().getOrderInfo(orderInfo)
                .doOnSuccess(
                        new Consumer<String>() {
                            @Override
                            public void accept(final String entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        result -> {
                            // An empty body returns silently, so neither the order success
                            // callback nor the order error callback fires.
                            if (result.length() == 0)
                                return;
                            System.out.println("下单的时候返回数据" + result);
                            Gson gson = new Gson();
                            // A TypeToken over a non-generic class resolves to the same type as
                            // BookOrderEntity.class.
                            java.lang.reflect.Type type = new TypeToken<BookOrderEntity>() {
                            }.getType();
                            BookOrderEntity entity;
                            try {
                                entity = gson.fromJson(result, type);
                            } catch (JsonSyntaxException ex) {
                                ex.printStackTrace();
                                // A malformed body is only logged, and a body that parses to null
                                // is skipped by the check below, so neither case reaches the view.
                                return;
                            }
                            if (mView != null && entity != null) {
                                mView.getBookOrderSucess(entity);
                            }
                        },
                        e -> {
                            // Only a failed request reaches getBookOrderErro. Bad or empty
                            // response data ends silently above.
                            mView.getBookOrderErro();
                            e.printStackTrace();
                        }
                ));
    }

    public void getCollcetion(String info) {
        if (info == null)
            return;
        addDisposable(RetrofitWithStringHelper.getService().insertfav(info)
                .doOnSuccess(
                        new Consumer<String>() {
                            @Override
                            public void accept(final String entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        result -> {
                            if (result.length() == 0)
                                return;
                            Log.e("收藏返回数据", result);
                            try {
                                // Success requires only that "status" reads as an int and
                                // "message" as a string, with their values unused. For example,
                                // {"status":0,"message":"x"} reports true, while a body missing
                                // either field reports the data-error message.
                                JSONObject object = new JSONObject(result);
                                object.getInt("status");
                                object.getString("message");
                                if (mView != null) {
                                    mView.collectionResult(true, "");
                                }
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                                mView.collectionResult(false, MyApplication.getMyApplication().getString(R.string.api_data_error_msg));
                            }
                        },
                        e -> {
                            // Transport failures report the internet-error string, which the view
                            // can tell apart from the data-error string used above.
                            mView.collectionResult(false,MyApplication.getMyApplication().getString(R.string.api_internet_error_msg));
                            e.printStackTrace();
                        }
                ));
    }

    public void downloadChpList(final String bid) {
        // The raw response is stored by addToDb inside doOnSuccess, so a throw from the database
        // work fails the Single and is only logged by the error consumer. The success consumer
        // does nothing.
        addDisposable(RetrofitWithStringHelper.getService().getChapterList(bid)
                .doOnSuccess(
                        new Consumer<String>() {
                            @Override
                            public void accept(final String entity) throws Exception {
                                addToDb(bid, entity);
                            }
                        }
                )
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        result -> {
                        },
                        e -> {
                            e.printStackTrace();
                        }
                ));
    }

    /**
     * The raw JSON is saved as the book's catalog before parsing. It therefore stays stored even
     * if the parse fails, the loop below stops early, or the list is empty. Each parsed
     * ChapterEntity is mapped to a BookChapter, and the whole list is saved in one asynchronous
     * call.
     */
    private void addToDb(String bookId, String json) {
        Log.e("addToDb", "addToDb");
        DbSeeionHelper.getInstance().addBookCatalog(bookId, json);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<List<ChapterEntity>>() {
        }.getType();
        List<ChapterEntity> list = gson.fromJson(json, type);
        for (ChapterEntity entity : list) {
            // BookChapter takes its id from ID, so Chapter_ID is copied into ID first. A chapter
            // whose Chapter_ID is 42 is saved with id 42.
            entity.ID = entity.Chapter_ID;
        }
        List<BookChapter> bookChapterList = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                ChapterEntity remoteBookChapter = list.get(i);
                // The detach flag is checked before every item. Returning here skips
                // saveBookChaptersWithAsync, so none of this list's rows are saved.
                if (isDetachView) {
                    return;
                } else {
                    BookChapter chapter = new BookChapter(remoteBookChapter.ID, remoteBookChapter.ChapterName, remoteBookChapter.BookID, remoteBookChapter.IsVipChapter
                            , remoteBookChapter.Category_ID, remoteBookChapter.PreviousChapterId, remoteBookChapter.NextChapterId, remoteBookChapter.ChapterCategoryName, remoteBookChapter.IsOrder);
                    bookChapterList.add(chapter);
                }
            }
            // Only a non-empty list reaches the database, so an empty array stores the catalog
            // JSON but no chapter rows.
            DbSeeionHelper.getInstance().saveBookChaptersWithAsync(bookChapterList);
        }
    }

    //添加云书架
    public void cloudAddBook(int bookId) {
        // The numeric id is sent as its decimal string, for example 105 becomes "105". The reply
        // is ignored and errors are only logged, so the view never learns the outcome.
        String Bid = bookId + "";
        addDisposable(RetrofitWithStringHelper.getService().addbookbshelf(Bid)
                .doOnSuccess(
                        new Consumer<String>() {
                            @Override
                            public void accept(final String entity) throws Exception {

                            }
                        }
                )
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(
                        result -> {
                        },
                        e -> {
                            e.printStackTrace();
                        }
                ));
    }


}
