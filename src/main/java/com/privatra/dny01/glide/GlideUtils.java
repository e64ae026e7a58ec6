package com.privatra.dny01.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.privatra.dny01.R;

/**
 * Image loading with Glide 3. Loads are tied to the application context, so a view whose screen
 * is gone never makes Glide throw.
 */
public class GlideUtils {
    private static final float CORNER_RADIUS_DP = 5f;

    /**
     * volatile makes the double-checked lock in getInstance publish a fully built instance.
     */
    private static volatile GlideUtils sInstance;

    public static GlideUtils getInstance() {
        if (sInstance == null) {
            synchronized (GlideUtils.class) {
                if (sInstance == null) {
                    sInstance = new GlideUtils();
                }
            }
        }
        return sInstance;
    }

    private static Context context(ImageView imageView) {
        // With the application context, requests follow the application lifecycle. They are not
        // paused or cleared when a screen stops.
        return imageView.getContext().getApplicationContext();
    }

    /**
     * Book covers and other pictures, with the default cover while loading and on error.
     */
    public void loadImage(String url, ImageView imageView) {
        Glide.with(context(imageView)).load(url)
                .placeholder(R.drawable.cover_default)
                .error(R.drawable.cover_default)
                .into(imageView);
    }

    /**
     * A drawable resource (still or animated), such as the loading animation.
     */
    public void loadImage(int resId, ImageView imageView) {
        Glide.with(context(imageView)).load(resId).into(imageView);
    }

    public void loadImageNoPlaceholder(String url, ImageView imageView) {
        Glide.with(context(imageView)).load(url).into(imageView);
    }

    /**
     * Without placeholder and without the fade-in, for images that are rebound often.
     */
    public void loadImageWith(String url, ImageView imageView) {
        Glide.with(context(imageView)).load(url).dontAnimate().into(imageView);
    }

    /**
     * Still or animated (GIF) images; the source is cached so a GIF plays from disk.
     */
    public void loadImageWithGif(String url, ImageView imageView) {
        // SOURCE caches the original bytes, so an animated GIF is decoded again from disk, not
        // refetched.
        Glide.with(context(imageView)).load(url)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(imageView);
    }

    /**
     * Cropped to a circle.
     */
    public void loadOvalImage(String url, ImageView imageView) {
        Context context = context(imageView);
        Glide.with(context).load(url)
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .transform(new CircleTransform(context))
                .into(imageView);
    }

    /**
     * Avatar into a CircleImageView, which draws the circle itself and cannot show Glide's
     * fade-in, so the load is not animated.
     */
    public void loadAvaImage(String url, ImageView imageView) {
        Glide.with(context(imageView)).load(url)
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * Center-cropped with rounded corners (banners).
     */
    public void loadImageInRadis(ImageView imageView, String url) {
        Context context = context(imageView);
        // Converts dp to pixels. At density 3 the radius is 15px.
        float radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        Glide.with(context).load(url)
                .placeholder(R.drawable.cover_default)
                .error(R.drawable.cover_default)
                .transform(new CenterCrop(context), new RoundTransform(context, radius))
                .into(imageView);
    }

    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // The shorter side sets the diameter, and the output size comes from the source, not
            // from outWidth and outHeight. For example, a 300x200 source gives a 200x200 result
            // with radius 100.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            // A null first argument means no bitmap is offered for reuse.
            Bitmap squared = TransformationUtils.centerCrop(null, toTransform, size, size);
            // Reuses a pooled bitmap when one of this size exists and allocates one otherwise.
            // ARGB_8888 keeps the area outside the circle transparent.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this id as part of the cache key. It must change if the drawing changes,
            // or old cached results are served.
            return "GlideUtils.CircleTransform";
        }
    }

    private static class RoundTransform extends BitmapTransformation {
        private final float mRadius;

        RoundTransform(Context context, float radius) {
            super(context);
            mRadius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int width = toTransform.getWidth();
            int height = toTransform.getHeight();
            // The result keeps the input's size; only the corners change.
            Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so each radius caches apart. 5dp at density 3 gives
            // "GlideUtils.RoundTransform15.0".
            return "GlideUtils.RoundTransform" + mRadius;
        }
    }
}
