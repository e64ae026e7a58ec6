package com.privatra.dny01.ui.widght.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privatra.dny01.R;
import com.privatra.dny01.db.DbSeeionHelper;
import com.privatra.dny01.entity.ChapterEntity;
import com.privatra.dny01.entity.Dingyue;
import com.privatra.dny01.entity.db.BookBean;
import com.privatra.dny01.entity.db.BookShelf;
import com.privatra.dny01.event.Event;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.utils.BitmapUtils;
import com.privatra.dny01.utils.NetWorkUtils;
import com.privatra.dny01.utils.ReadSettingManager;
import com.privatra.dny01.utils.RxBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lays a chapter's text out into pages for the view's size and text settings, draws the current
 * page, turns pages and chapters, asks the reader for chapters it has not got on disk, shows the
 * loading/error/purchase states, saves the progress and runs auto reading.
 *
 * Page status: 1 loading, 2 showing content, 3 load error, 4 empty, 6 content could not be read,
 * 8 the chapter must be bought (purchase page), 9 no network.
 */
public class PageLoader {
    static final int STATUS_LOADING = 1;
    static final int STATUS_FINISH = 2;
    static final int STATUS_ERROR = 3;
    static final int STATUS_EMPTY = 4;
    static final int STATUS_PARSE_ERROR = 6;
    static final int STATUS_NEED_BUY = 8;
    static final int STATUS_NO_NET = 9;

    private static final int AUTO_TICK = 50;

    private final Context mContext;
    private final PageView mPageView;
    private final BookShelf mCollBook;
    private final List<ChapterEntity> mChapterList = new ArrayList<>();
    private OnPageChangeListener mListener;

    private List<TxtPage> mPageList = new ArrayList<>();
    private TxtPage mCurPage;
    private int mChapterPos;
    private int mPagePos;
    /**
     * Page to show when the current chapter is laid out next (Integer.MAX_VALUE: its last page).
     */
    private int mPendingPage;
    private int mStatus = STATUS_LOADING;
    /**
     * Chapter id asked from the reader and not yet arrived, so it is asked only once.
     */
    private int mRequestedChapter = -1;
    /**
     * Chapter id last reported to onChapterChange.
     */
    private int mNotifiedChapter = -1;
    /**
     * Chapter position whose following chapters were last asked for.
     */
    private int mPrefetchedFor = -1;

    private Dingyue mDingyue;
    private Bitmap mOrderBitmap;
    private TxtPage mOrderPage;
    private int mOrderTop;
    private final Rect mBuyRect = new Rect();
    private final Rect mAllBuyRect = new Rect();
    private final Rect mCheckRect = new Rect();

    private boolean isNightMode;
    private PageStyle mPageStyle;
    private int mViewWidth;
    private int mViewHeight;
    private int mMarginWidth;
    private int mMarginTop;
    private int mMarginBottom;
    private float mTextSize;
    private float mTitleSize;
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTitlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBattery = 100;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean isRunning;
    private float mAutoProgress;
    private int mAutoPlayTime;
    private boolean isGoFinal;
    private boolean isClosed;

    private final Runnable mAutoTick = new Runnable() {
        @Override
        public void run() {
            if (!isRunning || isClosed) {
                return;
            }
            // Time runs only while a page is shown; loading the next chapter pauses it.
            if (mStatus == STATUS_FINISH) {
                // This is the fraction of the page time per tick. With an auto play time of 10 s,
                // 50 / 10000 = 0.005, so a page turns after 200 ticks. A time of 0 or less counts
                // as 1 s.
                mAutoProgress += AUTO_TICK / (Math.max(1, mAutoPlayTime) * 1000f);
                if (mAutoProgress >= 1f) {
                    mAutoProgress = 0f;
                    // False means the end of the book, so auto reading stops there.
                    if (!next()) {
                        stopAuRead();
                        return;
                    }
                }
                mPageView.postInvalidate();
            }
            // The tick is rescheduled even while a chapter loads, so reading carries on once its
            // page is shown.
            mHandler.postDelayed(this, AUTO_TICK);
        }
    };

