package com.valravik.share.image;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.valravik.share.app.KgBxkApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Locale;

/**
 * Image addresses, files and caches for sharing and saving.
 */
public class ShareImageUtils {

    /** The root of the shared storage. */
    public static String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /** Where saved images go, under rootPath. */
    public static final String SAVED_IMAGE_DIR = "kg/bxk/Image/";
    /** Where images to share are downloaded, under rootPath. */
    private static final String SHARE_IMAGE_DIR = "kg/bxk/Share/";

    /**
     * The folder getShareImageFiles lists. It shares rootPath with the saved-images folder but not
     * the subfolder.
     */
    static File shareDir() {
        return new File(rootPath, SHARE_IMAGE_DIR);
    }

    /** The images downloaded for the current share, the first one first. */
    public static File[] getShareImageFiles() {
        File[] files = shareDir().listFiles();
        if (files != null) {
            // File sorts by path name. Names from download start with the time in millis, so for
            // example "100_7.jpg" comes before "200_3.jpg" and older downloads come first.
            Arrays.sort(files);
        }
        // Null when the folder does not exist or cannot be read.
        return files;
    }

    /** Downloads the image into the folder; returns the file, or null when the download failed. */
    public static File download(String url, File dir) {
        dir.mkdirs();
        // The time comes first, so sorting by name gives download order. The hash keeps two
        // downloads in the same millisecond apart unless both addresses hash alike.
        File file = new File(dir, System.currentTimeMillis() + "_" + Math.abs(url.hashCode()) + ".jpg");
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return file;
        } catch (Exception e) {
            // Removes the partial file so a failed download leaves nothing for getShareImageFiles
            // to list. Any exception lands here, including a malformed address.
            file.delete();
            return null;
        }
    }

    /**
     * The goods image at a thumbnail size for this screen: size 1 for grid cells (half the screen
     * wide), size 2 for the horizontal list (a third of the screen wide). The CDN serves
     * url_NxN.jpg.
     */
    public static String appendImageSizeSuffix(Context context, String url, int sizeType) {
        // Any sizeType other than 2 gives half the width. On a 1080 px screen, size 1 gives
        // url_540x540.jpg and size 2 gives url_360x360.jpg.
        int size = DensityUtils.getScreenWidth(context) / (sizeType == 2 ? 3 : 2);
        return url + "_" + size + "x" + size + ".jpg";
    }

    /** The address without the thumbnail suffix that appendImageSizeSuffix adds. */
    static String removeImageSizeSuffix(String url) {
        // Only a suffix at the very end is removed: "a.jpg_540x540.jpg" becomes "a.jpg". Null
        // passes through.
        return url == null ? null : url.replaceFirst("_\\d+x\\d+\\.jpg$", "");
    }

    /** Deletes the files in the folder and in its subfolders. */
    public static void clearDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // A folder must be emptied before File.delete can remove it. Subfolders go too; the
            // given folder itself stays.
            if (file.isDirectory()) {
                clearDirectory(file);
            }
            file.delete();
        }
    }

    /** Empties the image cache on disk; runs off the main thread. */
    public static void clearDiskCache() {
        // Glide's clearDiskCache must not run on the main thread. The caller is not told when it
        // ends.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(KgBxkApp.getInstance()).clearDiskCache();
            }
        }).start();
    }

    private static long sizeOf(File file) {
        // listFiles is null for a plain file, so its length is counted. An unreadable folder also
        // counts as its own length.
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += sizeOf(child);
        }
        return size;
    }

    /** The size of the app's caches, as "12.3MB". */
    public static String getCacheSizeText() {
        // 12,897,485 bytes / 1024 / 1024 is 12.30, shown as "12.3MB". Locale.US keeps the decimal
        // point a dot.
        double mb = sizeOf(KgBxkApp.getInstance().getCacheDir()) / 1024.0 / 1024.0;
        return String.format(Locale.US, "%.1fMB", mb);
    }

    /** The images in the saved-images folder (may be null when the folder does not exist yet). */
    public static File[] getSavedImageFiles() {
        // savePhoto names files by millis, so name order is save order.
        File[] files = new File(rootPath, SAVED_IMAGE_DIR).listFiles();
        if (files != null) {
            Arrays.sort(files);
        }
        return files;
    }

    /** Deletes the files in this folder under rootPath. */
    public static void clearDirectory(String relativeDir) {
        clearDirectory(new File(rootPath, relativeDir));
    }

    /** Copies the file; makeDirs first creates the target's folder. */
    public static void copyFile(File source, File target, boolean makeDirs) {
        if (makeDirs) {
            target.getParentFile().mkdirs();
        }
        // An existing target is overwritten.
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // A failed copy removes the partial target; the caller gets no error.
            target.delete();
        }
    }

    /** Saves the picture into the saved-images folder and has the gallery pick it up. */
    public static void savePhoto(Context context, Bitmap bitmap) {
        File dir = new File(rootPath, SAVED_IMAGE_DIR);
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90 on the 0–100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            file.delete();
            return;
        }
        // Reached only after the stream is closed, so the scanner sees the whole file. A failed
        // save returns before this.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
