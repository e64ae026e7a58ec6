/*
 * Displays a centered promotional dialog built from a JSON object; tapping its image dismisses the
 * dialog, opens a target and reports the click to a counting service. Setup happens only in the
 * constructor that takes the JSON object, and the other two constructors leave the close button
 * and image unwired. The tap handler prefers "newlink" over "link". A newlink starting with
 * "content" is split into two path segments and opens ReadActivity, while any other newlink, or
 * the fallback link, opens through Tools.openBroActivity. getImageView exposes the image view so
 * the caller can load the picture into it.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.tools.Tools;
import com.privatra.dny01.ui.activity.ReadActivity;
import com.privatra.dny01.utils.RxUtil;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeDialog extends Dialog {

    /**
     * Assigned only by the JSON constructor; it stays null with the other two.
     */
    private ImageView imageView;
    /**
     * Likewise set only by the JSON constructor and used by the tap handler to open links.
     */
    private Context mContext;

    public HomeDialog(@NonNull Context context) {
        super(context);
    }

    public HomeDialog(@NonNull Context context, @StyleRes int themeResId, JSONObject object) {
        super(context, themeResId);
        mContext = context;
        initDialog(context, object);
    }

    public HomeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private void initDialog(Context context, JSONObject object) {
        LinearLayout landLayout = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.home_dialog, null);
        setContentView(landLayout);
        setCanceledOnTouchOutside(false);
        //获得dialog的window窗口
        Window window = getWindow();
        //设置dialog在屏幕中间
        window.setGravity(Gravity.CENTER);
        //设置dialog弹出时的动画效果
        window.setWindowAnimations(R.style.dialogstyle);
        // Lookups through the dialog work here only because setContentView has already run above.
        imageView = findViewById(R.id.home_dialog_img);

        findViewById(R.id.home_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // If any of the three keys is missing, getString throws, the image gets no click listener,
        // and only the close button works.
        try {
            final String link = object.getString("link");
            final String type = object.getString("type");
            final String newlink = object.getString("newlink");
            findViewById(R.id.home_dialog_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // newlink wins whenever it is non-empty, and link is used only when newlink is
                    // empty. The click is counted before navigating for newlink, after for link,
                    // and not at all when both are empty.
                    if (!TextUtils.isEmpty(newlink)) {
                        commonWindowStatistic("click", type);
                        if (newlink.startsWith("content")) {
                            // For example, "content/12/345.html" gives bid "12" and cid "345". If
                            // either comes back empty nothing opens, but the click has already
                            // been counted.
                            String mBid = getBid(newlink);
                            String mCid = getCid(newlink);
                            if (TextUtils.isEmpty(mBid) || TextUtils.isEmpty(mCid)) {
                                return;
                            }
                            ReadActivity.startActivity(context, mBid, mCid, false);
                        } else {
                            Tools.openBroActivity(mContext, newlink);
                        }
                    } else if (!TextUtils.isEmpty(link)) {
                        Tools.openBroActivity(mContext, link);
                        commonWindowStatistic("click", type);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the text before the first dot, splits it on slashes and returns the second segment. A
     * link without a dot gives "", and so does one with too few segments, because the index error
     * is caught.
     */
    private String getBid(String link) {
        if (TextUtils.isEmpty(link)) return "";
        try {
            String bid = "";
            String[] a = link.split("\\.");
            if (link.contains(".")) {
                bid = a[0].split("\\/")[1];
            }
            return bid;
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Uses the same parsing as getBid but returns the third segment, so "content/12/345.html"
     * yields "345".
     */
    private String getCid(String link) {
        if (TextUtils.isEmpty(link)) return "";
        try {
            String cid = "";
            String[] a = link.split("\\.");
            if (link.contains(".")) {
                cid = a[0].split("\\/")[2];
            }
            return cid;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns null unless the JSON constructor built the dialog.
     */
    public ImageView getImageView() {
        return imageView;
    }

    /**
     * The request is fire-and-forget: its result is ignored and failures are only printed. An
     * empty action or type skips the call, but a null one would throw on length().
     */
    public void commonWindowStatistic(String action, String type) {
        if (action.length() == 0 || type.length() == 0) {
            return;
        }
        System.out.println("统计弹窗点击" + type);
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("action", action));
        params.add(new BasicNameValuePair("type", type));
        // action and type go to counttanchuang as two arguments, and RxUtil::toSimpleSingle is
        // applied before subscribing.
        RetrofitWithStringHelper.getService()
                .counttanchuang(action, type)
                .doOnSuccess(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                    }
                })
                .compose(RxUtil::toSimpleSingle)
                .subscribe(s -> {},
                        throwable -> {
                            throwable.printStackTrace();
                        });
    }
}
