package com.privatra.dny01.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Compresses the image as JPEG, lowering the quality in steps of 10
     * until the result is no larger than needSize bytes or the quality reaches 0.
     *
     * @param image
     * @param needSize maximum size in bytes
     * @return the compressed bytes, or null if image is null
     */
    public static byte[] compressImage(Bitmap image, int needSize) {
        // Starts at quality 50, so a bitmap that already fits is still re-encoded once at 50. Each
        // pass lowers the quality by 10 (50, 40, 30, 20, 10, 0), so there are at most six encodes.
        // The result can still exceed needSize if even quality 0 is too large.
        int compressFactor = 50;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (image == null) {
            return null;
        }
        image.compress(Bitmap.CompressFormat.JPEG, compressFactor, baos);
        int options = compressFactor;
        // The check happens after each encode, so the loop stops as soon as a pass fits.
        while (baos.toByteArray().length > needSize) {
            baos.reset();
            options -= 10;
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            // The quality-0 output is kept even when it is still over needSize.
            if (options <= 0) {
                break;
            }
        }
        return baos.toByteArray();
    }

    /**
     *
     * @param bmp
     * @param needSize
     *            maximum size in bytes
     * @return
     */
    public static String Bitmap2StrByBase64(Bitmap bmp, int needSize) {
        String result;
        byte[] data = compressImage(bmp, needSize);
        // Relies on compressImage returning bytes; a null bmp passes null to the encoder.
        result = Base64.encodeToString(data, Base64.DEFAULT);
        return result;
    }

    /**
     * Rotates the bitmap, recycling the source if a new bitmap was created.
     *
     * @param orientationDegree
     *            rotation in degrees
     */
    public static Bitmap rotateBitmap(Bitmap bm, float orientationDegree) {
        if (bm == null) {
            return null;
        }
        int bm_width = bm.getWidth();
        int bm_height = bm.getHeight();
        Matrix m = new Matrix();
        m.setRotate(orientationDegree);
        Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, bm_width,
                bm_height, m, false);

        // Bitmap.createBitmap may return the source itself (for example at 0 degrees). In that
        // case the source must not be recycled, or the returned bitmap would be unusable.
        if (resizedBitmap.equals(bm)) {
            return resizedBitmap;
        } else {
            bm.recycle();
            return resizedBitmap;
        }
    }



    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws FileNotFoundException, IOException {
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // The bounds-only pass reads just the size, so the stream is used up and must be reopened
        // for the real decode.
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A -1 dimension means the content could not be decoded as an image.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        // target bounds of 480x800; the longer side decides the sample size
        float hh = 800f;
        float ww = 480f;
        int be = 1;
        if ((originalWidth > originalHeight) && (originalWidth > ww)) {
            // Integer truncation: a width of 1000 gives 1000/480 = 2.08, so the sample size is 2.
            // Square images (width equal to height) never enter either branch and stay at 1.
            be = (int) ((originalWidth / ww));
        } else if ((originalWidth < originalHeight) && (originalHeight > hh)) {
            be = (int) ((originalHeight / hh));
        }
        // Guards against a zero sample size, since BitmapFactory treats values below 1 as 1
        // anyway.
        if (be <= 0)
            be = 1;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;
        bitmapOptions.inDither = true;
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();
        return bitmap;
    }
}
