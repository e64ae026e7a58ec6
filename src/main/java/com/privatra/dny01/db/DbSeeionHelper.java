/*
 * Wraps the app's local database session in one lazily created singleton that reads and writes
 * bookshelf entries, recent-read books, chapters and catalog text, search history, bookmarks,
 * download records, popup and share counters, and store orders. Most writes are queued on a new
 * asynchronous session with runInTx, so those methods return before the data is written. A few use
 * the session's synchronous runInTx or plain DAO calls and finish before returning. Several reads
 * return RxJava Singles whose query runs only on subscription. addToDownloadDb ties the pieces
 * together: it writes a download record, adds the book to the shelf, fetches the chapter list over
 * the network to store its catalog and chapters, and starts a zip download on a worker thread.
 * Failures are mostly logged and swallowed, and callers get null, an empty list or a default
 * value.
 */
package com.privatra.dny01.db;

import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.entity.BookEntity;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.DownloadEntity;
import com.privatra.dny01.entity.LocalBookEntityJson;
import com.privatra.dny01.entity.db.Book;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookCatelog;
import com.privatra.dny01.entity.db.BookChapter;
import com.privatra.dny01.entity.db.BookDownload;
import com.privatra.dny01.entity.db.BookMark;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.entity.db.JiangPinPop;
import com.privatra.dny01.entity.db.PopWindow;
import com.privatra.dny01.entity.db.PopwindowNumbers;
import com.privatra.dny01.entity.db.SearchHistory;
import com.privatra.dny01.entity.gen.BookBeanDao;
import com.privatra.dny01.entity.gen.BookCatelogDao;
import com.privatra.dny01.entity.gen.BookChapterDao;
import com.privatra.dny01.entity.gen.BookDao;
import com.privatra.dny01.entity.gen.BookDownloadDao;
import com.privatra.dny01.entity.gen.BookMarkDao;
import com.privatra.dny01.entity.gen.BookShelfDao;
import com.privatra.dny01.entity.gen.DaoSession;
import com.privatra.dny01.entity.gen.GoogleOrderEntityDao;
import com.privatra.dny01.entity.gen.JiangPinPopDao;
import com.privatra.dny01.entity.gen.PopWindowDao;
import com.privatra.dny01.entity.gen.PopwindowNumbersDao;
import com.privatra.dny01.entity.gen.SearchHistoryDao;
import com.privatra.dny01.entity.popupWindowEntity;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

//操作数据库的一些方法
public class DbSeeionHelper {
    /**
     * The session and every DAO below are fetched once, when the singleton is built, so
     * DaoDbHelper must already be able to hand out its session before the first getInstance call.
     * The methods below use these cached DAO fields and fresh mSession.getXxxDao() calls side by
     * side.
     */
    private  DaoSession mSession = DaoDbHelper.getInstance().getSession();
    private  BookChapterDao mBookChapterDao = mSession.getBookChapterDao();
    private  BookShelfDao mBookShelfDao = mSession.getBookShelfDao();
    private  BookDao mBookDao=mSession.getBookDao();
    private  BookCatelogDao mBookCatelogDao=mSession.getBookCatelogDao();
    private  SearchHistoryDao mSearchHistoryDao=mSession.getSearchHistoryDao();
    private JiangPinPopDao mJiangpinPopDao=mSession.getJiangPinPopDao();
    private PopWindowDao  popWindowDao=mSession.getPopWindowDao();
    private PopwindowNumbersDao popwindowNumbersDao=mSession.getPopwindowNumbersDao();
    private BookDownloadDao mBookDownloadDao=mSession.getBookDownloadDao();
    private GoogleOrderEntityDao mGoogleOrderEntityDao=mSession.getGoogleOrderEntityDao();
    //双检锁单例安全
    private static volatile DbSeeionHelper sInstance;
    /**
     * Private so that instances come only from getInstance, which keeps one helper and one set of
     * cached DAOs.
     */
    private DbSeeionHelper() {
    }
    /**
     * The first null check skips locking once the helper exists. The second check, inside the
     * lock, stops two threads that both saw null from each building a helper. The volatile field
     * makes the fully built object visible to the unlocked read.
     */
    public static DbSeeionHelper getInstance() {
        if (sInstance == null) {
            synchronized (DbSeeionHelper.class) {
                if (sInstance == null) {
                    sInstance = new DbSeeionHelper();
                }
            }
        }
        return sInstance;
    }


    //插入章节到数据库
    public void insertChapterEntityToDB(ChapterEntity chapterEntity){
        try{
            // The runnable is queued on a new asynchronous session and runs later on its worker
            // thread inside a transaction. This method returns before the row is written, and
            // exceptions thrown inside the runnable are kept by the async session rather than
            // reaching the catch below. Every later startAsyncSession().runInTx in this class
            // behaves the same way.
            mSession.startAsyncSession().runInTx(()->{
                // A null entity makes the queued transaction a no-op.
                if(chapterEntity!=null){
                    //获取bean
                    BookChapter bookChapter=new BookChapter(chapterEntity.ID,chapterEntity.ChapterName,chapterEntity.BookID,
                            chapterEntity.IsVipChapter,chapterEntity.Category_ID,chapterEntity.PreviousChapterId,
                            chapterEntity.NextChapterId,chapterEntity.ChapterCategoryName,chapterEntity.IsOrder);
                    //缓存章节数据
                    mSession.getBookChapterDao().insertOrReplaceInTx(bookChapter);
                }

            });
        }catch (Exception  e){
            ThrowableExtension.printStackTrace(e);
        }


    }
     //插入书籍到本地数据库
    public void insertBookEntityToDB(BookEntity book){
        try{
            mSession.startAsyncSession().runInTx(()->{
                if(book!=null){
                        BookEntity.DataBean bookEntity=book.getData();
                        // Numeric string fields are parsed with Integer.parseInt and widened to
                        // long, and an empty or null string becomes 0. For example, a category id
                        // of "12" stores 12 while "" stores 0. A non-numeric value, or a null
                        // getInfo(), throws inside the queued transaction and the book is not
                        // written. The current time is passed as the last argument.
                        Book book1=new Book(book.getData().ID,bookEntity.getName(),bookEntity.getAuthor(), bookEntity.getInfo().toString(),
                            (TextUtils.isEmpty(bookEntity.getCategoryID())?0L:Integer.parseInt(bookEntity.getCategoryID())),bookEntity.getIsFinished(),
                            bookEntity.getImageUrl(),bookEntity.getCategoryName(),(TextUtils.isEmpty(bookEntity.getSiteBookID())?0L:Integer.parseInt(bookEntity.getSiteBookID())),
                            (TextUtils.isEmpty(bookEntity.getChapterCount())?0L:Integer.parseInt(bookEntity.getChapterCount())),new Date());
                            //缓存书籍数据
                           mSession.getBookDao().insertOrReplaceInTx(book1);
                    }

            });
        }catch (Exception  e){
            ThrowableExtension.printStackTrace(e);
        }
    }


