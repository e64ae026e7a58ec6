package com.privatra.dny01.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * Small disk cache in the app's cache dir. Each key is one file; an entry saved with a time holds
 * "&lt;expiry millis&gt;-" before its text and is deleted on the first read after it expires.
 */
public class ACache {
    /**
     * Seconds in a day, for the saveTime of put.
     */
    public static final int TIME_DAY = 60 * 60 * 24;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final char SEPARATOR = '-';
    /**
     * One instance per cache dir path, shared by all callers; the map is its own lock.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<>();

    private final File mCacheDir;

    private ACache(File cacheDir) {
        mCacheDir = cacheDir;
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
    }

    public static ACache get(Context ctx) {
        File dir = new File(ctx.getCacheDir(), "ACache");
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * Saves value under key for saveTime seconds.
     */
    public void put(String key, String value, int saveTime) {
        // saveTime is in seconds. Multiplying by 1000L keeps the product in long: 30 days is
        // 2,592,000,000 ms, which would overflow an int.
        long expiry = System.currentTimeMillis() + saveTime * 1000L;
        File file = newFile(key);
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Text "abc" saved at time 1000 ms for 60 s is stored as "61000-abc". An existing
            // entry for the key is overwritten.
            out.write((expiry + "" + SEPARATOR + value).getBytes(UTF8));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    /**
     * Returns the saved text, or null when there is none or it has expired.
     */
    public String getAsString(String key) {
        File file = newFile(key);
        if (!file.exists()) {
            return null;
        }
        String data;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized from the file length. If the stream ends early, only the bytes
            // actually read are decoded.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            data = new String(bytes, 0, read, UTF8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
        int index = data.indexOf(SEPARATOR);
        // Text with nothing before the first '-', or no '-' at all, or a non-number before it, is
        // returned whole.
        if (index > 0) {
            try {
                long expiry = Long.parseLong(data.substring(0, index));
                if (System.currentTimeMillis() > expiry) {
                    // An expired entry's file is removed on this read, so later reads see no
                    // entry.
                    file.delete();
                    return null;
                }
                return data.substring(index + 1);
            } catch (NumberFormatException ignored) {
            }
        }
        return data;
    }

    private File newFile(String key) {
        // The file name is the MD5 of the key, so any key gives a valid name of fixed length.
        return new File(mCacheDir, CipherUtils.md5(key));
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
