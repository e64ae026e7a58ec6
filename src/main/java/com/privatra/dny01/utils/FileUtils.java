package com.privatra.dny01.utils;

import android.content.Context;

import com.privatra.dny01.base.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Writes the stream to Constant.PATH_DATA + dir + "/" + fileName, creating the folders, and
     * closes the stream. Returns the written file's path, or null when writing failed.
     */
    public String WriteFile(String dir, String fileName, InputStream input) {
        if (input == null) {
            return null;
        }
        OutputStream output = null;
        try {
            // PATH_DATA and dir are joined with no separator, so one of them must supply the
            // slash.
            File folder = new File(Constant.PATH_DATA + dir);
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);
            // An existing file with this name is overwritten.
            output = new FileOutputStream(file);
            byte[] buffer = new byte[4 * 1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.flush();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The input is closed on every path, even when writing failed. A partly written file
            // is left in place.
            try {
                input.close();
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        // Null or missing files are ignored.
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            // listFiles gives null when the folder cannot be read. Children go first because a
            // folder must be empty to be deleted.
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        // A failed delete is not reported.
        file.delete();
    }

    public static InputStream openAssetFile(Context context, String fileName) throws IOException {
        return context.getAssets().open(fileName);
    }
}
