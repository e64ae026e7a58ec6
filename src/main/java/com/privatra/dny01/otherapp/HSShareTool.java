package com.privatra.dny01.otherapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.privatra.dny01.dialog.BookDetailDialog;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Shares through Umeng. The constructors that take a platform start the share at once; context
 * must be an Activity.
 */
public class HSShareTool {
    private final Context mContext;

    /**
     * Shares web to platform. When the share succeeds, callback (if any) gets type, the caller's
     * name for the target ("wechat", "wxcircle", "fb").
     */
    public HSShareTool(final String type, Context context, SHARE_MEDIA platform, UMWeb web,
                       final BookDetailDialog.ShareCallBack callback) {
        // This must be set before share(), which casts it to Activity.
        mContext = context;
        share(platform, web, new ShareListener() {
            @Override
            public void onResult(SHARE_MEDIA media) {
                if (callback != null) {
                    // Only onResult reports back. Errors are just logged and cancels ignored, so
                    // callback never hears of a failed share.
                    callback.callback(type);
                }
            }
        });
    }

    public HSShareTool(Context context, SHARE_MEDIA platform, UMWeb web) {
        // With no type and no callback, a successful share goes unreported.
        this(null, context, platform, web, null);
    }

    /**
     * Only binds the context; call shareToFacebook next.
     */
    public HSShareTool(Context context) {
        // Nothing is shared until shareToFacebook is called.
        mContext = context;
    }

    /**
     * Shares a link to Facebook; the thumbnail is left out when imgurl is empty.
     */
    public void shareToFacebook(String title, String desc, String imgurl, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        if (!TextUtils.isEmpty(imgurl)) {
            web.setThumb(new UMImage(mContext, imgurl));
        }
        // The shared listener reports nothing back, so a Facebook share has no success callback.
        share(SHARE_MEDIA.FACEBOOK, web, new ShareListener());
    }

    /**
     * Shares a picture to platform.
     */
    public static void HSShareImage(Context context, SHARE_MEDIA platform, Bitmap bitmap) {
        // Throws ClassCastException when context is not an Activity.
        new ShareAction((Activity) context)
                .setPlatform(platform)
                .withMedia(new UMImage(context, bitmap))
                .setCallback(new ShareListener())
                .share();
    }

    private void share(SHARE_MEDIA platform, UMWeb web, UMShareListener listener) {
        new ShareAction((Activity) mContext)
                .setPlatform(platform)
                .withMedia(web)
                .setCallback(listener)
                .share();
    }

    /**
     * Shared by every share whose outcome nobody waits for: errors are printed, and start, result
     * and cancel do nothing.
     */
    private static class ShareListener implements UMShareListener {
        @Override
        public void onStart(SHARE_MEDIA media) {
        }

        @Override
        public void onResult(SHARE_MEDIA media) {
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }
    }
}
