package com.valravik.share.component;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps the last loaded page data on disk, one file per key, so that screens can show it at once
 * and when a request fails.
 */
public class CacheManager {

    private final File dir;

    private CacheManager(Context context) {
        // The app cache dir can be cleared by the system, so any entry may vanish between runs.
        dir = new File(context.getApplicationContext().getCacheDir(), "objects");
        dir.mkdirs();
    }

    public static CacheManager get(Context context) {
        // Each call makes a new instance; all of them share the same folder.
        return new CacheManager(context);
    }

    public static CacheManager getInstance(Context context) {
        return get(context);
    }

    public void put(String key, Serializable value) {
        // The key becomes a file name, so it must be a valid name without path separators.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write removes the file, so a half-written object is never read back.
            new File(dir, key).delete();
        }
    }

    public void put(String key, String value) {
        put(key, (Serializable) value);
    }

    /** The object kept under the key, or null. */
    public Object getAsObject(String key) {
        File file = new File(dir, key);
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            // Unreadable or incompatible data reads as null, the same as a missing key.
            return null;
        }
    }

    public Object get(String key) {
        return getAsObject(key);
    }

    public String getAsString(String key) {
        // This throws ClassCastException if the key holds something other than a String.
        return (String) getAsObject(key);
    }
}
