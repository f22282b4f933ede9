/*
 * Measures and clears an app's cache directories. getFolderSize sums file lengths recursively, and
 * getFormatSize turns the byte count into a two-decimal KB, MB, GB or TB string, or a fixed
 * message below 1 KB. deleteDir removes directory trees depth-first. The total-size and clear-all
 * methods include the external cache only while external storage is mounted.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.lang.ref.WeakReference;
import java.math.BigDecimal;

public class DataCleanManager {

    //获取缓存文件大小
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // The external cache is only counted while external storage reports MEDIA_MOUNTED.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    //清除缓存
    public static void clearAllCache(Context context) {
        WeakReference<Context> weakReference = new WeakReference<Context>(context);
        // deleteDir also removes the cache directory itself after emptying it, and the external
        // cache is only cleared while storage is mounted.
        deleteDir(weakReference.get().getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(weakReference.get().getExternalCacheDir());
        }
    }

    public static String getCacheSize(Context context) {
        WeakReference<Context> weakReference = new WeakReference<Context>(context);
        File file = weakReference.get().getCacheDir();
        String formatSize = "";
        try {
            // If sizing or formatting throws, the exception is swallowed and the empty string is
            // returned.
            formatSize = getFormatSize(getFolderSize(file));
        } catch (Exception e) {
            e.toString();
        }
        return formatSize;
    }

    /**
     * 获取以KB、MB、GB、TB为单位的文件大小
     */
    public static String getFormatSize(double size) {
        // Each unit is tried from smallest to largest and rounded half-up to two decimals. For
        // example, 1536 bytes gives 1.5 KB, returned as "1.50KB", and 500 bytes falls below 1 KB
        // and returns the message.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "非常干净哦！";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(kiloByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result = new BigDecimal(Double.toString(megaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result = new BigDecimal(Double.toString(gigaByte));
            return result.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // Sizes of 1024 GB or more end here and are shown in TB, for example "1.50TB".
        BigDecimal result = new BigDecimal(teraBytes);
        return result.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    //删除文件
    private static boolean deleteDir(File dir) {
        // Children are deleted before their directory, because File.delete only removes empty
        // directories. The walk stops at the first child that cannot be deleted.
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0, length = children.length; i < length; i++) {

                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        // A null directory counts as deleted, and a plain file reaches dir.delete directly.
        if (dir == null) {
            return true;
        }
        return dir.delete();
    }

    /**
     * 获取文件夹大小，单位为字节
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // A null file or an unreadable directory makes listFiles throw or return null. The
            // catch block then returns whatever size had been summed so far, which is zero for a
            // null file.
            File[] fileList = file.listFiles();
            if (fileList != null){
                for (int i = 0, length = fileList.length; i < length; i++) {
                    //如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        size = size + getFolderSize(fileList[i]);
                    } else {
                        //如果是文件则直接累加其大小
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

}