    //Rxjava异步获取数据
    public Single<List<BookShelf>> getBookShelfWithSingle() {
        try {
            // Single.create only wraps the query: nothing touches the database until something
            // subscribes. The list is then read on whichever thread the subscriber chose, ordered
            // by Readdate with the newest first.
            return Single.create(new SingleOnSubscribe<List<BookShelf>>() {
                @Override
                public void subscribe(SingleEmitter<List<BookShelf>> emitter) throws Exception {
                    List<BookShelf> list = mSession.getBookShelfDao().queryBuilder()
                            .orderDesc(BookShelfDao.Properties.Readdate).list();
                    emitter.onSuccess(list);
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        // null comes back only if building the Single itself throws, not when the later query
        // fails.
        return null;
    }



    //rxjava异步获取数据
    public Single<List<BookBean>> getBookRecentWithSingle() {
        try {
            // Same lazy pattern for the recent-read list that saveRecentBook fills, ordered by
            // Recenttime with the newest first.
            return Single.create(new SingleOnSubscribe<List<BookBean>>() {
                @Override
                public void subscribe(SingleEmitter<List<BookBean>> emitter) throws Exception {
                    List<BookBean> list = mSession.getBookBeanDao().queryBuilder()
                            .orderDesc(BookBeanDao.Properties.Recenttime).list();
                    emitter.onSuccess(list);
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    //判断书籍是否存在书架
    public List<BookShelf> getBookShelf(int bid){
        try{
            // Runs synchronously and matches on Bookid. An empty list means the book is not on the
            // shelf, and null means the query threw.
            List<BookShelf> list=mSession.getBookShelfDao().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bid)).list();
            return list;
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;

    }
    //获取书籍数据
    public List<BookShelf> getAllBookShelf(){
        try{
            // loadAll applies no ordering here. null comes back only on failure.
            List<BookShelf> list=mSession.getBookShelfDao().loadAll();

            return list;
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;

    }

    //添加到书架
    public void insertBookShelfToDB(BookEntity bookEntity) {
        try {
            // Runs synchronously on the caller's thread. It returns early when a shelf row with
            // this SiteBookID already exists, so repeated calls never add a second row for the
            // same book.
            List<BookShelf> list = mBookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookEntity.getData().SiteBookID)).list();
            if (list.size() > 0) {
                return;
            }
            Log.e("插入到本地数据", "插入到本地数据库");
            // SiteBookID serves as both the primary key and the book id. SiteBookID, Chpid and
            // ChapterCount must be numeric strings, or parseInt throws and the catch drops the
            // insert. The other positional arguments are fixed defaults: empty strings, zeros,
            // nulls, a 0f float and the "utf-8" encoding, with the current time as the date
            // argument.
            BookShelf bookShelf = new BookShelf(Long.valueOf(bookEntity.getData().SiteBookID), bookEntity.getData().getName(),
                    "", Integer.parseInt(bookEntity.getData().SiteBookID), Integer.parseInt(bookEntity.getData().getChpid()),
                    0, new Date(), "", 0f,
                    bookEntity.getData().getImageUrl(), 0, "utf-8",
                    0, null, Integer.parseInt(bookEntity.getData().getChapterCount()), null, 0, null, 0,bookEntity.getData().getInfo(),
                    0, 0, null, 0,0);
            // This is a plain insert rather than insertOrReplace, so the duplicate check above is
            // what keeps the key from clashing.
            mSession.getBookShelfDao().insert(bookShelf);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }
    /**
     * Overload for a locally parsed JSON book. It uses the same defaults as the BookEntity
     * version, but stores chapter id 0 and takes the chapter count as an int. It builds the row
     * before running the duplicate check.
     */
    public void insertBookShelfToDB(LocalBookEntityJson bookEntity) {
        try {
            Log.e("插入到本地数据", "插入到本地数据库");
            // Long.valueOf(Integer.parseInt(...)) gives the primary key the same numeric value as
            // the book id, so bid 1234 is stored with key 1234L and book id 1234.
            BookShelf bookShelf = new BookShelf(Long.valueOf(Integer.parseInt(bookEntity.getSiteBookID())), bookEntity.getName(),
                    "", Integer.parseInt(bookEntity.getSiteBookID()), 0,
                    0, new Date(), "", 0f,
                    bookEntity.getImageUrl(), 0, "utf-8",
                    0, null,bookEntity.getChapterCount(), null, 0, null, 0,bookEntity.getInfo(),
                    0, 0, null, 0,0);

            List<BookShelf> list = mBookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookEntity.getSiteBookID())).list();
            if (list.size() > 0) {
                return;
            }
            mSession.getBookShelfDao().insert(bookShelf);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }


    //异步更新章节数据
    public void updateChapter(ChapterEntity chapterEntity){
        try{
            // Same body as insertChapterEntityToDB. insertOrReplaceInTx writes the chapter whether
            // or not a row for it already exists, so an update of an unseen chapter inserts it.
            mSession.startAsyncSession().runInTx(()->{
                if(chapterEntity!=null){
                    //获取bean
                    BookChapter bookChapter=new BookChapter(chapterEntity.ID,chapterEntity.ChapterName,chapterEntity.BookID,
                            chapterEntity.IsVipChapter,chapterEntity.Category_ID,chapterEntity.PreviousChapterId,
                            chapterEntity.NextChapterId,chapterEntity.ChapterCategoryName,chapterEntity.IsOrder);
                    //缓存章节数据
                   mSession.getBookChapterDao().insertOrReplaceInTx(bookChapter);
                }

            });
        }catch (Exception  e){
            ThrowableExtension.printStackTrace(e);
        }
    }
     //添加目录 章节数据之前调用
    public void addBookCatalog(String bid,String catakog) {
        try{
            // Both the catalog key and its book id come from bid, so a second call for the same
            // book replaces the catalog text and add time instead of adding a row. bid must parse
            // as an int, or the queued transaction fails.
            mSession.startAsyncSession().runInTx(()->{
                BookCatelog bookCatelog = new BookCatelog();
                bookCatelog.setId(Long.parseLong(bid));
                bookCatelog.setAddtime(new Date());
                bookCatelog.setBookid(Integer.parseInt(bid));
                bookCatelog.setCatelogcontent(catakog);
                mSession.getBookCatelogDao().insertOrReplaceInTx(bookCatelog);
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //本地异步保存章节数据
    public void saveBookChaptersWithAsync(List<BookChapter> mChapter){
        // There is no try/catch here, so an error while starting the async session reaches the
        // caller. The whole list is written in one queued transaction, so either all chapters are
        // saved or none are.
        mSession.startAsyncSession().runInTx(()->{
            mSession.getBookChapterDao().insertOrReplaceInTx(mChapter);
        });
    }
    //获取书籍目录
    public Single<String> getBookCatalog(String bid){
        try{
          // Only the first matching catalog row is used. addBookCatalog keeps one row per book,
          // keyed by the book id. When nothing matches, the empty branch passes null to onSuccess.
          return  Single.create(new SingleOnSubscribe<String>() {
                @Override
                public void subscribe(SingleEmitter<String> emitter) throws Exception {
                    List<BookCatelog> list=mSession.getBookCatelogDao().queryBuilder().where(BookCatelogDao.Properties.Bookid.eq(bid)).build().list();
                    if(list!=null&&list.size()>0){
                        emitter.onSuccess(list.get(0).getCatelogcontent());
                    }else{
                        emitter.onSuccess(null);
                    }

                }
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    //保存最近阅读
    public void saveRecentBook(BookBean bookBean){
        // bookBean.toString() runs before the try, so the argument must not be null or the call
        // throws straight to the caller.
        Log.e("保存进度",bookBean.toString());


        try{
            mSession.startAsyncSession().runInTx(()->{
                // This is an upsert keyed on Bookid. update matches on the bean's own primary key,
                // so for an existing book the bean passed in must carry the key of the stored row.
                List<BookBean> ListBeans=mSession.getBookBeanDao().queryBuilder().where(BookBeanDao.Properties.Bookid.eq(bookBean.getBookid())).list();
                if(ListBeans.size()>0){//如果存在书则更新
                    Log.e("更新数据库","更新数据库");
                    mSession.getBookBeanDao().update(bookBean);
                }else{//如果不存在书籍判断数据库是否已经存在50书籍,存在50本书籍不再继续添加
                    Log.i("", "saveRecentBook: "+mSession.getBookBeanDao().queryBuilder().count());
                    // The recent-read table is capped at 50 rows. When count() is above 49 a new
                    // book is not inserted, the queued transaction ends here, and the image
                    // refresh below is skipped. For example, with 49 rows the 50th book goes in,
                    // but once there are 50 the next new book is dropped. Updates to books already
                    // stored are not affected.
                    if(mSession.getBookBeanDao().queryBuilder().count()>49){
                        return;
                    }else {
                        //直接添加
                        mSession.getBookBeanDao().insert(bookBean);
                    }
                }
                //判断是否保存成功
                BookBean book= mSession.getBookBeanDao().queryBuilder().where(BookBeanDao.Properties.Bookid.eq(bookBean.getBookid())).list().get(0);
                // The read-back row is only logged.
                Log.e("保存后的进度为:",book.toString());
                //判断名字是否存在 不存在重新从网络获取

                if(TextUtils.isEmpty(bookBean.getBookimg())) {
                    RetrofitWithGsonHelper.getService().getBookInfo(""+bookBean.getBookid())//书籍详情
                            .compose(RxUtil::toNewThreadSingle)
                            .subscribe(bookEntity -> {
                                bookBean.setBookimg(bookEntity.getData().getImageUrl());
                                bookBean.setBookname(bookEntity.getData().getName());
                                bookBean.setBookdesc(bookEntity.getData().getInfo());
                                mSession.getBookBeanDao().insertOrReplaceInTx(bookBean);
                            }, e ->
                                    ThrowableExtension.printStackTrace(e)
                            );
                }
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

    }

  //保存进度
    public void savePos(BookShelf bookEntity) {
        // Follows the same upsert, read-back and refresh flow as saveRecentBook, but for a shelf
        // row and with no cap on the row count. bookEntity must not be null, since toString runs
        // before the try.
        Log.e("保存进度", bookEntity.toString());
        try {
            mSession.startAsyncSession().runInTx(() -> {
                List<BookShelf> list = mSession.getBookShelfDao().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookEntity.getBookid())).list();
                if (list.size() > 0) {
                    Log.e("更新数据库", "更新数据库");
                    // update matches on the entity's own primary key, so the passed entity must
                    // carry the key of the stored shelf row.
                    mSession.getBookShelfDao().update(bookEntity);
                } else {
                    mSession.getBookShelfDao().insert(bookEntity);
                }
                //判断是否保存成功
                BookShelf book = mSession.getBookShelfDao().queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookEntity.getBookid())).list().get(0);
                Log.e("保存后的进度为:", book.toString());
                //判断名字是否存在 不存在重新获取
                if (TextUtils.isEmpty(bookEntity.getImageurl())) {
                    RetrofitWithGsonHelper.getService().getBookInfo("" + bookEntity.getBookid())//书籍详情
                            .compose(RxUtil::toNewThreadSingle)
                            .subscribe(bookEntity1 -> {
                                bookEntity.setImageurl(bookEntity1.getData().getImageUrl());
                                bookEntity.setBookname(bookEntity1.getData().getName());
                                bookEntity.setKeyinfor1(bookEntity1.getData().getInfo());
                                mSession.getBookShelfDao().insertOrReplaceInTx(bookEntity);
                            }, e ->
                                    ThrowableExtension.printStackTrace(e)
                            );
                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //删除已经收藏的书籍
    //参数为要删除的数据库对象
    public void deleteBookShelf(BookShelf book){
        try{
           // The shelf rows are deleted in one queued transaction. deleteCatelog is then called
           // straight away and queues its own separate transaction, so the shelf delete and the
           // catalog, chapter and download cleanup can succeed or fail independently.
           mSession.startAsyncSession().runInTx(()->{
                mSession.getBookShelfDao()
                        .deleteInTx(mSession.getBookShelfDao()
                                .queryBuilder()
                                .where(BookShelfDao.Properties.Bookid.eq(book.getBookid()))
                                .list());
            });
            deleteCatelog(""+book.getBookid());
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //删除最近阅读记录
    //参数为要删除的书id
    public void deleteRecentRead(String bid){
        try{
            // Uses the session's synchronous runInTx, so the recent-read rows for bid are gone by
            // the time this method returns.
            mSession.runInTx(()->{
                mSession.getBookBeanDao()
                        .deleteInTx(mSession.getBookBeanDao()
                                .queryBuilder()
                                .where(BookBeanDao.Properties.Bookid.eq(bid))
                                .list());
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //删除书籍目录、章节和下载记录
    public void deleteCatelog(String bid){
        try{
            Log.e("DeleteCatelog","删除书籍目录和章节名");
            // Catalog, chapter and download rows for the book are removed in one queued
            // transaction, so the three deletes commit together or roll back together. Matching is
            // by Bookid, so an empty table simply deletes nothing.
            mSession.startAsyncSession().runInTx(()->{
                List<BookCatelog> list=mSession.getBookCatelogDao().queryBuilder().where(BookCatelogDao.Properties.Bookid.eq(bid)).list();
                mSession.getBookCatelogDao().deleteInTx(list);
                List<BookChapter> chapterList=mSession.getBookChapterDao().queryBuilder().where(BookChapterDao.Properties.Bookid.eq(bid)).list();
                mSession.getBookChapterDao().deleteInTx(chapterList);
                List<BookDownload> downloadList=mSession.getBookDownloadDao().queryBuilder().where(BookDownloadDao.Properties.Bookid.eq(bid)).list();
                mSession.getBookDownloadDao().deleteInTx(downloadList);
            });

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //删除已经收藏的书籍
   //参数为要删除的书id
    public void deleteBookShelf(String bid){
        try{
            // Same flow as the BookShelf overload, keyed directly by the string id: a queued shelf
            // delete, then a separately queued deleteCatelog.
            mSession.startAsyncSession().runInTx(()->{
                mSession.getBookShelfDao()
                        .deleteInTx(mSession.getBookShelfDao()
                                .queryBuilder()
                                .where(BookShelfDao.Properties.Bookid.eq( bid))
                                .list());
            });
            deleteCatelog(""+bid);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //多选删除
    public void deleteMoreBookShelf(List<BookShelf> bookShelves){
        try{
            // Runs synchronously on the caller's thread. The selected shelf rows are deleted by
            // their keys in one transaction. Each entry that passes the check below then gets
            // deleteCatelog, which queues its own asynchronous transaction rather than joining
            // this one.
            mSession.runInTx(()->{
                mSession.getBookShelfDao().deleteInTx(bookShelves);
                for (int i = 0; i <bookShelves.size() ; i++) {
                    // Null entries and rows with book id 0 are skipped for catalog cleanup. The
                    // empty branch exists only to skip them.
                    if(bookShelves.get(i)==null||bookShelves.get(i).getBookid()==0){

                    }else{
                        deleteCatelog(""+bookShelves.get(i).getBookid());
                    }
                }
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
  //获取所有搜索历史
    public List<SearchHistory> getAllSearchHistory(){
      try{
            // Newest first by Insert_time. A failure yields an empty list rather than null.
            return mSession.getSearchHistoryDao().queryBuilder().orderDesc(SearchHistoryDao.Properties.Insert_time).build().list();
        }catch (Exception e){
          ThrowableExtension.printStackTrace(e);
      }
      return  new ArrayList<SearchHistory>();
    }
    //插入搜素历史
    public void insertSearchHistory(SearchHistory searchHistory){
        Log.e("插入数据","插入数据");
        try{
            // Runs synchronously. Before writing, the entry is matched against stored history: by
            // tag id plus related page when a tag id is present, otherwise by name. If a row
            // matches, its id is copied onto the new entry so insertOrReplaceInTx overwrites that
            // row instead of adding a duplicate. For example, searching the same name twice leaves
            // one row.
            mSession.runInTx(()->{
                if(!TextUtils.isEmpty(searchHistory.getTag_id())){

                    List<SearchHistory> historyList=mSession.getSearchHistoryDao().queryBuilder().where(SearchHistoryDao.Properties.Tag_id.eq(searchHistory.getTag_id())).where(SearchHistoryDao.Properties.Related_page.eq(searchHistory.getRelated_page())).build().list();

                    if(historyList.size()>0){
                        searchHistory.setId(historyList.get(0).getId());
                    }
                }else{

                    List<SearchHistory> historyList=mSession.getSearchHistoryDao().queryBuilder().where(SearchHistoryDao.Properties.Name.eq(searchHistory.getName())).build().list();
                    if(historyList.size()>0){
                        searchHistory.setId(historyList.get(0).getId());
                    }
                }
                mSession.getSearchHistoryDao().insertOrReplaceInTx(searchHistory);
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //清空搜索历史
    public void clearSearchHistory(){
        try{
            mSession.startAsyncSession().runInTx(()->{
                // Every search history row is removed in a queued transaction.
                mSession.getSearchHistoryDao().deleteAll();
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
  //设置分享数据
    public void setShared(String number,String day){
        try{
            mSession.startAsyncSession().runInTx(()->{
                // Keeps one row per number. An existing row's id is reused so insertOrReplace
                // overwrites it, and day is always replaced with the argument. The first call for
                // a number stores share_times 0, and each later call stores the previous value
                // plus 1, so three calls give 0, 1 and then 2. pop_times is not set on the new
                // object, so an overwritten row takes whatever a fresh JiangPinPop holds for it.
                List<JiangPinPop> list1=mSession.getJiangPinPopDao().queryBuilder().where(JiangPinPopDao.Properties.Number.eq(number)).list();
                JiangPinPop jiangPinPop=new JiangPinPop();
                jiangPinPop.setDay(day);
                jiangPinPop.setNumber(number);

                if(list1!=null&&list1.size()>0){
                    jiangPinPop.setId(list1.get(0).getId());
                    jiangPinPop.setShare_times(list1.get(0).getShare_times()+1);
                }else{
                    jiangPinPop.setShare_times(0);
                }
                mSession.getJiangPinPopDao().insertOrReplace(jiangPinPop);
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
   //判断是否有弹窗
    public boolean canPop(String number,String day){
        try{
            // Runs synchronously. With no row for number, the popup may show. With a row, it is
            // blocked once share_times is above 0 or pop_times has reached 3; otherwise it shows
            // only when the stored day differs from day. For example, with share_times 0,
            // pop_times 2, stored day "a" and day "b" the result is true, while the same day gives
            // false. Any exception returns false.
            List<JiangPinPop> list=mSession.getJiangPinPopDao().queryBuilder().where(JiangPinPopDao.Properties.Number.eq(number)).list();
            if(list.size()>0){

                if(list.get(0).getShare_times()>0||list.get(0).getPop_times()>=3){
                    return false;
                }else {

                    if(!day.equals(list.get(0).getDay())){

                         return true;

                       }
                    else {
                        return false;

                    }
                }
            }
            else{
                return true;
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

             return false;
    }
   //记录弹窗次数
    public void goPop(String number,String day){

        try{

            // Runs synchronously, with no transaction. Like setShared, it keeps one row per number
            // and stores day as the last popup day. That day is what canPop compares against, so a
            // popup recorded today blocks another one today.
            List<JiangPinPop> list1=mSession.getJiangPinPopDao().queryBuilder().where(JiangPinPopDao.Properties.Number.eq(number)).list();
            JiangPinPop jiangPinPop=new JiangPinPop();
            jiangPinPop.setDay(day);
            jiangPinPop.setNumber(number);

            // The new count is 1 plus the stored pop_times. For example, a stored 2 becomes 3,
            // which makes canPop return false from then on.
            int pop_times=1;
            if(list1.size()>0){
                pop_times+=list1.get(0).getPop_times();
            }
            // pop_times is only written when a row already exists. A first-seen number gets a new
            // row with share_times 0 and pop_times left at the default of a fresh JiangPinPop.
            if(list1!=null&&list1.size()>0){
                jiangPinPop.setId(list1.get(0).getId());
                jiangPinPop.setPop_times(pop_times);
            }else{
                jiangPinPop.setShare_times(0);
            }
            mSession.getJiangPinPopDao().insertOrReplace(jiangPinPop);
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

    }
//判断需要弹出窗口

    public popupWindowEntity getPopupWindow(String type){

        try
        {   List<PopWindow> list=popWindowDao.queryBuilder().where(PopWindowDao.Properties.Type.eq(type)).list();
            if(list!=null&&list.size()>0){
            popupWindowEntity popupWindowEntity=new popupWindowEntity();
                popupWindowEntity.cycle=list.get(0).getCycle();
                popupWindowEntity.lasttime=list.get(0).getLasttime();
                popupWindowEntity.title=list.get(0).getTitle();
                popupWindowEntity.type=type;
                return popupWindowEntity;
            }
        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
           return  null;
        }

        return new popupWindowEntity();
    }
    //存储弹窗配置
    public void setPoupConfig(String type,String title,int cycle,String lastTime){
        try{
            Log.e("保存","保存");
            mSession.startAsyncSession().runInTx(()->{
                // Keeps one PopWindow row per type. An existing row's id is reused so
                // insertOrReplace overwrites cycle, type, last time and title in one write, while
                // a new type is inserted with no id set.
                PopWindow popWindow=new PopWindow();
                List<PopWindow> list=popWindowDao.queryBuilder().where(PopWindowDao.Properties.Type.eq(type)).list();

                if(list!=null&&list.size()>0){

                    popWindow.setId(list.get(0).getId());
                }
                popWindow.setCycle(cycle);
                popWindow.setType(type);
                popWindow.setLasttime(lastTime);
                popWindow.setTitle(title);
                Log.e("保存","保存");
                popWindowDao.insertOrReplace(popWindow);
            });
        }catch (Exception e){

            ThrowableExtension.printStackTrace(e);
        }
    }
    //获取弹窗显示次数
    public int getPopWindowNumbers(String time){
        try
        {
            // Runs synchronously. It returns the stored count for the day, 0 when no row exists
            // for that day, and 1000 when the query throws.
            List<PopwindowNumbers> list=popwindowNumbersDao.queryBuilder().where(PopwindowNumbersDao.Properties.Day.eq(time)).list();

            if(list!=null&&list.size()>0){

                return list.get(0).getNumber();
            }

        }
        catch (Exception e)
        {
            ThrowableExtension.printStackTrace(e);
            return 1000;
        }
        return 0;
    }
      //获取弹窗列表

    public List<PopWindow> getPopConfigList() {
        try {

            // Returns every popup configuration row, or null on failure.
            List<PopWindow> list=popWindowDao.loadAll();
            return list;
        }
        catch (Exception e) {

            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
    //显示记录
    public void savePopWindowNumbers(String time){

        try{
            mSession.startAsyncSession().runInTx(()->{
                PopwindowNumbers popwindowNumbers=new PopwindowNumbers();
                // The new count is the stored count plus 1, read through getPopWindowNumbers on
                // this worker thread. For example, a stored 2 becomes 3, and a day with no row
                // becomes 1. If that read throws, it yields 1000 and 1001 is written. Errors in
                // the rest of this method are dropped without logging.
                final int number=getPopWindowNumbers(time)+1;
                List<PopwindowNumbers> list=popwindowNumbersDao.queryBuilder().where(PopwindowNumbersDao.Properties.Day.eq(time)).list();

                // An existing row for the day keeps its id so insertOrReplace overwrites it.
                // Otherwise the row is written with no id set.
                if(list!=null&&list.size()>0){

                    popwindowNumbers.setDay(time);
                    popwindowNumbers.setId(list.get(0).getId());
                    popwindowNumbers.setNumber(number);
                    popwindowNumbersDao.insertOrReplace(popwindowNumbers);
                }
                else{
                    popwindowNumbers.setDay(time);

                    popwindowNumbers.setNumber(number);
                    popwindowNumbersDao.insertOrReplace(popwindowNumbers);
                }
            });
        }catch (Exception e){

        }
    }
    //存储弹出窗口显示刷新数据
    public void setLastPopuptime(String type,String lastTime){
        try {
            mSession.startAsyncSession().runInTx(()->{
                // Only type, last time and, for an existing row, title are set on the new object.
                // cycle is not copied, so overwriting a row stores whatever cycle a fresh
                // PopWindow holds instead of the value setPoupConfig saved.
                PopWindow popWindow=new PopWindow();
                List<PopWindow> list=popWindowDao.queryBuilder().where(PopWindowDao.Properties.Type.eq(type)).list();

                if(list!=null&&list.size()>0){

                    popWindow.setId(list.get(0).getId());
                    popWindow.setTitle(list.get(0).getTitle());
                }
                popWindow.setType(type);
                popWindow.setLasttime(lastTime);
                popWindowDao.insertOrReplace(popWindow);

            });
        }catch (Exception e){

        }

    }
    /**
     * Called from addToDownloadDb's doOnSuccess with the raw chapter-list JSON. It first queues
     * the text as the book's catalog, then parses it into ChapterEntity objects and queues all
     * chapters through saveBookChaptersWithAsync. The two writes go through separate async
     * sessions.
     */
    private void addToDb(String bookid, String s) {
        Log.e("addToDb", "addToDb");
        getInstance().addBookCatalog(bookid, s);

        Gson gson = new Gson();
        List<ChapterEntity> mChapter = gson.fromJson(s, new TypeToken<List<ChapterEntity>>() {
        }.getType());
        for (ChapterEntity chapterEntity : mChapter) {
            // BookChapter takes ID as its first argument, so the chapter id in the JSON's
            // Chapter_ID field is moved into ID before the rows are built.
            chapterEntity.ID = chapterEntity.Chapter_ID;
        }
        List<BookChapter> list = new ArrayList<>();
        if (mChapter != null && mChapter.size() > 0) {
            for (int i = 0; i < mChapter.size(); i++) {
                ChapterEntity chapterEntity=mChapter.get(i);
                list.add(new BookChapter(chapterEntity.ID, chapterEntity.ChapterName,
                        chapterEntity.BookID, chapterEntity.IsVipChapter,
                        chapterEntity.Category_ID, chapterEntity.PreviousChapterId,
                        chapterEntity.NextChapterId, chapterEntity.ChapterCategoryName,
                        chapterEntity.IsOrder));
            }
            getInstance().saveBookChaptersWithAsync(list);
        }
    }

    //加到下载目录
    public void addToDownloadDb(final BookEntity bookEntity,final boolean onlyfree,final int cid) {
        try {
            // The whole body runs on the async worker inside one queued transaction, including
            // building the network request and starting the download thread. Only database calls
            // made on this thread share the transaction.
            mSession.startAsyncSession().runInTx(() -> {
                //设置整本书

                if (bookEntity.getData().getName() != null) {
                    //判断当前书籍是否在下载队列
                    DownloadEntity downloadEntity = getDownLoadEntity(bookEntity.getData().getSiteBookID());
                    // Books without a name are ignored entirely.
                    Log.e("添加到下", bookEntity.getData().getName());
                    if (downloadEntity != null) {
                        // Records downloading, paused or failed are deleted before the record is written
                        // again. The delete and setDownload both run right away on this thread.
                        if (downloadEntity.getStatus() == DownloadEntity.DOWNLOADING || downloadEntity.getStatus() == DownloadEntity.PAUSE || downloadEntity.getStatus() == DownloadEntity.ERROR) {
                            Log.e("该书正在下载", "书籍正在下载");
                            mBookDownloadDao.deleteByKey(Long.parseLong(bookEntity.getData().getSiteBookID()));
                        } }
                    // The download record is written with total 1, now 0 and finish 2, with
                    // onlyfree stored as 1 or 0. If the chapter-list request fails, the error
                    // callback rewrites the same record with finish 3.
                    setDownload(bookEntity.getData().getSiteBookID(), 1, 0, bookEntity.getData().getName(),2,onlyfree?1:0);


                    //添加到书架数据库
                    insertBookShelfToDB(bookEntity);

                    //获取目录 请求成功之后 缓存到数据库
                    RetrofitWithStringHelper.getService().getChapterList(bookEntity.getData().getSiteBookID())
                            .doOnSuccess(new Consumer<String>() {
                                // doOnSuccess stores the catalog and chapters before the
                                // subscriber sees the result. compose then applies the schedulers
                                // set by RxUtil.toNewThreadSingle, so the request and this
                                // callback run on the threads it chooses rather than in the
                                // surrounding transaction.
                                @Override
                                public void accept(String s) throws Exception {
                                    addToDb(bookEntity.getData().getSiteBookID(), s);
                                }
                            })
                            .compose(RxUtil::toNewThreadSingle)
                            .subscribe(s -> {

                            }, e -> {
                                // A failed chapter-list request rewrites the download record with
                                // finish 3. The success subscriber above does nothing further.
                                setDownload(bookEntity.getData().getSiteBookID(), 1, 0, bookEntity.getData().getName(),3,onlyfree?1:0);
                                ThrowableExtension.printStackTrace(e);
                            });

                    //下载模块
                    GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                                                                @Override
                                                                public void run() {
                                                                    super.run();

                                                                    Tools.downloadZip(bookEntity,onlyfree,cid);
                                                                }
                                                            }, ThreadType.NORMAL_THREAD

                    );
                }
            });

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            System.out.println("下载异常" + e.getMessage());
        }
    }


    //设置下载队列
    public void setDownload(String bid, int total, int now, String bookname,int finish,int onlyfree) {
        try {
            // Runs synchronously on the caller's thread, which is why addToDownloadDb can call it
            // from inside its queued transaction. bid must parse as an int, or the catch drops the
            // write.
            BookDownload bookDownload = new BookDownload();
            bookDownload.setBookid(Integer.parseInt(bid));
            bookDownload.setTotalnum(total);
            bookDownload.setNownum(now);
            bookDownload.setBookname(bookname);
            bookDownload.setFinish(finish);
            bookDownload.setOnlyfree(onlyfree);
            Log.e("tianjiadaoshujuku",bookDownload.toString());
            List<BookDownload> list = mBookDownloadDao.queryBuilder().where(BookDownloadDao.Properties.Bookid.eq(Integer.parseInt(bid))).list();

            // If a record already exists for the book it is updated through update, which matches
            // on the object's primary key; otherwise the record is inserted.
            if (list.size()>0) {
                //更新数据库
                mBookDownloadDao.update(bookDownload);
            } else {
                //插入数据库
                mBookDownloadDao.insert(bookDownload);
            }
            //读取保存后的数据
            DownloadEntity downloadEntity=getDownLoadEntity(bid);
            System.out.println("tianjiadaoshujuku取--"+downloadEntity.toString());

        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    //设置下载队列
    public void setDownload(int bid, int total, int now, String bookname,String nextChapterid,int onlyfree){
        try{
            // Asynchronous variant of the String overload. It stores the next chapter id instead
            // of a finish value and leaves finish unset on the new object. Errors are dropped
            // without logging.
            mSession.startAsyncSession().runInTx(()->{
                BookDownload bookDownload=new BookDownload();
                bookDownload.setBookid(bid);
                bookDownload.setTotalnum(total);
                bookDownload.setNownum(now);
                bookDownload.setBookname(bookname);
                bookDownload.setNextChapterId(nextChapterid);
                bookDownload.setOnlyfree(onlyfree);
                List<BookDownload> list=mBookDownloadDao.queryBuilder().where(BookDownloadDao.Properties.Bookid.eq(bid)).list();

                if(list.size()>0){
                    //更新数据库
                    mBookDownloadDao.update(bookDownload);
                }else{
                    //插入数据库
                    mBookDownloadDao.insert(bookDownload);
                }

            });
        }catch (Exception e){

        }
    }



    //删除下载记录
    public void deleteDownload(String bookid){
        try{
            mSession.startAsyncSession().runInTx(()->{
                // bookid is parsed as the primary key of the download row, so a non-numeric id
                // fails inside the queued transaction.
                mBookDownloadDao.deleteByKey(Long.parseLong(bookid));
            });
        }catch (Exception e){
            Log.e("删除书失败","删除失败");
            ThrowableExtension.printStackTrace(e);
        }
    }
    //获取下载实体

    public DownloadEntity getDownLoadEntity(String bid){
        Log.e("dasadsdas","dasdsadsaads");
        // Returns null when no record matches or the query fails. Because the return sits in
        // finally, any exception thrown in the try ends with that null instead of propagating.
        DownloadEntity downloadEntity=null;
        try {
            List<BookDownload> list=mBookDownloadDao.queryBuilder().where(BookDownloadDao.Properties.Bookid.eq(bid)).list();
            if(list!=null&&list.size()>0){
                downloadEntity=new DownloadEntity();
                // Only the first matching row is copied, including next chapter id and onlyfree.
                downloadEntity.setBookid((int)list.get(0).getBookid());
                downloadEntity.setTotalnum(list.get(0).getTotalnum());
                downloadEntity.setNownum(list.get(0).getNownum());
                downloadEntity.setFinish(list.get(0).getFinish());
                downloadEntity.setBookname(list.get(0).getBookname());
                downloadEntity.setNextChapterId(list.get(0).getNextChapterId());
                downloadEntity.setOnlyfree(list.get(0).getOnlyfree());
                Log.e("dasadsda大大撒上点s",downloadEntity.toString());
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }finally {
            return downloadEntity;
        }

    }
    //设置下载状态
    public void setDownloadStatus(String bid,int finish){
      try{

          // Loads the stored record and changes only finish, so counts, name and next chapter id
          // stay as they are. A missing record is left alone, and errors are dropped without
          // logging.
          mSession.startAsyncSession().runInTx(()->{
              List<BookDownload> list=mBookDownloadDao.queryBuilder().where(BookDownloadDao.Properties.Bookid.eq(bid)).list();
              if(list.size()>0){
                  BookDownload bookDownload=list.get(0);
                  bookDownload.setFinish(finish);
                  mBookDownloadDao.update(bookDownload);
              }
          });
        }catch (Exception e){
      }
    }
    //插入单章章节
    public void insertChapter(ChapterEntity entity){
        try{
            // Like updateChapter, but without a null check on entity, and it uses the cached
            // chapter DAO's insertOrReplace inside the queued transaction.
            mSession.startAsyncSession().runInTx(()->{
                BookChapter chapter=new BookChapter(entity.ID, entity.ChapterName, entity.BookID,
                        entity.IsVipChapter, entity.Category_ID, entity.PreviousChapterId,
                        entity.NextChapterId, entity.ChapterCategoryName, entity.IsOrder);
                mBookChapterDao.insertOrReplace(chapter);
            });
        }catch (Exception e){

        }
    }
     //获取下载队列
    public List<DownloadEntity> getDownloadList(int type){
        try {
            Cursor cursor=null;
            // type selects the raw SQL: 0 returns unfinished records (nownum < totalnum), 1
            // returns finished ones (nownum >= totalnum), and 2 returns all records, each ordered
            // by bookid. Any other value leaves cursor null, getCount throws, and the catch
            // returns an empty list.
            switch (type){
                case  0:
                     cursor= mSession.getDatabase().rawQuery("select * from book_download where nownum < totalnum order by bookid",null);
                     break;
                case 1:
                     cursor= mSession.getDatabase().rawQuery("select * from book_download where nownum >= totalnum order by bookid",null);
                     break;
                case 2:
                     cursor= mSession.getDatabase().rawQuery("select * from book_download order by bookid",null);
                     break;
                default:
                    break;
            }

            List<DownloadEntity> information = new ArrayList<>();
            if(cursor.getCount()>0){
                while (cursor.moveToNext()){
                    DownloadEntity data = new DownloadEntity();
                    // Only bookid, totalnum, nownum, finish and bookname are read here. Unlike
                    // getDownLoadEntity, next chapter id and onlyfree stay unset on these
                    // entities.
                    data.setBookid(cursor.getInt(cursor.getColumnIndex("bookid")));
                    data.setTotalnum(cursor.getInt(cursor.getColumnIndex("totalnum")));
                    data.setNownum(cursor.getInt(cursor.getColumnIndex("nownum")));
                    data.setFinish(cursor.getInt(cursor.getColumnIndex("finish")));
                    data.setBookname(cursor.getString(cursor.getColumnIndex("bookname")));
                    // A record whose counts are equal but whose finish is not 1 gets a queued
                    // setDownloadStatus to 1. The entity added to the list still carries the old
                    // value. For example, totalnum 40, nownum 40 and finish 2 queue an update to
                    // 1, but this call's result shows 2.
                    if(data.getTotalnum()==data.getNownum()&&data.getFinish()!=1) {
                        setDownloadStatus(""+data.getBookid(),1);
                    }
                    information.add(data);
                }
            }
            cursor.close();
            return information;
        } catch (Exception e) {
           ThrowableExtension.printStackTrace(e);
        }
        return new ArrayList<>();
    }
    //获取第一章的章节
    public BookChapter findFristChapter(int bid){
        try{
            // The first chapter is the one whose previous chapter id is the literal "firstpage".
            // When there is none, get(0) throws and the method returns null.
            List<BookChapter> list=mBookChapterDao.queryBuilder().where(BookChapterDao.Properties.Bookid.eq(bid)).where(BookChapterDao.Properties.Previouschapterid.eq("firstpage")).list();
            return list.get(0);
        }catch (Exception e){

        }
        return null;
    }
    //增加书签
    //参数为要添加的书签
    public void addBookMark(BookMark bookMark){
        try{
            mSession.startAsyncSession().runInTx(()->{
                // A bookmark is identified by book, chapter and position together. A stored match
                // lends its id, so insertOrReplace overwrites that bookmark instead of adding
                // another one at the same spot.
                List<BookMark> list=mSession.getBookMarkDao().queryBuilder().where(BookMarkDao.Properties.Bookid.eq(bookMark.getBookid())).where(BookMarkDao.Properties.Chapterid.eq(bookMark.getChapterid())).where(BookMarkDao.Properties.Pos.eq(bookMark.getPos())).list();
                if(list.size()>0){
                    bookMark.setId(list.get(0).getId());
                }
                mSession.getBookMarkDao().insertOrReplace(bookMark);
            });

        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //判断书签是否存在
    public long isBookMark(int bookId,int chapterId,int pos){
        try{
            // Runs synchronously and counts bookmarks at this book, chapter and position. Marks
            // added only through addBookMark give 0 or 1. Any error returns 0.
            long count= mSession.getBookMarkDao().queryBuilder().where(BookMarkDao.Properties.Bookid.eq(bookId)).where(BookMarkDao.Properties.Chapterid.eq(chapterId)).where(BookMarkDao.Properties.Pos.eq(pos)).count();
           return count;

        }catch (Exception e){

        }
        return 0;
    }
    //删除书签
    public void deleteMark(int bookId,int chapterId,int pos){
        try{
            mSession.startAsyncSession().runInTx(()->{
                // Only the first matching bookmark is deleted, in a queued transaction. No match
                // leaves the table unchanged.
                List<BookMark> list= mSession.getBookMarkDao().queryBuilder().where(BookMarkDao.Properties.Bookid.eq(bookId)).where(BookMarkDao.Properties.Chapterid.eq(chapterId)).where(BookMarkDao.Properties.Pos.eq(pos)).list();
                if(list.size()>0){
                    mSession.getBookMarkDao().delete(list.get(0));
                }
            });
        }catch (Exception e){

        }
    }
    //获取书签列表
    //参数为书id
    public Single<List<BookMark>> getBooMarkets(String bid){
        try {
            return Single.create(new SingleOnSubscribe<List<BookMark>>() {
                @Override
                public void subscribe(SingleEmitter<List<BookMark>> emitter) throws Exception {
                    // The query runs on subscription, and the bookmarks for the book come back in
                    // no set order.
                    List<BookMark> list=mSession.getBookMarkDao().queryBuilder().where(BookMarkDao.Properties.Bookid.eq(bid)).list();
                    emitter.onSuccess(list);
                }
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
     //插入书籍到本地数据库列表
    public void insertBookShelfsToDB(List<BookShelf> mdata) {
        try {
            mSession.startAsyncSession().runInTx(() -> {
                // The inner try catches errors inside the transaction. The first failing item
                // stops the loop, but because the exception never leaves the runnable, rows
                // already inserted still commit.
                try {
                    for (int i = 0; i < mdata.size(); i++) {
                        // Books already on the shelf are skipped. This keeps insert from clashing
                        // on the key, which is built from the book id.
                        List<BookShelf> list = mBookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(mdata.get(i).getBookid())).list();
                        if (list.size() > 0) {

                            continue;
                        }
                        // The copy keeps name, book id, chapter id, image, chapter count,
                        // keyinfor1, needupdate and current chapter. The other arguments take the
                        // same defaults as insertBookShelfToDB, with the current time as the date.
                        BookShelf bookShelf = new BookShelf(Long.valueOf(mdata.get(i).getBookid()),
                                mdata.get(i).getBookname(), "", mdata.get(i).getBookid(), mdata.get(i).getChapterid(),
                                0, new Date(), "", 0f,
                                mdata.get(i).getImageurl(), 0, "utf-8",
                                0, null, mdata.get(i).getChaptercount(),
                                null, 0, null, 0,mdata.get(i).getKeyinfor1(),
                                0, 0, null, mdata.get(i).getNeedupdate(),mdata.get(i).getCurrentchapter());
                        mSession.getBookShelfDao().insert(bookShelf);
                    }
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }

            });
        } catch (Exception e) {

        }

    }
   //更新书架书籍数据
    public void setBookShelfUpdateData(String bookId, int needupdate, String chapterCount,Date date){
        try{
            // Runs synchronously and updates only the first matching shelf row. An empty
            // chapterCount keeps the stored count, while a non-numeric one throws before update,
            // so nothing is saved. A book not on the shelf is left alone.
            List<BookShelf> list=mBookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bookId)).list();
            if(list.size()>0){
                BookShelf bookShelf=list.get(0);
                bookShelf.setNeedupdate(needupdate);
                if(!TextUtils.isEmpty(chapterCount)){
                    bookShelf.setChaptercount(Integer.parseInt(chapterCount));
                }
                bookShelf.setUpdatedate(date);
                mBookShelfDao.update(bookShelf);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }

    }
  //保存谷歌商店订单数据
    public void saveGoogleOrderData(GoogleOrderEntity googleOrderEntity){
        // null orders are ignored before any database work.
        if(googleOrderEntity==null){
            return;
        }
        try{
            mSession.startAsyncSession().runInTx(()->{
                // Looks for a stored order with the same receipt, pay id and product id before
                // writing. insertOrReplace then writes by the entity's own key.
                List<GoogleOrderEntity> googleOrderEntities=mSession.getGoogleOrderEntityDao()
                        .queryBuilder()
                        .where(GoogleOrderEntityDao.Properties.Recp.eq(googleOrderEntity.getRecp()))
                        .where(GoogleOrderEntityDao.Properties.Payid.eq(googleOrderEntity.getPayid()))
                        .where(GoogleOrderEntityDao.Properties.Productid.eq(googleOrderEntity.getProductid()))
                        .list();
                if(googleOrderEntities.size()>0){
                    googleOrderEntity.setRecp(googleOrderEntities.get(0).getRecp());
                }
                mSession.getGoogleOrderEntityDao().insertOrReplace(googleOrderEntity);
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }
    //获取谷歌商店订单数据
    public List<GoogleOrderEntity> getGoogleOrderDataFromDB(){
        try{
            // Returns all stored orders. A failure returns an empty list, and the exception is not
            // logged.
            return mGoogleOrderEntityDao.queryBuilder().list();
        }catch (Exception e){
             return  new ArrayList<>();
        }

    }
  //删除谷歌商店订单
    public void deleteGoogleOrderEntity(String  payId) {
        try{
            mSession.startAsyncSession().runInTx(()->{
                // Every order with this pay id is removed in one queued transaction.
                mSession.getGoogleOrderEntityDao().deleteInTx(mSession.getGoogleOrderEntityDao().queryBuilder().where(GoogleOrderEntityDao.Properties.Payid.eq(payId)).list());
            });
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

    //设置数据库更新警告
    public void setBookShelfUpdateAlert(int bid,int keyid1){
        try{
            // Runs synchronously and sets keyid1 on the first shelf row for the book only. A book
            // not on the shelf is left alone.
            List<BookShelf> bookShelfs=mBookShelfDao.queryBuilder().where(BookShelfDao.Properties.Bookid.eq(bid)).list();
            if(bookShelfs.size()>0){
                BookShelf bookShelf=bookShelfs.get(0);
                bookShelf.setKeyid1(keyid1);
                mBookShelfDao.update(bookShelf);
            }
        }catch (Exception e){
            ThrowableExtension.printStackTrace(e);
        }
    }

}
