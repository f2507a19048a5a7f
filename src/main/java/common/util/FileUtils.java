package common.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File and directory helpers. Null or missing arguments give false, 0 or null; nothing throws.
 */
public class FileUtils {

    /** Asked before an existing destination file is overwritten; a null listener overwrites. */
    public interface OnReplaceListener {
        boolean onReplace(File src, File dest);
    }

    /** Path to File; null for an empty path. */
    public static File getFile(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /** The file at {@code path}, or null when there is none. */
    public static File getFileIfExists(String path) {
        File file = getFile(path);
        return file != null && file.exists() ? file : null;
    }

    public static boolean notExists(String path) {
        File file = getFile(path);
        return file == null || !file.exists();
    }

    /** Creates the directory and its parents; true when it exists afterwards. */
    public static boolean createDir(String path) {
        File dir = getFile(path);
        return dir != null && (dir.isDirectory() || dir.mkdirs());
    }

    /** Deletes a file, or a directory with everything in it. */
    public static boolean deleteDir(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }

    /** Total size in bytes of a file or of everything under a directory. */
    public static long dirSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += dirSize(child);
            }
        }
        return size;
    }

    /** Copies {@code src} to {@code dest}; with {@code move} the source is deleted afterwards. */
    public static boolean copyFile(File src, File dest, OnReplaceListener listener, boolean move) {
        if (src == null || dest == null || !src.isFile() || src.equals(dest)) {
            return false;
        }
        if (dest.exists()) {
            if (listener != null && !listener.onReplace(src, dest)) {
                return true;
            }
            if (!dest.delete()) {
                return false;
            }
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            return false;
        }
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return !move || src.delete();
    }

    /** Copies a directory tree into {@code dest}; with {@code move} the source tree is deleted. */
    public static boolean copyDir(File src, File dest, OnReplaceListener listener, boolean move) {
        if (src == null || dest == null || !src.isDirectory()
                || dest.getAbsolutePath().startsWith(src.getAbsolutePath() + File.separator)) {
            return false;
        }
        if (!dest.isDirectory() && !dest.mkdirs()) {
            return false;
        }
        File[] children = src.listFiles();
        if (children != null) {
            for (File child : children) {
                File target = new File(dest, child.getName());
                boolean ok = child.isDirectory() ? copyDir(child, target, listener, move)
                        : copyFile(child, target, listener, move);
                if (!ok) {
                    return false;
                }
            }
        }
        return !move || deleteDir(src);
    }
}
