package com.privatra.dny01.photo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Camera, album and crop flow for one activity. init() binds the activity and listener, then
 * takePhoto() or selectPhoto() starts the pick; the activity hands every result to
 * bindForResult(), and the listener gets the final picture (cropped when crop was asked for).
 */
public class PhotoUtils {
    /**
     * This must match the FileProvider authority declared for the app, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "cn.xingread.free.fileprovider";
    /**
     * bindForResult acts only on these three codes, so the activity's other request codes must
     * differ.
     */
    private static final int REQUEST_CAMERA_CODE = 0x1003;
    private static final int REQUEST_GALLERY_CODE = 0x1004;
    private static final int REQUEST_CUT_IMAGE_CODE = 0x1005;
    private static final int CROP_SIZE = 300;

    /**
     * There is one instance for the whole app, so each init() replaces the previous activity and
     * listener. Only one pick flow can run at a time.
     */
    private static volatile PhotoUtils sInstance;

    private Activity mActivity;
    private boolean mCrop;
    private OnSelectListener mListener;
    private File mPhotoFile;
    private File mCropFile;

    public static PhotoUtils getInstance() {
        if (sInstance == null) {
            synchronized (PhotoUtils.class) {
                if (sInstance == null) {
                    sInstance = new PhotoUtils();
                }
            }
        }
        return sInstance;
    }

    public void init(Activity activity, boolean crop, OnSelectListener listener) {
        mActivity = activity;
        mCrop = crop;
        mListener = listener;
    }

    /**
     * Opens the camera; the picture is written to a file in the app's external cache dir.
     */
    public void takePhoto() {
        mPhotoFile = newImageFile("photo_");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full picture to this URI, so the camera branch never reads the
        // result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uriForIntent(mPhotoFile));
        // These grants let the camera app write through a content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    /**
     * Opens the album to pick one picture.
     */
    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_GALLERY_CODE);
    }

    /**
     * Handles the results of the camera, album and crop screens; other request codes are ignored.
     * A cancelled or failed step calls the listener with nulls.
     */
    public void bindForResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAMERA_CODE && requestCode != REQUEST_GALLERY_CODE
                && requestCode != REQUEST_CUT_IMAGE_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // A cancel at any step, crop included, gives nulls, never the uncropped picture.
            finish(null, null);
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA_CODE:
                if (mCrop) {
                    crop(uriForIntent(mPhotoFile));
                } else {
                    // The listener gets a file URI here, even where the camera was given a content
                    // URI.
                    finish(mPhotoFile, Uri.fromFile(mPhotoFile));
                }
                break;
            case REQUEST_GALLERY_CODE:
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    finish(null, null);
                } else if (mCrop) {
                    crop(uri);
                } else {
                    // An album pick without crop gives only the URI, because there is no local
                    // file.
                    finish(null, uri);
                }
                break;
            case REQUEST_CUT_IMAGE_CODE:
                // The cropped picture is read from mCropFile, because return-data is false and no
                // bitmap comes back.
                finish(mCropFile, Uri.fromFile(mCropFile));
                break;
        }
    }

    private void crop(Uri source) {
        mCropFile = newImageFile("crop_");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // These give a square crop scaled to CROP_SIZE by CROP_SIZE, that is 300 by 300 px.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
        intent.putExtra("outputFormat", "JPEG");
        mActivity.startActivityForResult(intent, REQUEST_CUT_IMAGE_CODE);
    }

    private void finish(File file, Uri uri) {
        if (mListener != null) {
            mListener.onFinish(file, uri);
        }
    }

    private File newImageFile(String prefix) {
        // Millisecond names give each shot or crop a new file. Files in the cache dir may be
        // removed by the system.
        return new File(mActivity.getExternalCacheDir(), prefix + System.currentTimeMillis() + ".jpg");
    }

    private Uri uriForIntent(File file) {
        if (Build.VERSION.SDK_INT >= 24) {
            return FileProvider.getUriForFile(mActivity, FILE_PROVIDER_AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    public interface OnSelectListener {
        /**
         * The chosen picture; both are null when nothing was picked.
         */
        void onFinish(File outputFile, Uri outputUri);
    }
}
