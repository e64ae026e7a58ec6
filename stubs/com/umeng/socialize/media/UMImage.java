package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the Umeng share SDK's UMImage: records the image to share, a drawable resource, an
 * image URL or a bitmap. Nothing is loaded or sent.
 */
public class UMImage {

    private int mResId;
    private String mUrl;
    private Bitmap mBitmap;

    public UMImage(Context context, int resId) {
        this.mResId = resId;
    }

    public UMImage(Context context, String url) {
        this.mUrl = url;
    }

    public UMImage(Context context, Bitmap bitmap) {
        this.mBitmap = bitmap;
    }

    /**
     * The drawable resource given, 0 for another kind of image.
     */
    public int getResId() {
        return mResId;
    }

    /**
     * The URL given, null for another kind of image.
     */
    public String toUrl() {
        return mUrl;
    }

    /**
     * The bitmap given, null for another kind of image.
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
