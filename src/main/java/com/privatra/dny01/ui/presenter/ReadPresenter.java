/*
 * Runs the reading screen's data work and reports each result to the attached view through mView.
 * It gets a book's chapter catalogue from the local database or the network, downloads chapter
 * bodies one after another into Base64-decoded files, and loads book info through a locale-keyed
 * cache with a network fallback. It also posts reading time signed with an MD5 over sorted
 * parameters, along with several fire-and-forget requests. Shared state is small: getListFromDb
 * stops a late catalogue failure from hiding a list already shown. mChapterSub and mChapterSub1
 * hold the two manually managed streams so that a restart or detachView can cancel them.
 */
package com.privatra.dny01.ui.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.Constant;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.BookOrderEntity;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.entity.db.BookChapter;
import com.privatra.dny01.entity.db.BookMark;
import com.privatra.dny01.exception.MessageEntity;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.ReadView;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.AppUtils;
import com.privatra.dny01.utils.Base64;
import com.privatra.dny01.utils.FileUtils;
import com.privatra.dny01.utils.LogUtils;
import com.privatra.dny01.utils.RxUtil;
import com.umeng.analytics.AnalyticsConfig;

import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

import retrofit2.Response;

/**
 * mView, isDetachView and addDisposable come from RxPresenter; requests passed to addDisposable
 * follow its lifecycle, while the two Subscription fields are cancelled here by hand.
 */
public class ReadPresenter extends RxPresenter<ReadView.View> implements ReadView.Presenter<ReadView.View> {

    /**
     * mChapterSub belongs to loadChapter's download stream and mChapterSub1 to clientDingyue's;
     * each is cancelled before a new stream of its kind starts and again in detachView.
     */
    private Subscription mChapterSub, mChapterSub1;
    /**
     * Relative directory prefix for chapter files; for book 12 and chapter 345 a body is written
     * as "book/12" plus file "345.sht".
     */
    private final static String Book_PATH = "book/";
    /**
     * Set to true once a catalogue has reached the view from either the database or the network;
     * nothing here resets it to false.
     */
    private boolean getListFromDb = false;

    @Override
    public void getChapterListFromService(String bookId) {
        addDisposable(RetrofitWithStringHelper.getService().getChapterList(bookId)
                .doOnSuccess(response -> {
                    addToDb(bookId, response);
                }).compose(RxUtil::toNewThreadSingle).subscribe(aBoolean -> {

                }, throwable -> {
                    LogUtils.e("是不是傻", getListFromDb + "----saddsaasd");
                    // With no catalogue from the database either, the page shows that it is empty.
                    if (!getListFromDb && mView != null) {
                        mView.setStatusError();
                    }
                    throwable.printStackTrace();
                }));
    }

