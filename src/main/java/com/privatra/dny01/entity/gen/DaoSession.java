package com.privatra.dny01.entity.gen;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import com.privatra.dny01.entity.db.BookMark;
import com.privatra.dny01.entity.db.SearchHistory;
import com.privatra.dny01.entity.db.GoogleOrderEntity;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.entity.db.JiangPinPop;
import com.privatra.dny01.entity.db.Book;
import com.privatra.dny01.entity.db.BookCatelog;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.PopwindowNumbers;
import com.privatra.dny01.entity.db.BookDownload;
import com.privatra.dny01.entity.db.BookChapter;
import com.privatra.dny01.entity.db.PopWindow;

/**
 * Holds one DAO per entity registered in DaoMaster. All of them work on this session's database;
 * each keeps its own identity scope of the type the session was opened with.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig bookMarkDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig googleOrderEntityDaoConfig;
    private final DaoConfig bookShelfDaoConfig;
    private final DaoConfig jiangPinPopDaoConfig;
    private final DaoConfig bookDaoConfig;
    private final DaoConfig bookCatelogDaoConfig;
    private final DaoConfig bookBeanDaoConfig;
    private final DaoConfig popwindowNumbersDaoConfig;
    private final DaoConfig bookDownloadDaoConfig;
    private final DaoConfig bookChapterDaoConfig;
    private final DaoConfig popWindowDaoConfig;

    private final BookMarkDao bookMarkDao;
    private final SearchHistoryDao searchHistoryDao;
    private final GoogleOrderEntityDao googleOrderEntityDao;
    private final BookShelfDao bookShelfDao;
    private final JiangPinPopDao jiangPinPopDao;
    private final BookDao bookDao;
    private final BookCatelogDao bookCatelogDao;
    private final BookBeanDao bookBeanDao;
    private final PopwindowNumbersDao popwindowNumbersDao;
    private final BookDownloadDao bookDownloadDao;
    private final BookChapterDao bookChapterDao;
    private final PopWindowDao popWindowDao;

    /**
     * Each config from the shared map is cloned, so the identity scope set up here belongs to this
     * session alone and the map's template configs stay untouched.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Every DAO listed here must be in daoConfigMap; a missing one gives get() a null and the
        // clone() call throws.
        bookMarkDaoConfig = daoConfigMap.get(BookMarkDao.class).clone();
        // The scope type decides whether each DAO caches loaded entities by key, so that loading
        // the same key twice returns the same object.
        bookMarkDaoConfig.initIdentityScope(type);

        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);

        googleOrderEntityDaoConfig = daoConfigMap.get(GoogleOrderEntityDao.class).clone();
        googleOrderEntityDaoConfig.initIdentityScope(type);

        bookShelfDaoConfig = daoConfigMap.get(BookShelfDao.class).clone();
        bookShelfDaoConfig.initIdentityScope(type);

        jiangPinPopDaoConfig = daoConfigMap.get(JiangPinPopDao.class).clone();
        jiangPinPopDaoConfig.initIdentityScope(type);

        bookDaoConfig = daoConfigMap.get(BookDao.class).clone();
        bookDaoConfig.initIdentityScope(type);

        bookCatelogDaoConfig = daoConfigMap.get(BookCatelogDao.class).clone();
        bookCatelogDaoConfig.initIdentityScope(type);

        bookBeanDaoConfig = daoConfigMap.get(BookBeanDao.class).clone();
        bookBeanDaoConfig.initIdentityScope(type);

        popwindowNumbersDaoConfig = daoConfigMap.get(PopwindowNumbersDao.class).clone();
        popwindowNumbersDaoConfig.initIdentityScope(type);

        bookDownloadDaoConfig = daoConfigMap.get(BookDownloadDao.class).clone();
        bookDownloadDaoConfig.initIdentityScope(type);

        bookChapterDaoConfig = daoConfigMap.get(BookChapterDao.class).clone();
        bookChapterDaoConfig.initIdentityScope(type);

        popWindowDaoConfig = daoConfigMap.get(PopWindowDao.class).clone();
        popWindowDaoConfig.initIdentityScope(type);

        // The DAOs are built only after their configs have their identity scopes, because each DAO
        // takes its scope from the config it is given.
        bookMarkDao = new BookMarkDao(bookMarkDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        googleOrderEntityDao = new GoogleOrderEntityDao(googleOrderEntityDaoConfig, this);
        bookShelfDao = new BookShelfDao(bookShelfDaoConfig, this);
        jiangPinPopDao = new JiangPinPopDao(jiangPinPopDaoConfig, this);
        bookDao = new BookDao(bookDaoConfig, this);
        bookCatelogDao = new BookCatelogDao(bookCatelogDaoConfig, this);
        bookBeanDao = new BookBeanDao(bookBeanDaoConfig, this);
        popwindowNumbersDao = new PopwindowNumbersDao(popwindowNumbersDaoConfig, this);
        bookDownloadDao = new BookDownloadDao(bookDownloadDaoConfig, this);
        bookChapterDao = new BookChapterDao(bookChapterDaoConfig, this);
        popWindowDao = new PopWindowDao(popWindowDaoConfig, this);

        // Maps each entity class to its DAO, so session-level calls that take an entity or entity
        // class find the right DAO.
        registerDao(BookMark.class, bookMarkDao);
        registerDao(SearchHistory.class, searchHistoryDao);
        registerDao(GoogleOrderEntity.class, googleOrderEntityDao);
        registerDao(BookShelf.class, bookShelfDao);
        registerDao(JiangPinPop.class, jiangPinPopDao);
        registerDao(Book.class, bookDao);
        registerDao(BookCatelog.class, bookCatelogDao);
        registerDao(BookBean.class, bookBeanDao);
        registerDao(PopwindowNumbers.class, popwindowNumbersDao);
        registerDao(BookDownload.class, bookDownloadDao);
        registerDao(BookChapter.class, bookChapterDao);
        registerDao(PopWindow.class, popWindowDao);
    }

    /**
     * Created on first use by startAsyncSession and then reused. Access is guarded by that
     * method's lock.
     */
    private AsyncSession asyncSession;

    /**
     * One async session for all background writes, so they run one after another in the order
     * they were asked for (each new AsyncSession would run its work beside the others, in any order).
     */
    @Override
    public synchronized AsyncSession startAsyncSession() {
        // The synchronized check-then-create makes concurrent first callers get the same instance
        // instead of two.
        if (asyncSession == null) {
            asyncSession = super.startAsyncSession();
        }
        return asyncSession;
    }

    /**
     * The DAOs below are created once in the constructor and shared by all callers of this
     * session.
     */
    public BookMarkDao getBookMarkDao() {
        return bookMarkDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    public GoogleOrderEntityDao getGoogleOrderEntityDao() {
        return googleOrderEntityDao;
    }

    public BookShelfDao getBookShelfDao() {
        return bookShelfDao;
    }

    public JiangPinPopDao getJiangPinPopDao() {
        return jiangPinPopDao;
    }

    public BookDao getBookDao() {
        return bookDao;
    }

    public BookCatelogDao getBookCatelogDao() {
        return bookCatelogDao;
    }

    public BookBeanDao getBookBeanDao() {
        return bookBeanDao;
    }

    public PopwindowNumbersDao getPopwindowNumbersDao() {
        return popwindowNumbersDao;
    }

    public BookDownloadDao getBookDownloadDao() {
        return bookDownloadDao;
    }

    public BookChapterDao getBookChapterDao() {
        return bookChapterDao;
    }

    public PopWindowDao getPopWindowDao() {
        return popWindowDao;
    }

}