    PageLoader(PageView pageView, BookShelf collBook) {
        mPageView = pageView;
        mContext = pageView.getContext();
        mCollBook = collBook;
        ReadSettingManager settings = ReadSettingManager.getInstance();
        isNightMode = settings.isNightMode();
        mPageStyle = settings.getPageStyle();
        mAutoPlayTime = settings.getAutoPlayTime();
        mMarginWidth = dp(16);
        mMarginTop = dp(36);
        mMarginBottom = dp(32);
        mTitlePaint.setTypeface(Typeface.DEFAULT_BOLD);
        mTipPaint.setTextSize(sp(12));
        setTextSizePx(sp(settings.getTextSize()));
        // The saved reading position of the book: its chapter when none was asked for, and its
        // page when the chapter opened is the saved one.
        mPendingPage = collBook.getPos();
        List<BookShelf> saved = DbSeeionHelper.getInstance().getBookShelf(collBook.getBookid());
        if (saved != null && saved.size() > 0) {
            BookShelf record = saved.get(0);
            if (collBook.getChapterid() == 0) {
                collBook.setChapterid(record.getChapterid());
            }
            if (record.getChapterid() == collBook.getChapterid()) {
                mPendingPage = record.getPos();
            }
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    /**
     * The book's chapter list; the chapter shown stays the same when the list is replaced.
     */
    public void setChapterList(List<ChapterEntity> chapters) {
        // The id is read before the list is replaced; with no list yet it is the book's chapter
        // id. If the id is not in the new list, the first chapter is shown.
        int currentId = mChapterList.isEmpty() ? mCollBook.getChapterid() : mChapterList.get(mChapterPos).Chapter_ID;
        mChapterList.clear();
        mChapterList.addAll(chapters);
        mChapterPos = 0;
        for (int i = 0; i < mChapterList.size(); i++) {
            if (mChapterList.get(i).Chapter_ID == currentId) {
                mChapterPos = i;
                break;
            }
        }
        if (mListener != null) {
            mListener.onCategoryFinish(mChapterList);
        }
        // Only a chapter still waiting is opened; a page already shown is kept.
        if (mStatus == STATUS_LOADING) {
            openChapter();
        }
    }

    void prepareDisplay(int width, int height) {
        mViewWidth = width;
        mViewHeight = height;
        // A size change lays the chapter out again and stays on the same page.
        if (mStatus == STATUS_FINISH) {
            mPendingPage = mPagePos;
            openChapter();
        } else if (mStatus == STATUS_LOADING) {
            openChapter();
        } else if (mStatus == STATUS_NEED_BUY) {
            // The purchase panel is drawn to the view size, so it is built again.
            buildOrderPage();
        }
        mPageView.postInvalidate();
    }

    /**
     * Shows the current chapter from its file, or asks the reader to download it (status 1) when
     * it is not on disk yet.
     */
    public void openChapter() {
        if (isClosed || mChapterList.isEmpty()) {
            return;
        }
        // Keeps the position a valid index after the list has changed.
        mChapterPos = Math.max(0, Math.min(mChapterPos, mChapterList.size() - 1));
        ChapterEntity chapter = mChapterList.get(mChapterPos);
        // The listener hears of each chapter once, even while its text is still downloading.
        if (mNotifiedChapter != chapter.Chapter_ID) {
            mNotifiedChapter = chapter.Chapter_ID;
            if (mListener != null) {
                mListener.onChapterChange(mChapterPos);
            }
        }
        // No layout is possible without a view size; prepareDisplay opens the chapter again once
        // the size is known.
        if (mViewWidth == 0) {
            return;
        }
        String bookId = bookIdOf(chapter);
        if (!BookManager.isChapterCached(bookId, chapter.Chapter_ID + "")) {
            if (!NetWorkUtils.isNetworkConnected(mContext)) {
                chapterError(STATUS_NO_NET);
                return;
            }
            mStatus = STATUS_LOADING;
            mPageView.postInvalidate();
            // A pending chapter is asked for only once. openChapterAt, chapterError and
            // setPageStatus clear the id so it can be asked for again.
            if (mRequestedChapter != chapter.Chapter_ID) {
                mRequestedChapter = chapter.Chapter_ID;
                List<ChapterEntity> request = new ArrayList<>();
                request.add(chapter);
                // A chapter not yet bought is asked for alone. For a free or bought one, the
                // following chapters go in the same request, and mPrefetchedFor keeps them from
                // being asked for again once it arrives.
                if (chapter.IsVipChapter == 0 || chapter.IsOrder == 1) {
                    request.addAll(nextToDownload());
                    mPrefetchedFor = mChapterPos;
                }
                if (mListener != null) {
                    mListener.requestChapters(request);
                }
            }
            return;
        }
        String text = BookManager.readChapter(bookId, chapter.Chapter_ID + "");
        if (text == null) {
            chapterError(STATUS_PARSE_ERROR);
            return;
        }
        // The chapter has arrived, so a later request for it counts as new.
        mRequestedChapter = -1;
        mOrderBitmap = null;
        // The text area height is the view height less the top and bottom margins.
        mPageList = loadPages(chapter.ChapterName, text, mViewHeight - mMarginTop - mMarginBottom);
        mStatus = STATUS_FINISH;
        // Integer.MAX_VALUE becomes the last page, and a saved page past a shorter layout also
        // becomes the last one. The pending page is used once, so later openings start at page 0.
        mPagePos = Math.max(0, Math.min(mPendingPage, mPageList.size() - 1));
        mPendingPage = 0;
        // loadPages always returns at least one page, so this index is valid.
        mCurPage = mPageList.get(mPagePos);
        if (mListener != null) {
            mListener.onPageCountChange(mPageList.size());
            mListener.onPageChange(mPagePos);
        }
        mPageView.postInvalidate();
        // Free (or bought) chapters after this one are fetched ahead.
        if (mPrefetchedFor != mChapterPos) {
            mPrefetchedFor = mChapterPos;
            List<ChapterEntity> ahead = nextToDownload();
            if (!ahead.isEmpty() && mListener != null) {
                mListener.requestChapters(ahead);
            }
        }
    }

    private List<ChapterEntity> nextToDownload() {
        List<ChapterEntity> list = new ArrayList<>();
        int count = ReadSettingManager.getInstance().getAutoDownLoadCount();
        // Cached chapters are skipped and do not count toward the limit. The first chapter not yet
        // bought ends the list. With a count of 2 and next chapters cached, free, free, free, the
        // two free ones after the cached one are returned.
        for (int i = mChapterPos + 1; i < mChapterList.size() && list.size() < count; i++) {
            ChapterEntity next = mChapterList.get(i);
            if (next.IsVipChapter != 0 && next.IsOrder != 1) {
                break;
            }
            if (!BookManager.isChapterCached(bookIdOf(next), next.Chapter_ID + "")) {
                list.add(next);
            }
        }
        return list;
    }

    private String bookIdOf(ChapterEntity chapter) {
        // A chapter without a BookID (0) belongs to the opened book.
        return String.valueOf(chapter.BookID != 0 ? chapter.BookID : mCollBook.getBookid());
    }

    /**
     * Splits the text into pages of the given height: the title first, then the paragraphs, each
     * broken into lines that fit the view width.
     */
    private List<TxtPage> loadPages(String title, String text, int height) {
        List<TxtPage> pages = new ArrayList<>();
        List<String> paragraphs = new ArrayList<>();
        // The title is always paragraph 0. An empty title gives no lines, so the page's titleLines
        // stays 0.
        paragraphs.add(Tools.convertToCurrentLanguage(title == null ? "" : title.trim()));
        // Carriage returns are dropped, blank lines are skipped, and trailing whitespace is cut
        // from each paragraph.
        for (String para : Tools.convertToCurrentLanguage(text).replace("\r", "").split("\n")) {
            if (para.trim().length() > 0) {
                paragraphs.add(para.replaceAll("\\s+$", ""));
            }
        }
        int width = mViewWidth - mMarginWidth * 2;
        TxtPage page = new TxtPage();
        float remain = height;
        for (int p = 0; p < paragraphs.size(); p++) {
            boolean isTitle = p == 0;
            Paint paint = isTitle ? mTitlePaint : mTextPaint;
            float lineHeight = isTitle ? mTitleSize : mTextSize;
            String para = paragraphs.get(p);
            while (para.length() > 0) {
                // A new page starts only once the current one has a line, so a page always takes
                // at least one line, even when the height is smaller than a line.
                if (remain < lineHeight && !page.lines.isEmpty()) {
                    page.position = pages.size();
                    pages.add(page);
                    page = new TxtPage();
                    remain = height;
                }
                // Each line takes at least one character; otherwise a width too narrow for one
                // character would loop forever.
                int count = Math.max(1, paint.breakText(para, true, width, null));
                String line = para.substring(0, count);
                para = para.substring(count);
                // The trailing "\n" marks a paragraph's last line. drawLines strips it and leaves
                // the bigger gap after it, so both rely on this mark.
                page.lines.add(para.length() == 0 ? line + "\n" : line);
                if (isTitle) {
                    page.titleLines++;
                }
                remain -= lineHeight + interval(isTitle, para.length() == 0);
            }
        }
        page.position = pages.size();
        // The last page is added even when empty, so the list is never empty.
        pages.add(page);
        return pages;
    }

    /**
     * Space below a line: a line gap, and a bigger one after the last line of a paragraph.
     */
    private float interval(boolean isTitle, boolean paragraphEnd) {
        if (isTitle) {
            return paragraphEnd ? mTextSize : mTitleSize / 2;
        }
        return paragraphEnd ? mTextSize * 0.9f : mTextSize / 2;
    }

    void draw(Canvas canvas) {
        PageStyle style = isNightMode ? PageStyle.NIGHT : mPageStyle;
        int fontColor = ContextCompat.getColor(mContext, style.getFontColor());
        canvas.drawColor(ContextCompat.getColor(mContext, style.getBgColor()));
        mTextPaint.setColor(fontColor);
        mTitlePaint.setColor(fontColor);
        mTipPaint.setColor(fontColor);
        // Before prepareDisplay, the canvas size is used.
        int width = mViewWidth > 0 ? mViewWidth : canvas.getWidth();
        int height = mViewHeight > 0 ? mViewHeight : canvas.getHeight();
        float tipBaseline = mMarginTop / 2f + mTipPaint.getTextSize() / 2;
        if (!mChapterList.isEmpty()) {
            String name = mChapterList.get(Math.min(mChapterPos, mChapterList.size() - 1)).ChapterName;
            canvas.drawText(Tools.convertToCurrentLanguage(name == null ? "" : name), mMarginWidth, tipBaseline, mTipPaint);
        }
        if (mStatus == STATUS_FINISH && mCurPage != null) {
            drawLines(canvas, mCurPage);
            // Page numbers are shown from 1, e.g. "3/12".
            canvas.drawText((mPagePos + 1) + "/" + mPageList.size(), mMarginWidth, height - mMarginBottom / 2f + mTipPaint.getTextSize() / 2, mTipPaint);
        } else if (mStatus == STATUS_NEED_BUY && mOrderBitmap != null) {
            if (mOrderPage != null) {
                drawLines(canvas, mOrderPage);
            }
            // The panel is drawn at mOrderTop in view coordinates; onOrderPageTap subtracts the
            // same offset.
            canvas.drawBitmap(mOrderBitmap, 0, mOrderTop, null);
        } else {
            String tip = statusText();
            canvas.drawText(tip, (width - mTextPaint.measureText(tip)) / 2, height / 2f, mTextPaint);
        }
        String info = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()) + "  " + mBattery + "%";
        canvas.drawText(info, width - mMarginWidth - mTipPaint.measureText(info), height - mMarginBottom / 2f + mTipPaint.getTextSize() / 2, mTipPaint);
        if (mPageView.getAutoBitmap() != null) {
            // Auto reading: a line moving down the page shows the time left on it.
            float y = mMarginTop + (height - mMarginTop - mMarginBottom) * mAutoProgress;
            Paint line = new Paint();
            line.setColor(ContextCompat.getColor(mContext, R.color.yqk_theme_color));
            line.setStrokeWidth(dp(2));
            canvas.drawLine(0, y, width, y, line);
        }
    }

    private void drawLines(Canvas canvas, TxtPage page) {
        float y = mMarginTop;
        for (int i = 0; i < page.lines.size(); i++) {
            boolean isTitle = i < page.titleLines;
            String line = page.lines.get(i);
            boolean paragraphEnd = line.endsWith("\n");
            // y moves to the baseline before drawing and then by the gap, the same amounts
            // loadPages subtracted, so the lines it put on a page fit.
            y += isTitle ? mTitleSize : mTextSize;
            canvas.drawText(paragraphEnd ? line.substring(0, line.length() - 1) : line, mMarginWidth, y,
                    isTitle ? mTitlePaint : mTextPaint);
            y += interval(isTitle, paragraphEnd);
        }
    }

    private String statusText() {
        switch (mStatus) {
            case STATUS_LOADING:
            case STATUS_NEED_BUY:
                return mContext.getString(R.string.reader_loading);
            case STATUS_EMPTY:
                return mContext.getString(R.string.reader_empty);
            case STATUS_PARSE_ERROR:
                return mContext.getString(R.string.reader_parse_error);
            case STATUS_NO_NET:
                return mContext.getString(R.string.reading_error_prompt_check_network);
            default:
                return mContext.getString(R.string.reader_load_error);
        }
    }

    /**
     * Purchase page of status 8: the chapter's preview text on top and the subscription panel
     * (drawn by BitmapUtils from R.layout.dingyue) at the bottom.
     */
    private void buildOrderPage() {
        mOrderBitmap = null;
        if (mDingyue == null || mViewWidth == 0 || mDingyue.getChapterinfo() == null) {
            return;
        }
        try {
            mOrderBitmap = new BitmapUtils().getPic(mContext, mViewWidth, mViewHeight, mDingyue, mPageView.isCheck());
            // The panel's bottom sits on the bottom margin.
            mOrderTop = mViewHeight - mMarginBottom - mOrderBitmap.getHeight();
            // Where the panel's controls are, from the same layout measured the same way.
            View panel = LayoutInflater.from(mContext).inflate(R.layout.dingyue, null, false);
            // The panel is measured with the exact view width and a height of at most 10000, so
            // the control rectangles are in panel coordinates.
            panel.measure(View.MeasureSpec.makeMeasureSpec(mViewWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            panel.layout(0, 0, panel.getMeasuredWidth(), panel.getMeasuredHeight());
            boundsOf(panel, R.id.buy_action_btn, mBuyRect);
            boundsOf(panel, R.id.piliang, mAllBuyRect);
            boundsOf(panel, R.id.dingyue_auto_lt, mCheckRect);
            ChapterEntity chapter = mChapterList.get(mChapterPos);
            // The preview sits beside the chapter files, named after the chapter id plus
            // "_temp_order".
            String preview = BookManager.readChapter(bookIdOf(chapter), mDingyue.getChapterinfo().getChapter_ID() + "_temp_order");
            // Only the first page of the preview is shown, in the height left above the panel.
            mOrderPage = loadPages(chapter.ChapterName, preview == null ? "" : preview, mOrderTop - mMarginTop).get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void boundsOf(View root, int id, Rect out) {
        View view = root.findViewById(id);
        // The rectangle starts as the control's own size and is moved into the panel's
        // coordinates.
        out.set(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) root).offsetDescendantRectToMyCoords(view, out);
    }

    /**
     * A tap on the purchase panel: buy, buy in bulk, or switch auto subscribing. True when the tap
     * was on the panel.
     */
    boolean onOrderPageTap(float x, float y) {
        // Taps above the panel return false and are left to the caller. Any tap on the panel is
        // taken, even one off its controls.
        if (mStatus != STATUS_NEED_BUY || mOrderBitmap == null || y < mOrderTop) {
            return false;
        }
        int px = (int) x;
        // Converted into panel coordinates, as the rectangles are.
        int py = (int) y - mOrderTop;
        if (mBuyRect.contains(px, py)) {
            if (mListener != null) {
                mListener.needbuy();
            }
        } else if (mAllBuyRect.contains(px, py)) {
            if (mListener != null) {
                mListener.allbuy();
            }
        } else if (mCheckRect.contains(px, py)) {
            mPageView.setCheck(!mPageView.isCheck());
            // The panel is built again so it shows the new check state.
            buildOrderPage();
            mPageView.postInvalidate();
        }
        return true;
    }

    /**
     * Next page, or the first page of the next chapter. False only at the end of the book, where
     * the listener's goFinal is called once (until resetgoFinal).
     */
    boolean next() {
        // Outside a shown page (loading, error, purchase) this moves straight to the next chapter.
        if (mStatus == STATUS_FINISH && mPagePos < mPageList.size() - 1) {
            showPage(mPagePos + 1);
            return true;
        }
        if (mChapterPos < mChapterList.size() - 1) {
            openChapterAt(mChapterPos + 1, 0);
            return true;
        }
        // goFinal is called only once until resetgoFinal, and an empty list never calls it.
        if (!mChapterList.isEmpty() && !isGoFinal && mListener != null) {
            isGoFinal = true;
            mListener.goFinal();
        }
        return false;
    }

    /**
     * Previous page, or the last page of the previous chapter. False on the book's first page.
     */
    boolean prev() {
        if (mStatus == STATUS_FINISH && mPagePos > 0) {
            showPage(mPagePos - 1);
            return true;
        }
        if (mChapterPos > 0) {
            // Integer.MAX_VALUE opens the chapter on its last page once it is laid out.
            openChapterAt(mChapterPos - 1, Integer.MAX_VALUE);
            return true;
        }
        return false;
    }

    private void showPage(int pos) {
        mPagePos = pos;
        mCurPage = mPageList.get(pos);
        // Each page gets the full auto reading time.
        mAutoProgress = 0f;
        if (mListener != null) {
            mListener.onPageChange(pos);
        }
        mPageView.postInvalidate();
    }

    private void openChapterAt(int chapterPos, int pagePos) {
        mChapterPos = chapterPos;
        mPendingPage = pagePos;
        mStatus = STATUS_LOADING;
        // Cleared so the new chapter is asked for even if the same id was asked for earlier.
        mRequestedChapter = -1;
        mAutoProgress = 0f;
        openChapter();
    }

    public void skipToChapter(int pos) {
        if (pos >= 0 && pos < mChapterList.size()) {
            openChapterAt(pos, 0);
        }
    }

    public boolean skipNextChapter() {
        if (mChapterPos + 1 >= mChapterList.size()) {
            return false;
        }
        skipToChapter(mChapterPos + 1);
        return true;
    }

    public boolean skipPreChapter() {
        if (mChapterPos <= 0 || mChapterList.isEmpty()) {
            return false;
        }
        skipToChapter(mChapterPos - 1);
        return true;
    }

    public void skipToPage(int pos) {
        if (mStatus == STATUS_FINISH && pos >= 0 && pos < mPageList.size()) {
            showPage(pos);
        }
    }

    /**
     * Opens a bookmark: the chapter at chapterPos, at page pagePos.
     */
    public void skipToMark(int chapterPos, int pagePos, float top) {
        if (chapterPos == mChapterPos && mStatus == STATUS_FINISH) {
            // Clamped to the chapter's last page.
            skipToPage(Math.min(pagePos, mPageList.size() - 1));
        } else if (chapterPos >= 0 && chapterPos < mChapterList.size()) {
            openChapterAt(chapterPos, pagePos);
        }
    }

    /**
     * Lays the current chapter out again (after a language or text size change), on the same page.
     */
    public void resetPage() {
        // Only a laid out chapter has a page to keep; in other states nothing is done.
        if (mStatus == STATUS_FINISH) {
            mPendingPage = mPagePos;
            openChapter();
        }
    }

    public void chapterError(int status) {
        chapterError(status, true);
    }

    /**
     * Shows the given status instead of the chapter; notify tells the listener there are no pages.
     */
    public void chapterError(int status, boolean notify) {
        // When called from another thread, this reposts itself, so the status and the purchase
        // page change on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post(() -> chapterError(status, notify));
            return;
        }
        mStatus = status;
        mRequestedChapter = -1;
        if (status == STATUS_NEED_BUY) {
            buildOrderPage();
        }
        if (notify && mListener != null) {
            mListener.onPageCountChange(0);
        }
        mPageView.postInvalidate();
    }

    public void setPageStatus(int status) {
        // Unlike chapterError, this redraws nothing and builds no purchase page.
        mStatus = status;
        mRequestedChapter = -1;
    }

    public int getPageStatus() {
        return mStatus;
    }

    public List<ChapterEntity> getmChapterList() {
        return mChapterList;
    }

    public int getChapterPos() {
        return mChapterPos;
    }

    public int getPagePos() {
        return mPagePos;
    }

    public TxtPage getmCurPage() {
        return mCurPage;
    }

    public BookShelf getCollBook() {
        return mCollBook;
    }

    public Dingyue getDingyues() {
        return mDingyue;
    }

    public void putDingyues(Dingyue dingyue) {
        mDingyue = dingyue;
    }

    public void setNightMode(boolean nightMode, int from) {
        isNightMode = nightMode;
        if (mStatus == STATUS_NEED_BUY) {
            buildOrderPage();
        }
        mPageView.postInvalidate();
        RxBus.getInstance().post(new Event.ReadBackChanged());
    }

    /**
     * Chooses a page style; it ends night mode (the listener's closeNight is told).
     */
    public void setPageStyle(PageStyle pageStyle) {
        mPageStyle = pageStyle;
        ReadSettingManager.getInstance().setPageStyle(pageStyle);
        if (isNightMode) {
            isNightMode = false;
            ReadSettingManager.getInstance().setNightMode(false);
            if (mListener != null) {
                mListener.closeNight();
            }
        }
        if (mStatus == STATUS_NEED_BUY) {
            buildOrderPage();
        }
        mPageView.postInvalidate();
        RxBus.getInstance().post(new Event.ReadBackChanged());
    }

    /**
     * Text size in sp; the chapter is laid out again.
     */
    public void setTextSize(int textSize) {
        ReadSettingManager.getInstance().setTextSize(textSize);
        setTextSizePx(sp(textSize));
        resetPage();
        // resetPage does nothing in the purchase state, so the preview is laid out here again with
        // the new size.
        if (mStatus == STATUS_NEED_BUY) {
            buildOrderPage();
            mPageView.postInvalidate();
        }
    }

    private void setTextSizePx(float px) {
        mTextSize = px;
        // Titles are 1.3 times the text size, e.g. 40 px text gives 52 px titles.
        mTitleSize = px * 1.3f;
        mTextPaint.setTextSize(mTextSize);
        mTitlePaint.setTextSize(mTitleSize);
    }

    public void updateBattery(int level) {
        mBattery = level;
        mPageView.postInvalidate();
    }

    public void updateTime() {
        mPageView.postInvalidate();
    }

    /**
     * The reading progress into the shelf table: the stored row keeps its other columns, a book
     * not stored yet gets a row keyed by its id.
     */
    public void saveRecord() {
        if (mChapterList.isEmpty()) {
            return;
        }
        ChapterEntity chapter = mChapterList.get(mChapterPos);
        List<BookShelf> rows = DbSeeionHelper.getInstance().getBookShelf(mCollBook.getBookid());
        BookShelf record;
        if (rows != null && rows.size() > 0) {
            record = rows.get(0);
        } else {
            record = new BookShelf();
            // Keyed by the book id, so the next save finds and updates this row.
            record.setId((long) mCollBook.getBookid());
            record.setBookid(mCollBook.getBookid());
            record.setEncoding("utf-8");
        }
        record.setChapterid(chapter.Chapter_ID);
        record.setChaptername(chapter.ChapterName);
        // The page is saved only for a laid out chapter; in other states it is 0.
        record.setPos(mStatus == STATUS_FINISH ? mPagePos : 0);
        // Chapter 5 of 20 is stored as 25 progress.
        record.setProgress(mChapterList.size() > 0 ? (mChapterPos + 1) * 100f / mChapterList.size() : 0f);
        record.setCurrentchapter(mChapterPos + 1);
        record.setChaptercount(mChapterList.size());
        record.setReaddate(new Date());
        DbSeeionHelper.getInstance().savePos(record);
    }

    /**
     * The book into recent reads, keyed by its id so the stored row is updated.
     */
    public void saveRecent() {
        if (mChapterList.isEmpty()) {
            return;
        }
        BookBean bean = new BookBean();
        bean.setId((long) mCollBook.getBookid());
        bean.setBookid(mCollBook.getBookid());
        bean.setChapterid(mChapterList.get(mChapterPos).Chapter_ID);
        bean.setLastchapter(mChapterPos + 1);
        bean.setRecenttime(new Date());
        List<BookShelf> rows = DbSeeionHelper.getInstance().getBookShelf(mCollBook.getBookid());
        // The name, image and description are copied only from a stored row that has an image url.
        if (rows != null && rows.size() > 0 && !TextUtils.isEmpty(rows.get(0).getImageurl())) {
            bean.setBookname(rows.get(0).getBookname());
            bean.setBookimg(rows.get(0).getImageurl());
            bean.setBookdesc(rows.get(0).getKeyinfor1());
        }
        DbSeeionHelper.getInstance().saveRecentBook(bean);
    }

    public void setAutoPlayTime(int seconds) {
        mAutoPlayTime = seconds;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    /**
     * Starts auto reading: each page is shown for the auto play time, then the next one.
     */
    public void startAutoRead() {
        if (mStatus != STATUS_FINISH || mViewWidth == 0) {
            return;
        }
        mAutoPlayTime = ReadSettingManager.getInstance().getAutoPlayTime();
        mAutoProgress = 0f;
        // This is a snapshot of the current page at the view size; while a snapshot is set, draw
        // adds the progress line.
        Bitmap snapshot = Bitmap.createBitmap(mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
        draw(new Canvas(snapshot));
        mPageView.setAutoBitmap(snapshot);
        restartAutoRead();
    }

    public void pauseAutoRead() {
        isRunning = false;
        mHandler.removeCallbacks(mAutoTick);
    }

    public void restartAutoRead() {
        if (isClosed) {
            return;
        }
        isRunning = true;
        // The callback is removed first, so only one tick chain runs.
        mHandler.removeCallbacks(mAutoTick);
        mHandler.postDelayed(mAutoTick, AUTO_TICK);
    }

    public void stopAuRead() {
        pauseAutoRead();
        mPageView.setAutoBitmap(null);
        mAutoProgress = 0f;
        mPageView.postInvalidate();
    }

    /**
     * Lets the end of the book call goFinal again.
     */
    public void resetgoFinal() {
        isGoFinal = false;
    }

    public void closeBook() {
        // isClosed stops the tick and openChapter. Removing all messages also drops chapterError
        // calls still posted.
        isClosed = true;
        pauseAutoRead();
        mHandler.removeCallbacksAndMessages(null);
        mPageView.setAutoBitmap(null);
    }

    private int dp(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    private float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, mContext.getResources().getDisplayMetrics());
    }

    public interface OnPageChangeListener {
        void onChapterChange(int pos);

        /**
         * Chapters to download; the first is the one to show.
         */
        void requestChapters(List<ChapterEntity> requestChapters);

        void onCategoryFinish(List<ChapterEntity> chapters);

        void onPageCountChange(int count);

        void onPageChange(int pos);

        /**
         * The buy button of the purchase page.
         */
        void needbuy();

        /**
         * The end of the book was passed.
         */
        void goFinal();

        /**
         * The bulk buy button of the purchase page.
         */
        void allbuy();

        /**
         * Night mode was ended by choosing a page style.
         */
        void closeNight();

        void guanggao();
    }
}
