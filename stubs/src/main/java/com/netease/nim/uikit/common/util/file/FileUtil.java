// Stand-in for NetEase IM UI kit (uikit) common.util.file.FileUtil: the kit is not served here (its
// vendored part lacks it). File paths and sizes for the app's pickers and uploads.
package com.netease.nim.uikit.common.util.file;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    /**
     * Makes the folder if it is missing and gives its path back.
     */
    public static String checkDirPath(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }

    public static String getFileNameFromPath(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Bytes of a file, or of everything under a folder.
     */
    public static long getFileSizes(File file) {
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFileSizes(child);
            }
        }
        return size;
    }

    /**
     * Total size of the picked files as text, e.g. "512K" or "2.3M"; "" when nothing is picked.
     */
    public static String getFileSizes(List<LocalMedia> medias) {
        if (medias == null || medias.isEmpty()) {
            return "";
        }
        long size = 0;
        for (LocalMedia media : medias) {
            size += new File(media.getPath()).length();
        }
        if (size < 1024 * 1024) {
            return (size + 1023) / 1024 + "K";
        }
        return String.format(Locale.US, "%.1fM", size / 1024f / 1024f);
    }

    /**
     * The file path behind a file: or content: Uri, or null when the provider gives none.
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            return uri.getPath();
        }
        String path = null;
        if ("content".equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return path;
    }
}
