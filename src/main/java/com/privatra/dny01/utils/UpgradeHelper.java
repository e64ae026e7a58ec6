package com.privatra.dny01.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.privatra.dny01.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update apk and opens the installer for it.
 */
public class UpgradeHelper {
    /**
     * Must match the authority of a FileProvider declared in the manifest, or getUriForFile
     * throws.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "cn.xingread.free.fileprovider";

    /**
     * Downloads url to Constant.PATH_DATA + "updata.apk" on the calling thread. Returns the file,
     * or null when the download failed.
     */
    public static File downLoadFile(Context context, String url) {
        File folder = new File(Constant.PATH_DATA);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // Fixed name, so each download overwrites the previous apk.
        File file = new File(Constant.PATH_DATA + "updata.apk");
        HttpURLConnection connection = null;
        InputStream input = null;
        OutputStream output = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // 15 s to connect and 30 s per read. A slower server ends in IOException and null.
            connection.setConnectTimeout(15 * 1000);
            connection.setReadTimeout(30 * 1000);
            // Returns before the file is opened, so an apk already there is left as it was.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            input = connection.getInputStream();
            output = new FileOutputStream(file);
            byte[] buffer = new byte[8 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partly written apk so it is not handed to the installer.
            file.delete();
            return null;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Opens the system installer for the apk.
     */
    public static void openFile(Activity activity, File file) {
        if (file == null || !file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= 24) {
            uri = FileProvider.getUriForFile(activity, FILE_PROVIDER_AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        activity.startActivity(intent);
    }
}
