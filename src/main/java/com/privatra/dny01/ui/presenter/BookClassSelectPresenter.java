/*
 * Loads the store's category listing as a ListmodulesBean and hands it to the view's
 * resolveCategoryData. queryCategoryData reads an ACache entry keyed by the current gender, and
 * queryLocalCategoryData reads a bundled asset chosen by its sex argument. Both fall back to
 * queryCategoryDataInNet when their text is empty or any step throws. The network path writes the
 * fetched bean back under the same cache key on a GeekThread before the view receives it, so calls
 * within the next day take the cached branch. getJson is a static helper that reads an asset file
 * into one string.
 */
package com.privatra.dny01.ui.presenter;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privatra.dny01.api.RetrofitWithGsonHelper;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.base.RxPresenter;
import com.privatra.dny01.entity.ListmodulesBean;
import com.privatra.dny01.thread.GeekThreadManager;
import com.privatra.dny01.thread.ThreadPriority;
import com.privatra.dny01.thread.ThreadType;
import com.privatra.dny01.thread.task.GeekThread;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.view.BookClassSelectContact;
import com.privatra.dny01.utils.ACache;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class BookClassSelectPresenter extends RxPresenter<BookClassSelectContact.BookClassSelectContactView> implements BookClassSelectContact.BookClassSelectContactPresenter<BookClassSelectContact.BookClassSelectContactView> {
    @Override
    public void queryCategoryData() {
        // Any exception from the cache lookup or the Gson parse lands in the catch below, which
        // retries over the network instead of reporting an error to the view.
        try {
            boolean isBoy = Tools.isCurrentBoy();
            // The suffix selects a per-gender cache slot: when isCurrentBoy is true the key is
            // "store_categorynan", otherwise "store_categorynv".
            String cachKey = isBoy ? "nan" : "nv";
            String cacheStr = ACache.get(MyApplication.getMyApplication()).getAsString("store_category" + cachKey);
            if (!TextUtils.isEmpty(cacheStr)) {
                Gson gson = new Gson();
                ListmodulesBean categoryData = gson.fromJson(cacheStr, ListmodulesBean.class);
                if (mView != null){
                    mView.resolveCategoryData(categoryData);
                }
            } else {
                // A missing or empty entry means nothing was cached for this gender, or the
                // one-day lifetime set on write has passed.
                queryCategoryDataInNet();
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryCategoryDataInNet();
        }
    }

    public void queryCategoryDataInNet() {
        // The doOnSuccess consumer runs before the subscriber's success consumer, so the cache
        // write is queued before the view gets the bean. The serialization and disk write go to a
        // GeekThread, so the stream does not wait for them.
        addDisposable(RetrofitWithGsonHelper.getService().getlistmodulesWithNew("category")
                .doOnSuccess(new Consumer<ListmodulesBean>() {
                    @Override
                    public void accept(final ListmodulesBean list) throws Exception {
                        GeekThreadManager.getInstance().execute(new GeekThread(ThreadPriority.NORMAL) {
                            @Override
                            public void run() {
                                super.run();
                                Gson gson = new Gson();
                                String cacheStr = gson.toJson(list);
                                try {
                                    // The cache key is built again at write time from the current
                                    // gender. If the user switches gender while the request is in
                                    // flight, the result is stored under the new key. The entry
                                    // lives one day.
                                    ACache.get(MyApplication.getMyApplication()).put("store_category" + (Tools.isCurrentBoy() ? "nan" : "nv"), cacheStr, ACache.TIME_DAY);
                                } catch (Exception e) {
                                    // A failed cache write is only logged. The bean still reaches
                                    // the view, and the next queryCategoryData call goes to the
                                    // network again.
                                    e.printStackTrace();
                                }
                            }
                        }, ThreadType.NORMAL_THREAD);
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(
                        bean -> {
                            // Failures below are only printed, so on a network error the view gets
                            // no callback.
                            mView.resolveCategoryData(bean);
                        },
                        e -> {
                            e.printStackTrace();
                        }
                ));
    }

    public void queryLocalCategoryData(String sex) {
        try {
            // sex must be non-null, because a null throws here and is caught below, falling back
            // to the network. Any value other than "nan" selects category.json.
            boolean isBoy = sex.equals("nan");
            String cacheStr = "";
            if (isBoy) {
                cacheStr = getJson(MyApplication.getMyApplication(), "categoryboy.json");
            } else {
                cacheStr = getJson(MyApplication.getMyApplication(), "category.json");
            }
            if (!TextUtils.isEmpty(cacheStr)) {
                Gson gson = new Gson();
                ListmodulesBean categoryData = gson.fromJson(cacheStr, ListmodulesBean.class);
                if (mView != null){
                    mView.resolveCategoryData(categoryData);
                }
            } else {
                // An empty asset, including one getJson cleared after a read error, is treated
                // like a cache miss.
                queryCategoryDataInNet();
            }
        } catch (Exception e) {
            e.printStackTrace();
            queryCategoryDataInNet();
        }
    }

    /**
     * Reads an asset line by line with the default charset and joins the lines with no separators,
     * which leaves JSON intact because line breaks between tokens are only whitespace. The reader
     * is closed in finally, and an error while closing is only logged.
     */
    public static String getJson(Context _context, String fileName) {
        StringBuilder jsonStringBuilder = new StringBuilder();
        BufferedReader reader = null;
        try {
            AssetManager assetManager = _context.getAssets();
            // 打开文档
            reader = new BufferedReader(new InputStreamReader(assetManager.open(fileName)));
            String line;

            while ((line = reader.readLine()) != null) {
                jsonStringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the partial text means a half-read file is returned as "" rather than as
            // truncated JSON, so callers take their empty branch.
            jsonStringBuilder.delete(0, jsonStringBuilder.length());
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // trim makes a file of only blank lines come back as "", which TextUtils.isEmpty then
        // treats as empty.
        return jsonStringBuilder.toString().trim();

    }
}
