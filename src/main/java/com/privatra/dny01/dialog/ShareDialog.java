/*
 * Shows a dialog at the bottom of the screen, as wide as the screen, that shares a web link
 * through the Umeng social library. The cancel entry dismisses the dialog, and the two entries
 * wired in initDialog call share with the keys "wx" and "pyq". share builds a UMWeb from url,
 * title, desc and the app logo, and checks that the needed package is installed. If it is, share
 * passes the link to a new HSShareTool and dismisses; if not, it shows a toast and leaves the
 * dialog open.
 */
package com.privatra.dny01.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privatra.dny01.R;
import com.privatra.dny01.application.MyApplication;
import com.privatra.dny01.otherapp.HSShareTool;
import com.privatra.dny01.utils.ToastUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.List;

public class ShareDialog extends Dialog {

    private Context mContext;
    /**
     * url, title and desc are set only by the second constructor and read only in share.
     */
    private String url;
    private String title;
    private String desc;

    /**
     * This constructor leaves url, title and desc null.
     */
    public ShareDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
        initDialog();
    }

    public ShareDialog(@NonNull Context context, @StyleRes int themeResId, String sharar_url, String shara_title, String shara_desc) {
        super(context, themeResId);
        url = sharar_url;
        title = shara_title;
        desc = shara_desc;
        this.mContext = context;
        initDialog();
    }


    private void initDialog() {
        LinearLayout shareDialog = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.share_dd, null);
        // The qq, qqzone and sina views are looked up but get no listener here, so taps on them do
        // nothing.
        LinearLayout wechat = shareDialog.findViewById(R.id.wechat);
        LinearLayout wxcircle = shareDialog.findViewById(R.id.wxcircle);
        LinearLayout qq = shareDialog.findViewById(R.id.qq);
        LinearLayout qqzone = shareDialog.findViewById(R.id.qqzone);
        LinearLayout sina = shareDialog.findViewById(R.id.sina);
        TextView cancle = shareDialog.findViewById(R.id.cancle);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        wechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The key must match a case label in share exactly; a key with no match does
                // nothing.
                share("wx");
            }
        });
        wxcircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share("pyq");
            }
        });
        setContentView(shareDialog);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogstyle);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.x = 0;
        layoutParams.y = 0;
        int with = mContext.getResources().getDisplayMetrics().widthPixels;
        layoutParams.width = with;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The window height is fixed to the layout's measured natural height, as with the width
        // set from the screen just above.
        shareDialog.measure(0, 0);
        int height = shareDialog.getMeasuredHeight();
        layoutParams.height = height;
        layoutParams.alpha = 9f;
        dialogWindow.setAttributes(layoutParams);
    }

    /**
     * A platform key with no matching case falls through the switch without sharing, toasting or
     * dismissing.
     */
    private void share(String platform) {
        UMWeb umWeb;
        Log.e("分享内容", title + "-----" + url + "-----" + desc);
        UMImage shara_img = new UMImage(mContext, R.drawable.logo);
        // url is passed to UMWeb unchecked, so the one-argument constructor hands it null.
        umWeb = new UMWeb(url);
        umWeb.setTitle(title);
        umWeb.setThumb(shara_img);
        // A literal "null" string, a null or an empty description falls back to the title.
        if ("null".equals(desc) || TextUtils.isEmpty(desc)) {
            umWeb.setDescription(title);
        } else {
            umWeb.setDescription(desc);
        }
        // Each case checks the one package its platform needs; "qq" and "qzone" share one package,
        // and "wx" and "pyq" share another. The dialog is dismissed only after the share has been
        // handed to HSShareTool.
        switch (platform) {
            case "qq":
                if (isAppInstalled(mContext, "com.tencent.mobileqq")) {
                    new HSShareTool(mContext, SHARE_MEDIA.QQ, umWeb);
                    dismiss();
                } else {
                    // The toast uses the application context, so it does not depend on the
                    // dialog's own context.
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您未安装QQ");
                }
                break;
            case "qqzone":
                if (isAppInstalled(mContext, "com.tencent.mobileqq")) {
                    new HSShareTool(mContext, SHARE_MEDIA.QZONE, umWeb);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您未安装QQ");
                }
                break;
            case "wx":
                if (isAppInstalled(mContext, "com.tencent.mm")) {
                    new HSShareTool(mContext, SHARE_MEDIA.WEIXIN, umWeb);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您未安装微信");
                }
                break;
            case "pyq":
                if (isAppInstalled(mContext, "com.tencent.mm")) {
                    new HSShareTool(mContext, SHARE_MEDIA.WEIXIN_CIRCLE, umWeb);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您未安装微信");
                }
                break;
            case "sina":
                if (isAppInstalled(mContext, "com.sina.weibo")) {
                    new HSShareTool(mContext, SHARE_MEDIA.SINA, umWeb);
                    dismiss();
                } else {
                    ToastUtils.showShortToast(MyApplication.getMyApplication(), "您未安装微博");
                }
                break;
        }

    }

    /**
     * Checks any package name. It scans the whole installed package list
     * for an exact match and returns false when the list is null.
     */
    public boolean isAppInstalled(Context context, String packageName) {
        boolean installed = false;
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests only basic package info, which includes the packageName this method
        // compares.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                String pn = packageInfos.get(i).packageName;
                // String.equals is case-sensitive, so the name must match exactly as installed.
                if (pn.equals(packageName)) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;
    }
}
