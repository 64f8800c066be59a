/*
 * Stores serializable values as files in the app cache folder, one file per key named by the key's
 * hashCode, so keys with equal hash codes share a file. Each file holds an expiry time in
 * milliseconds, then the object; getAsObject returns the object only before that time.
 */
package com.elterel.modules.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A file cache of serializable objects in the app's cache folder, each entry with an optional
 * lifetime in seconds after which it reads as absent.
 */
public class ACache {
    private static final String DIR_NAME = "ACache";
    private static ACache sInstance;
    private final File mDir;

    private ACache(File dir) {
        mDir = dir;
        mDir.mkdirs();
    }

    /**
     * The context is used only on the first call; later calls return the same instance whatever
     * context they pass.
     */
    public static synchronized ACache get(Context context) {
        if (sInstance == null) {
            sInstance = new ACache(new File(context.getCacheDir(), DIR_NAME));
        }
        return sInstance;
    }

    public void put(String key, Serializable value) {
        put(key, value, -1);
    }

    /**
     * @param saveTime seconds the entry stays valid; negative for no limit
     */
    public void put(String key, Serializable value, int saveTime) {
        // Example: saveTime 60 at 1,000,000 ms stores 1,060,000; the 1000L keeps the product in
        // long arithmetic.
        long expiry = saveTime < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + saveTime * 1000L;
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeLong(expiry);
            out.writeObject(value);
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
    }

    public Object getAsObject(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            // An entry read exactly at its expiry millisecond still counts as valid.
            if (in.readLong() >= System.currentTimeMillis()) {
                return in.readObject();
            }
        } catch (Exception e) {
            LogUtil.e(e.toString());
        }
        // Reached when the entry has expired or could not be read; the file is deleted so later
        // reads return null at once.
        file.delete();
        return null;
    }

    public boolean remove(String key) {
        return file(key).delete();
    }

    public void clear() {
        File[] files = mDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private File file(String key) {
        return new File(mDir, String.valueOf(key.hashCode()));
    }
}
