package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's ShareAction. There is no share SDK here: share() records the
 * platform and what was to be shared ("WEIXIN web http://..." or "QQ image"), then tells the
 * callback, on the main thread, that the share started and was cancelled. It never reports a
 * successful share.
 */
public class ShareAction {

    private static final List<String> RECORDED = Collections.synchronizedList(new ArrayList<String>());

    private SHARE_MEDIA mPlatform;
    private String mMedia = "";
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.mMedia = "web " + web.toUrl();
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        // Only the kind is recorded here; the SDK keeps the image itself to send.
        this.mMedia = "image";
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.mListener = listener;
        return this;
    }

    public void share() {
        RECORDED.add(mPlatform + " " + mMedia);
        final UMShareListener listener = mListener;
        final SHARE_MEDIA platform = mPlatform;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform);
            }
        });
    }

    /**
     * The shares asked for so far, oldest first.
     */
    public static List<String> getRecorded() {
        synchronized (RECORDED) {
            return new ArrayList<>(RECORDED);
        }
    }
}