    /**
     * A null bookId sends no request; an empty body or malformed JSON is dropped without telling
     * the view, while a request failure calls getBookOrderErro.
     */
    public void getOrderInfo(String bookId) {
        if (bookId == null) {
            return;
        }
        addDisposable(RetrofitWithStringHelper.getService().getOrderInfo(bookId).doOnSuccess((String response) -> {
        }).compose(RxUtil::toSimpleSingle).subscribe(s -> {
            if (s.length() == 0) {
                return;
            }
            System.out.println("下单的时候返回数据" + s);
            Gson gson = new Gson();
            BookOrderEntity bookOrderEntity;
            try {
                // Gson returns null for a body that is the JSON literal null, which the check
                // below filters out.
                bookOrderEntity = gson.fromJson(s, new TypeToken<BookOrderEntity>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
                return;
            }
            if (mView != null && bookOrderEntity != null) {
                mView.getBookOrderSucess(bookOrderEntity);
            }
        }, throwable -> {
            mView.getBookOrderErro();
            throwable.printStackTrace();
        }));
    }

    @Override
    public void getChapterListFromDB(String bookId) {
        addDisposable(DbSeeionHelper.getInstance().getBookCatalog(bookId)
                .compose(RxUtil::toSimpleSingle).subscribe((s, throwable) -> {
                    if (!TextUtils.isEmpty(s)) {
                        Gson gson = new Gson();
                        LogUtils.e("获取到数据库不为空", "获取到数据库不为空");
                        List<ChapterEntity> data = gson.fromJson(s, new TypeToken<List<ChapterEntity>>() {
                        }.getType());

                        for (ChapterEntity bean : data) {
                            // The stored JSON is the raw server response saved by addToDb, so ID
                            // must be filled from Chapter_ID again after every parse, as addToDb
                            // does.
                            bean.ID = bean.Chapter_ID;
                        }
                        LogUtils.e("获取到数据库不为空", data.size() + "");
                        if (mView != null) {
                            getListFromDb = true;
                            mView.getChapterListFromDBSuccess(data);
                        }
                    } else {
                        if (mView != null) {
                            LogUtils.e("获取到数据库为空", "获取到数据库为空");
                            mView.getChapterListFromDBSuccess(null);
                        }
                    }
                }));
    }

    /**
     * The response is stored unparsed first, so even a body that later fails to parse is kept. It
     * is then parsed, IDs are filled, the list is posted to the view, and finally it is converted
     * into BookChapter rows that are saved asynchronously.
     */
    private void addToDb(String bookId, String response) {
        LogUtils.e("addToDb", response);
        DbSeeionHelper.getInstance().addBookCatalog(bookId, response);
        Gson gson = new Gson();
        List<ChapterEntity> dataArr = gson.fromJson(response, new TypeToken<List<ChapterEntity>>() {
        }.getType());
        for (ChapterEntity bean : dataArr) {
            bean.ID = bean.Chapter_ID;
        }
        LogUtils.e("addToDb", dataArr.size() + "");
        // The view call is posted with AppUtils.runOnUI; the same dataArr object is read again
        // below to build the rows.
        AppUtils.runOnUI(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    getListFromDb = true;
                    mView.getChapterListFromNetSuccess(dataArr);
                }
            }
        });
        List<BookChapter> bookChapterList = new ArrayList<>();
        if (dataArr != null && dataArr.size() > 0) {
            for (int i1 = 0; i1 < dataArr.size(); i1++) {
                ChapterEntity bean = dataArr.get(i1);
                // Once the view has detached, row building stops and nothing is saved; rows built
                // before that point are dropped along with the list.
                if (isDetachView) {
                    return;
                }
                BookChapter beans = new BookChapter(bean.ID, bean.ChapterName, bean.BookID, bean.IsVipChapter, bean.Category_ID,
                        bean.PreviousChapterId, bean.NextChapterId, bean.ChapterCategoryName, bean.IsOrder);
                bookChapterList.add(beans);
            }
            LogUtils.e("beans:", "" + bookChapterList.size());

            DbSeeionHelper.getInstance().saveBookChaptersWithAsync(bookChapterList);
        }
    }

    @Override
    public void loadChapter(String bookId, List<ChapterEntity> bookChapters) {
        // start is the chapter count, so for three chapters requests 0, 1 and 2 are queued and
        // chapterNames holds the three names in the same order.
        int start = bookChapters.size();
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        List<Single<Response<String>>> chapterInfos = new ArrayList<>(bookChapters.size());
        Queue<String> chapterNames = new ArrayDeque<>(bookChapters.size());
        for (int i = 0; i < start; i++) {
            ChapterEntity bean = bookChapters.get(i);
            if (i == 0) {
                chapterInfos.add(RetrofitWithStringHelper.getService().getChapterInfo(bean.BookID, bean.Chapter_ID));
            } else {
                chapterInfos.add(RetrofitWithStringHelper.getService().getChapterInfo(bean.BookID, bean.Chapter_ID, "1"));
            }
            chapterNames.add(bean.ChapterName);

        }
        // Single.concat subscribes to each request only after the previous one has finished, so
        // bodies arrive in list order. There is no observeOn, so the callbacks below are not moved
        // to the main thread here; only the toasts are posted with runOnUI.
        Single.concat(chapterInfos)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Response<String>>() {
                    // Holds the name of the chapter currently expected. It is polled once here and
                    // again only after each successful chapter, so onError can tell whether
                    // anything has succeeded yet.
                    String chapterName = chapterNames.poll();

                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests every item at once; concat still runs them one at a time.
                        // Keeping s lets the next loadChapter or detachView cancel the stream.
                        s.request(Integer.MAX_VALUE);
                        mChapterSub = s;
                    }

                    @Override
                    public void onNext(Response<String> response) {
                        String chapterInfoBean = null;

                        chapterInfoBean = response.body();

                        // Statuses 1, 3 and 4 count only when the body is empty, while status 5
                        // applies even when there is a body. Each case returns without polling
                        // chapterName, so the expected name stays on the failed chapter.
                        if (TextUtils.isEmpty(chapterInfoBean) && Constant.HS_STATUS_1.equalsIgnoreCase(response.headers().get("hs_status"))) {
                            mView.finishChapterError(8);

                            return;
                        } else if (TextUtils.isEmpty(chapterInfoBean) && Constant.HS_STATUS_3.equalsIgnoreCase(response.headers().get("hs_status"))) {
                            System.out.println("chapterInfoBean执行了乐乐乐乐");
                            mView.finishChapterError(1000);

                            return;
                        } else if (TextUtils.isEmpty(chapterInfoBean) && Constant.HS_STATUS_4.equalsIgnoreCase(response.headers().get("hs_status"))) {
                            AppUtils.runOnUI(() -> Toast.makeText(MyApplication.getMyApplication(), "图书不存在", Toast.LENGTH_SHORT).show());

                            return;
                        } else if (Constant.HS_STATUS_5.equalsIgnoreCase(response.headers().get("hs_status"))) {
                            AppUtils.runOnUI(() -> Toast.makeText(MyApplication.getMyApplication(), "章节错误", Toast.LENGTH_SHORT).show());

                            return;
                        }
                        // A parse failure, or an exception from the file write or from
                        // finishChapter, is caught here and reported with code 6; the stream
                        // itself goes on to the next chapter.
                        try {
                            ChapterEntity chapterInfo = new Gson().fromJson(chapterInfoBean, new TypeToken<ChapterEntity>() {
                            }.getType());

                            downloadchapterlistSuccess(bookId, chapterInfo, null);
                            // 数据回调
                            mView.finishChapter();
                            chapterName = chapterNames.poll();
                        } catch (Exception e) {
                            System.out.println("yichang" + e.getMessage());
                            mView.finishChapterError(6);
                        }

                    }

                    @Override
                    public void onError(Throwable t) {

                        t.printStackTrace();
                        // Reports an error only while nothing has succeeded yet. With chapters A
                        // and B: if A fails, chapterName is still A and code 3 is sent; if A
                        // succeeds, the name moves to B, so a failure on B shows nothing.
                        if (bookChapters.get(0).ChapterName.equals(chapterName)) {
                            mView.finishChapterError(3);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void getTopNum(String bookId, String chapterId) {
        addDisposable(RetrofitWithStringHelper.getService().topnums(bookId, chapterId).compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {
                    if (s.length() == 0) {
                        return;
                    }
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        int status = jsonObject.getInt("status");
                        if (status == 0) {
                            return;
                        }
                        JSONObject data = (JSONObject) jsonObject.get("data");
                        mView.getTopNumSuccess(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                }));
    }

    @Override
    public void chapterClient(String bid, String cid) {
        addDisposable(RetrofitWithStringHelper.getService().counttip(bid, cid, "hit").compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                }, throwable -> {
                }));

    }

    /**
     * Decodes the Base64 Content and writes it to Book_PATH/bookId/ID.sht. The chapter is recorded
     * in the database only when WriteFile returns non-null, so a database row means the write
     * reported success. A null chapter or a decode failure returns without writing anything.
     */
    public void downloadchapterlistSuccess(String bookId, ChapterEntity chapter, MessageEntity result) {
        if (chapter != null) {
            chapter.ID = chapter.Chapter_ID;
            String filePath = Book_PATH + bookId;
            LogUtils.e("获取到章节信息", chapter.toString());

            String thisFiled = chapter.ID + ".sht";
            String path = filePath + "/" + thisFiled;
            ByteArrayInputStream inStream;
            try {
                byte[] bytes = Base64.decode(chapter.Content);
                inStream = new ByteArrayInputStream(bytes);
            } catch (Exception e) {
                return;
            }
            FileUtils fileUtils = new FileUtils();
            if (fileUtils.WriteFile(filePath, thisFiled, inStream) != null) {
                DbSeeionHelper.getInstance().insertChapterEntityToDB(chapter);
            }

        }

    }

    @Override
    public void detachView() {
        super.detachView();
        if (mChapterSub != null) {
            mChapterSub.cancel();
        }
        if (mChapterSub1 != null) {
            mChapterSub1.cancel();
        }
    }

    /**
     * When isNet is true the cache is skipped entirely; otherwise the cache is read on a
     * GeekThreadManager worker, a hit is parsed and posted to the view, and a miss falls through
     * to clientBookInfoInNet.
     */
    public void clientGetBookInfo(String bookId, boolean isNet, String bookidorname) {
        if (isNet) {
            clientBookInfoInNet(bookId, bookidorname);
            return;
        }
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                String cacheKey = "clientbookinfo_" + bookId;
                // The key ends in "_jianti" when the current locale's country matches that of
                // Locale.SIMPLIFIED_CHINESE and in "_fanti" otherwise, so book 42 gives
                // "clientbookinfo_42_jianti" or "clientbookinfo_42_fanti" and the two locale
                // groups never share an entry.
                if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    cacheKey = cacheKey + "_jianti";
                } else {
                    cacheKey = cacheKey + "_fanti";
                }
                final String bookInfoJson = ACache.get(MyApplication.getMyApplication()).getAsString(cacheKey);
                if (!TextUtils.isEmpty(bookInfoJson)) {
                    final ClientBookInfo bean = new Gson().fromJson(bookInfoJson, ClientBookInfo.class);
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            if (mView != null) {
                                mView.clientGetBookInfoSuccess(bean, bookidorname);
                            }
                        }
                    });
                } else {
                    clientBookInfoInNet(bookId, bookidorname);
                }
            }
        }, ThreadType.NORMAL_THREAD);

    }

    /**
     * doOnSuccess turns the typed result back into JSON and caches it under the same key
     * clientGetBookInfo reads. The key is worked out again when the response arrives, so a locale
     * change during the request stores the result under the new locale's key.
     */
    private void clientBookInfoInNet(String bookId, String bookidorname) {
        addDisposable(RetrofitWithGsonHelper.getService().clientGetBookInfo(bookId)
                .doOnSuccess(new Consumer<ClientBookInfo>() {
                    @Override
                    public void accept(ClientBookInfo bookEntity) throws Exception {
                        String bookinfoBean = new Gson().toJson(bookEntity);

                        Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                        String cacheKey = "clientbookinfo_" + bookId;
                        if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                            cacheKey = cacheKey + "_jianti";
                        } else {
                            cacheKey = cacheKey + "_fanti";
                        }
                        // 604800 is 7 × 24 × 3600, the number of seconds in a week.
                        ACache.get(MyApplication.getMyApplication()).put(cacheKey, bookinfoBean, 604800);
                    }
                }).compose(RxUtil::toSimpleSingle)
                .subscribe(bookEntity -> {

                    mView.clientGetBookInfoSuccess(bookEntity, bookidorname);
                }, throwable -> {
                    mView.dissmissLoading();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Cache-first, like clientGetBookInfo, but under the "bookinfo_" prefix. A cached entity whose
     * data or chpid is missing, or whose chpid does not parse as an int, throws inside the posted
     * runnable and triggers a network fetch from the catch.
     */
    public void getBookInfo(String bookId) {
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                String cacheKey = "bookinfo_" + bookId;
                if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    cacheKey = cacheKey + "_jianti";
                } else {
                    cacheKey = cacheKey + "_fanti";
                }
                final String bookInfoJson = ACache.get(MyApplication.getMyApplication()).getAsString(cacheKey);
                if (!TextUtils.isEmpty(bookInfoJson)) {
                    final BookEntity bean;

                    bean = new Gson().fromJson(bookInfoJson, BookEntity.class);
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mView != null) {
                                    mView.GetBookInfoSuccess(bean, Integer.parseInt(bean.getData().getChpid()));
                                }
                            } catch (Exception e) {
                                getBookInfoInNet(bookId);
                            }
                        }
                    });
                } else {
                    getBookInfoInNet(bookId);
                }
            }
        }, ThreadType.NORMAL_THREAD);

    }

    /**
     * Same cache key and fallback as getBookInfo, but results go to GetBookInfoSuccessWhenOpen,
     * and both fallbacks call getBookInfoInNetWhenOpen so the network result reaches that same
     * callback.
     */
    public void getBookInfoWhenOpen(String bookId) {
        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
            @Override
            public void run() {
                super.run();
                Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                String cacheKey = "bookinfo_" + bookId;
                if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                    cacheKey = cacheKey + "_jianti";
                } else {
                    cacheKey = cacheKey + "_fanti";
                }
                final String bookInfoJson = ACache.get(MyApplication.getMyApplication()).getAsString(cacheKey);
                if (!TextUtils.isEmpty(bookInfoJson)) {
                    final BookEntity bean;

                    bean = new Gson().fromJson(bookInfoJson, BookEntity.class);
                    AppUtils.runOnUI(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mView != null) {
                                    mView.GetBookInfoSuccessWhenOpen(bean, Integer.parseInt(bean.getData().getChpid()));
                                }
                            } catch (Exception e) {
                                getBookInfoInNetWhenOpen(bookId);
                            }
                        }
                    });
                } else {
                    getBookInfoInNetWhenOpen(bookId);
                }
            }
        }, ThreadType.NORMAL_THREAD);

    }

    /**
     * Network path for getBookInfoWhenOpen: it refreshes the shared "bookinfo_" cache entry. A bad
     * chpid in a fresh response is only logged, while a request failure dismisses the loading
     * state.
     */
    private void getBookInfoInNetWhenOpen(String bookId) {
        addDisposable(RetrofitWithGsonHelper.getService().getBookInfo(bookId)
                .doOnSuccess(new Consumer<BookEntity>() {
                    @Override
                    public void accept(BookEntity bookEntity) throws Exception {
                        String bookinfoBean = new Gson().toJson(bookEntity);

                        Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                        String cacheKey = "bookinfo_" + bookId;
                        if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                            cacheKey = cacheKey + "_jianti";
                        } else {
                            cacheKey = cacheKey + "_fanti";
                        }
                        ACache.get(MyApplication.getMyApplication()).put(cacheKey, bookinfoBean, 604800);
                    }
                }).compose(RxUtil::toSimpleSingle)
                .subscribe(bookEntity -> {
                    try {
                        mView.GetBookInfoSuccessWhenOpen(bookEntity, Integer.parseInt(bookEntity.getData().getChpid()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    mView.dissmissLoading();
                    throwable.printStackTrace();
                }));
    }

    /**
     * Network path for getBookInfo; apart from calling GetBookInfoSuccess, it matches
     * getBookInfoInNetWhenOpen, including the cache write.
     */
    private void getBookInfoInNet(String bookId) {
        addDisposable(RetrofitWithGsonHelper.getService().getBookInfo(bookId)
                .doOnSuccess(new Consumer<BookEntity>() {
                    @Override
                    public void accept(BookEntity bookEntity) throws Exception {
                        String bookinfoBean = new Gson().toJson(bookEntity);

                        Locale locale = Tools.getCurrentLanguage(MyApplication.getMyApplication());
                        String cacheKey = "bookinfo_" + bookId;
                        if (locale.getCountry().equals(Locale.SIMPLIFIED_CHINESE.getCountry())) {
                            cacheKey = cacheKey + "_jianti";
                        } else {
                            cacheKey = cacheKey + "_fanti";
                        }
                        ACache.get(MyApplication.getMyApplication()).put(cacheKey, bookinfoBean, 604800);
                    }
                }).compose(RxUtil::toSimpleSingle)
                .subscribe(bookEntity -> {
                    try {
                        mView.GetBookInfoSuccess(bookEntity, Integer.parseInt(bookEntity.getData().getChpid()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, throwable -> {
                    mView.dissmissLoading();
                    throwable.printStackTrace();
                }));
    }


    public void submitReadTime(int read_type, int bookId, int chapterId, long readTime, boolean isvip, String pagenum) {
        // Returning on bookId 0 also keeps the division below from dividing by zero.
        if (bookId == 0) {
            return;
        }
        // Integer division keeps the result only when it is even and otherwise marks it -1,
        // meaning the field is left out. chapterId 100 with bookId 50 gives 2, which is sent; 250
        // / 50 gives 5, which is odd and becomes -1. Anything below bookId gives 0, which is even
        // and sent as 0. In Java -3 % 2 is -1, so odd negatives are dropped too.
        int divisor = chapterId / bookId;
        if (divisor % 2 == 0) {
        } else {
            divisor = -1;
        }
        System.out.println("提交阅读时长提交:" + read_type + ",bid:" + bookId + ",cid:" + chapterId + ",time:" + readTime);
        //计算sign
        ArrayList<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new BasicNameValuePair("read_type", read_type + ""));
        pairs.add(new BasicNameValuePair("bid", bookId + ""));
        pairs.add(new BasicNameValuePair("chapterid", chapterId + ""));
        pairs.add(new BasicNameValuePair("read_time", readTime + ""));
        pairs.add(new BasicNameValuePair("pagenum", pagenum + ""));
        pairs.add(new BasicNameValuePair("is_auto", isvip ? "1" : "0"));
        if (divisor != -1) {
            pairs.add(new BasicNameValuePair("divisor", divisor + ""));
        }
        pairs.add(new BasicNameValuePair("channelname", AnalyticsConfig.getChannel(MyApplication.getMyApplication())));

        String nameValuePair = "SIGN_SALT_PLACEHOLDER";
        String parmString = getParmString(pairs);
        // The fixed suffix is appended after the trailing "&" of the sorted string; the sign pair
        // is added only after hashing, so it never signs itself.
        parmString = parmString + nameValuePair;
        System.out.println("请求阅读时长sign前-->" + getParmString(pairs) + "   divisor   " + divisor + "time-->" + readTime);
        String sign = Tools.Md5(parmString);
        System.out.println("请求阅读时长sign后-->" + sign + "time-->" + readTime);
        pairs.add(new BasicNameValuePair("sign", sign));
        // The two endpoints differ only in whether the divisor argument is sent, matching whether
        // divisor went into the signed pairs.
        if (divisor != -1) {
            addDisposable(RetrofitWithStringHelper.getService().jifenreadreward(read_type, bookId, chapterId, readTime, isvip ? "1" : "0", divisor + "", AnalyticsConfig.getChannel(MyApplication.getMyApplication()), sign, pagenum)
                    .doOnSuccess(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    })
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(s -> {
                        System.out.println("提交阅读时长返回" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            // getJSONObject and getString throw when "data", "num" or "type" is
                            // missing, and the catch then drops the reply; an empty num means no
                            // reward is reported.
                            JSONObject o = jsonObject.getJSONObject("data");
                            String b = o.toString();
                            if (b == null || b.length() == 0) {
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject(b);
                            String num = jsonObject1.getString("num");
                            String type = jsonObject1.getString("type");
                            if (num == null || num.length() == 0) {
                                return;
                            }
                            if (mView != null) {
                                mView.getRewardSucess(num, type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    }));
        } else {
            addDisposable(RetrofitWithStringHelper.getService().jifenreadrewardWith(read_type, bookId, chapterId, readTime, isvip ? "1" : "0", AnalyticsConfig.getChannel(MyApplication.getMyApplication()), sign, pagenum)
                    .doOnSuccess(new Consumer<String>() {
                        @Override
                        public void accept(String s) throws Exception {
                        }
                    })
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(s -> {
                        System.out.println("提交阅读时长返回" + s);
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            JSONObject o = jsonObject.getJSONObject("data");
                            String b = o.toString();
                            if (b == null || b.length() == 0) {
                                return;
                            }
                            JSONObject jsonObject1 = new JSONObject(b);
                            String num = jsonObject1.getString("num");
                            String type = jsonObject1.getString("type");
                            if (num == null || num.length() == 0) {
                                return;
                            }
                            if (mView != null) {
                                mView.getRewardSucess(num, type);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    }));
        }
    }

    /**
     * Names are sorted with String.compareTo, which compares UTF-16 code units, so uppercase
     * letters sort before lowercase. Each name is then paired with the first pair that carries it.
     * Example: bid=50, channelname=x, chapterid=100 gives "bid=50&channelname=x&chapterid=100&". A
     * repeated name appears twice, both times with the first value; the result always ends with
     * "&" and is "" for an empty list.
     */
    private static String getParmString(ArrayList<NameValuePair> nvps) {
        List<String> list = new ArrayList<>();
        //把对象中的名字取出添加到一个list列表中
        for (int i = 0; i < nvps.size(); i++) {
            list.add(nvps.get(i).getName());
        }
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String s, String t1) {

                return s.compareTo(t1);
            }
        }); //把list集合中的元素按名称排序

        String sign = "";

        //在循环当中按照排好序的名字去数据中读取对应的属性
        for (int i = 0; i < list.size(); i++) {
            String filedName = list.get(i);
            String fieldValue = "";

            for (int j = 0; j < nvps.size(); j++) {
                NameValuePair namevalue = nvps.get(j);
                if (filedName.equals(namevalue.getName())) {
                    fieldValue = namevalue.getValue();
                    break;
                }
            }
            //拼接排序后的参数值
            sign = sign + filedName + "=" + fieldValue + "&";
        }
        return sign;
    }

    public void getBookMarks(String activeUserId) {
        // Loads the given user's bookmarks from the database; an exception thrown by the view
        // callback is caught and logged rather than failing the stream.
        addDisposable(DbSeeionHelper.getInstance().getBooMarkets(activeUserId).doOnSuccess(new Consumer<List<BookMark>>() {
            @Override
            public void accept(List<BookMark> bookMarks) throws Exception {
            }
        }).compose(RxUtil::toSimpleSingle)
                .subscribe(bookMarkList -> {
                    try {
                        mView.getBookMarkSuccess(bookMarkList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, Throwable::printStackTrace));
    }

    public void clientDingyue(int bookId, int nextBookId) {
        // The one-element concat turns the Single into a Publisher, so its Subscription can be
        // stored in mChapterSub1 and cancelled by the next call or by detachView. On failure, null
        // goes to the same success callback, so the view must treat null as the error case.
        if (mChapterSub1 != null) {
            LogUtils.e("取消上次订阅任务", "取消上次订阅任务");
            mChapterSub1.cancel();
        }
        List<Single<String>> infos = new ArrayList<>();
        infos.add(RetrofitWithStringHelper.getService().clientDingYue(bookId + "", nextBookId + ""));
        Single.concat(infos).subscribeOn(Schedulers.io()).subscribe(new Subscriber<String>() {
            @Override
            public void onSubscribe(Subscription s) {
                mChapterSub1 = s;
                s.request(Integer.MAX_VALUE);
            }

            @Override
            public void onNext(String s) {

                mView.clientDingyueSuccess(s);
            }

            @Override
            public void onError(Throwable t) {
                t.printStackTrace();
                mView.clientDingyueSuccess(null);
            }

            @Override
            public void onComplete() {

            }
        });

    }



    public void cloudAddBook(String bookId) {
        // Fire-and-forget add to the shelf; only failures are logged.
        addDisposable(RetrofitWithStringHelper.getService().addbookbshelf(bookId + "")
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }

    public void pushUserBehavior(String activeUserinfoId, String bookId, String sortid) {
        // Null or empty bookId or sortid sends nothing; activeUserinfoId is passed on without any
        // check.
        if (bookId == null || sortid == null) {
            return;
        }
        if (sortid.length() == 0 || bookId.length() == 0) {
            return;
        }
        addDisposable(RetrofitWithStringHelper.getService().syncPushBooks(activeUserinfoId, bookId, sortid)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {

                    }
                })
                .compose(RxUtil::toNewThreadSingle)
                .subscribe(s -> {
                }, throwable -> {
                    throwable.printStackTrace();
                }));
    }
}
