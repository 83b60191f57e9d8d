/*
 * Stores Java-serialized objects as one file per key inside a folder of the app cache, through one
 * instance created on first use. Writes that fail remove that key's file, and reads that fail
 * return null rather than throw.
 */
package com.velnemex.base.tools.save;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 本地缓存：每个 key 一个文件，存可序列化的对象，放在应用的缓存目录下。
 */
public class ToolsSaveCache {

    private static ToolsSaveCache instance;

    private final File dir;

    private ToolsSaveCache(File dir) {
        this.dir = dir;
        if (!dir.exists()) dir.mkdirs();
    }

    public static synchronized ToolsSaveCache get(Context context) {
        if (instance == null) {
            // Uses the application context's cache directory so the singleton keeps no reference
            // to an Activity.
            instance = new ToolsSaveCache(new File(context.getApplicationContext().getCacheDir(), "ToolsSaveCache"));
        }
        return instance;
    }

    public void put(String key, Serializable value) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getFile(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // Removes the half-written file so a later read for this key finds nothing rather than
            // a partial object.
            getFile(key).delete();
        }
    }

    /**
     * 没有缓存或读不出来时为 null。
     */
    public Object getAsObject(String key) {
        File file = getFile(key);
        if (!file.exists()) return null;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // Any failure, such as a class that no longer matches the stored bytes, yields null.
            return null;
        }
    }

    public boolean remove(String key) {
        return getFile(key).delete();
    }

    private File getFile(String key) {
        // The file name is the key's hashCode in decimal; e.g. key "a" maps to the file "97".
        return new File(dir, String.valueOf(key.hashCode()));
    }
}
