package com.privatra.dny01.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.Bitmap;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public class ImageGetterUtils {

    /**
     * Html.ImageGetter that hands back an empty drawable at once, loads the picture with Glide and
     * then redraws the TextView with it, scaled down to the TextView's width when wider.
     */
    public static class MyImageGetter implements Html.ImageGetter {
        private final Context mContext;
        private final TextView mTextView;

        public MyImageGetter(Context context, TextView textView) {
            // The application context ties the Glide load to the app rather than to an activity's
            // lifecycle.
            mContext = context.getApplicationContext();
            mTextView = textView;
        }

        @Override
        public Drawable getDrawable(String source) {
            // Returned with empty bounds, so the picture takes no space until it has loaded.
            final UrlDrawable urlDrawable = new UrlDrawable();
            Glide.with(mContext).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    int maxWidth = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
                    // A width of 0 or less means the TextView is not laid out yet; the picture
                    // then keeps its full size.
                    if (maxWidth > 0 && width > maxWidth) {
                        // Multiplies before dividing to keep the ratio in integer maths: 1200x800
                        // in a width of 600 becomes 600x400.
                        height = height * maxWidth / width;
                        width = maxWidth;
                    }
                    BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                    drawable.setBounds(0, 0, width, height);
                    urlDrawable.drawable = drawable;
                    urlDrawable.setBounds(0, 0, width, height);
                    // Setting the same text again lays it out anew with the loaded picture's
                    // bounds.
                    mTextView.setText(mTextView.getText());
                }
            });
            return urlDrawable;
        }
    }

    /**
     * The wrapper's bounds decide the space the picture takes in the text; it draws the loaded
     * drawable once set.
     */
    private static class UrlDrawable extends BitmapDrawable {
        Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }
    }
}
