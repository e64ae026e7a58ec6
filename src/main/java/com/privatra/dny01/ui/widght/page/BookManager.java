package com.privatra.dny01.ui.widght.page;

import com.privatra.dny01.base.Constant;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Chapter files on disk: BOOK_FILE_DIR/<bid>/<name>.sht, written when a chapter is downloaded.
 */
public class BookManager {

    /**
     * For bookId "12" and fileName "345" the path is BOOK_FILE_DIR/12/345.sht. The name is used as
     * given, so any suffix is part of the file name.
     */
    public static File getChapterFile(String bookId, String fileName) {
        return new File(Constant.BOOK_FILE_DIR + File.separator + bookId + File.separator + fileName + ".sht");
    }

    public static boolean isChapterCached(String bookId, String chapterId) {
        return getChapterFile(bookId, chapterId).exists();
    }

    /**
     * The file's text (UTF-8), or null when it is missing or cannot be read.
     */
    public static String readChapter(String bookId, String fileName) {
        File file = getChapterFile(bookId, fileName);
        if (!file.exists()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // All bytes are collected first, so a multi-byte character split across two reads
            // decodes intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
