/*
 * Bottom share dialog for one book. Its two buttons fetch share data for bid once, through
 * Retrofit as a JSON string, parse it with Gson into a ShareInfo cached in info, and pass a Umeng
 * UMWeb built from it to HSShareTool. Later taps reuse the cached info without a new request. The
 * callback handed to HSShareTool reports the share for bid and calls JiFenTool.shareJudge. The
 * share_times label shows the book's share count, set in initDialog and refreshed by
 * setClientBookInfo once the views exist.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privatra.dny01.R;
import com.privatra.dny01.api.RetrofitWithStringHelper;
import com.privatra.dny01.entity.ClientBookInfo;
import com.privatra.dny01.otherapp.HSShareTool;
import com.privatra.dny01.otherapp.JiFenTool;
import com.privatra.dny01.otherapp.ReportShare;
import com.privatra.dny01.utils.RxUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class BookDetailDialogWithNoGlod extends Dialog {
    private Context context;
    private TextView share_times;
    private String bid;
    private ClientBookInfo clientBookInfo;

    public BookDetailDialogWithNoGlod(@NonNull Context context, int themeResId, String bid, ClientBookInfo clientBookInfo) {
        super(context, themeResId);
        this.context = context;
        this.clientBookInfo = clientBookInfo;
        this.bid = bid;
    }

    /**
     * May be called before onCreate; share_times is still null then, so only the field is stored
     * and initDialog applies it later.
     */
    public void setClientBookInfo(ClientBookInfo clientBookInfo) {
        this.clientBookInfo = clientBookInfo;
        if (share_times != null) {
            if (clientBookInfo != null && clientBookInfo.getShare_times() > 0) {
                share_times.setVisibility(View.VISIBLE);
                // R.string.share_num is a format string; the count is passed as text through "" +
                // so it fills a %s placeholder.
                share_times.setText(String.format(context.getResources().getString(R.string.share_num),"" + clientBookInfo.getShare_times()));
            } else {
                share_times.setVisibility(View.VISIBLE);
                share_times.setText("");
            }
        }
    }

    public interface ShareCallBack {
        void callback(String type);
    }

    /**
     * Gson target with no field annotations, so each field name must match a key of the response
     * JSON.
     */
    class ShareInfo {
        String message;
        String imgurl;
        String catename;
        String desc;
        String url;
        int stauts;

        @Override
        public String toString() {
            return "ShareInfo{" +
                    "message='" + message + '\'' +
                    ", imgurl='" + imgurl + '\'' +
                    ", catename='" + catename + '\'' +
                    ", desc='" + desc + '\'' +
                    ", url='" + url + '\'' +
                    ", stauts=" + stauts +
                    '}';
        }
    }

    /**
     * Cached share data; null until the first response parses, and reused by every later tap.
     */
    private ShareInfo info = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initDialog();
    }

    private void initDialog() {
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_share_noglod, null);
        // The "fb" and "wx" strings passed here select the branch taken in share.
        linearLayout.findViewById(R.id.share_pyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfo(bid, "fb");
            }
        });
        linearLayout.findViewById(R.id.share_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getShareInfo(bid, "wx");
            }
        });
        share_times = linearLayout.findViewById(R.id.share_times);
        if (clientBookInfo != null && clientBookInfo.getShare_times() > 0) {
            share_times.setVisibility(View.VISIBLE);
            share_times.setText(String.format(context.getResources().getString(R.string.share_num),"" + clientBookInfo.getShare_times()));
        } else {
            share_times.setVisibility(View.VISIBLE);
            share_times.setText("");
        }
        setContentView(linearLayout);
        setCanceledOnTouchOutside(true);
        Window window = this.getWindow();
        //此处可以设置dialog显示的位置
        window.setGravity(Gravity.BOTTOM);
        //设置动画
        window.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // Width is the full screen width in pixels.
        params.width = context.getResources().getDisplayMetrics().widthPixels;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // measure(0, 0) measures with UNSPECIFIED in both dimensions, and that natural height
        // replaces the WRAP_CONTENT set just above.
        linearLayout.measure(0, 0);
        params.height = linearLayout.getMeasuredHeight();
        params.alpha = 9f;
        window.setAttributes(params);
    }

    /**
     * With info cached, share runs at once; otherwise share runs inside the subscriber after a
     * successful parse. Parse and share exceptions are swallowed silently, while request errors
     * are only printed. Taps made before the first response arrives each start their own request.
     */
    private void getShareInfo(String bid, final String type) {
        if (info == null) {
            RetrofitWithStringHelper.getService()
                    .getfenxiang(bid, "readpage")
                    .compose(RxUtil::toSimpleSingle)
                    .subscribe(s -> {
                        try {
                            Gson gson = new Gson();
                            info = gson.fromJson(s, new TypeToken<ShareInfo>() {
                            }.getType());
                            share(type);
                        } catch (Exception ignored) {

                        }
                    }, throwable -> {
                        throwable.printStackTrace();
                    });
        } else {
            share(type);
        }
    }

    /**
     * Reads info's fields directly, so it must only run once info is set. The title wraps catename
     * in 《 》 brackets: catename "Abc" becomes "《Abc》".
     */
    private void share(String type) {
        if (type.equals("wx")) {
            BookDetailDialog.ShareCallBack shareCallBack = new BookDetailDialog.ShareCallBack() {
                @Override
                public void callback(String type) {
                    // Reports using bid and whatever type string the share tool passes back to the
                    // callback.
                    ReportShare.reportShare(bid + "", type);
                    JiFenTool.shareJudge();
                }
            };
            UMImage image = new UMImage(context, info.imgurl);
            String title = "《" + info.catename + "》";
            UMWeb web = new UMWeb(info.url);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(info.desc);
            // The "wx" branch targets SHARE_MEDIA.WEIXIN and dismisses after handing the share
            // over; the "fb" branch below dismisses first and targets SHARE_MEDIA.FACEBOOK.
            HSShareTool hsShareTool = new HSShareTool("wechat", context, SHARE_MEDIA.WEIXIN, web, shareCallBack);
            dismiss();
        } else if (type.equals("fb")) {
            dismiss();
            Log.e("fb分享", "adsda");
            BookDetailDialog.ShareCallBack shareCallBack = new BookDetailDialog.ShareCallBack() {
                @Override
                public void callback(String type) {
                    ReportShare.reportShare(bid + "", type);
                    JiFenTool.shareJudge();
                }
            };
            UMImage image = new UMImage(context, info.imgurl);
            String title = "《" + info.catename + "》";
            UMWeb web = new UMWeb(info.url);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(info.desc);
            HSShareTool hsShareTool = new HSShareTool("fb",context, SHARE_MEDIA.FACEBOOK, web, shareCallBack);
        } else {
            UMImage image = new UMImage(context, info.imgurl);
            String title = "《" + info.catename + "》!";
            UMWeb web = new UMWeb(info.url);
            web.setTitle(title);
            web.setThumb(image);
            web.setDescription(info.desc);
            dismiss();
        }
    }
}
