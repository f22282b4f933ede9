/*
 * Handles images on disk and over HTTP: it recompresses them to JPEG in an app-private "compress"
 * directory, checks sizes, builds download paths keyed by a hash of the URL, and encodes files to
 * Base64. It also saves images to the gallery and draws views or rounded corners into bitmaps.
 * Every compression entry point goes through compress, which decodes with power-of-two subsampling
 * and scales the long side down to the limit. compress then writes a new timestamped file and
 * returns null on any failure. Compression and GetLocalOrNetBitmap block the calling thread, while
 * the save methods run their work on ThreadPool and call back from that worker thread.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * 图片：压缩、保存、下载、截图、本地缓存目录
 */
public class PicUtils {

    /**
     * 压缩后长边不超过这个像素
     */
    private static final int MAX_SIDE = 1280;
    /**
     * JPEG quality on a 0 to 100 scale, used by compressPhoto and compressPhotoMore.
     */
    private static final int QUALITY = 80;

    /**
     * Receives either a path after a successful download or a status message after a gallery save.
     */
    public interface Callback {
        void onCallback(Object msg);
    }

    public interface onCompressSuccess {
        void onCompress(String path);
    }

    public interface onCompressSuccessList {
        void onCompressList(List<String> list);
    }

    public interface onCompressFail {
        void onFail(List<String> list);
    }

    /**
     * 压缩一张图片后回调压缩文件的路径；压缩失败时回调原路径
     */
    public static void compressPhoto(Context context, String path, onCompressSuccess callback) {
        // Decoding and file writing run on the caller's thread, and callback must not be null.
        String out = compress(context, path, MAX_SIDE, QUALITY);
        callback.onCompress(out != null ? out : path);
    }

    /**
     * 压缩多张：全部成功回调压缩后的路径（顺序不变），有一张失败则把原路径交给 fail
     */
    public static void compressPhotoMore(Context context, List<String> paths, onCompressSuccessList success, onCompressFail fail) {
        List<String> list = new ArrayList<>();
        // An empty list goes straight to success as an empty list.
        for (String path : paths) {
            String out = compress(context, path, MAX_SIDE, QUALITY);
            if (out == null) {
                // Processing stops at the first failure. Files already written for earlier paths
                // stay in the compress directory, and fail receives a copy of the input paths.
                fail.onFail(new ArrayList<>(paths));
                return;
            }
            list.add(out);
        }
        success.onCompressList(list);
    }

    /**
     * 按 quality 重新保存为 jpg（不缩小），只返回处理成功的路径
     */
    public static List<String> doProcess(Context context, List<String> paths, int quality) {
        List<String> list = new ArrayList<>();
        for (String path : paths) {
            // With Integer.MAX_VALUE as the limit, the sampling loop never doubles and no scaling
            // happens, so only the JPEG quality changes.
            String out = compress(context, path, Integer.MAX_VALUE, quality);
            // Failed paths are dropped, so the result can be shorter than paths and its indices
            // need not line up with the input.
            if (out != null) list.add(out);
        }
        return list;
    }

    private static String compress(Context context, String path, int maxSide, int quality) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first pass reads only the dimensions; a file that is not a readable image leaves
            // them non-positive, and the method returns null here.
            BitmapFactory.decodeFile(path, options);
            if (options.outWidth <= 0 || options.outHeight <= 0) return null;
            int sample = 1;
            // The sample doubles while halving once more still stays at or above maxSide. For
            // example, with 4000x3000 and maxSide 1280, 4000/2 = 2000 qualifies but 4000/4 = 1000
            // does not, so sample is 2 and decoding yields about 2000x1500.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) return null;
            int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (side > maxSide) {
                // Continuing the example, side 2000 gives 2000*1280/2000 = 1280 by 1500*1280/2000
                // = 960; the long cast keeps width * maxSide from overflowing int.
                Bitmap scaled = zoomImg(bitmap, (int) ((long) bitmap.getWidth() * maxSide / side),
                        (int) ((long) bitmap.getHeight() * maxSide / side));
                // createScaledBitmap can hand back the same bitmap, and that one must not be
                // recycled here.
                if (scaled != bitmap) bitmap.recycle();
                bitmap = scaled;
            }
            // The resulting names look like millis_photo.png.jpg, so the original file name,
            // extension included, stays inside the new name.
            File out = new File(getBaseDir(context, "compress"), System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
            FileOutputStream fos = new FileOutputStream(out);
            // A false result from Bitmap.compress makes the method return null.
            boolean ok = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
            bitmap.recycle();
            return ok ? out.getAbsolutePath() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 文件总大小超过 maxMB 兆时为 true
     */
    public static boolean getFilesLen(List<String> paths, int maxMB) {
        long total = 0;
        for (String path : paths) {
            total += new File(path).length();
        }
        // The 1024L makes the product long, so large limits do not overflow int. For example,
        // maxMB 2 is true only above 2097152 bytes; missing files count as 0 bytes because
        // File.length returns 0 for them.
        return total > maxMB * 1024L * 1024L;
    }

    public static boolean getFilesLen(String path, int maxMB) {
        List<String> list = new ArrayList<>();
        list.add(path);
        return getFilesLen(list, maxMB);
    }

    /**
     * 应用私有目录下的子目录，以 "/" 结尾
     */
    public static String getBaseDir(Context context, String dir) {
        // External app-specific storage can be unavailable, and then internal files storage is
        // used instead.
        File root = context.getExternalFilesDir(null);
        if (root == null) root = context.getFilesDir();
        File file = new File(root, dir);
        if (!file.exists()) file.mkdirs();
        return file.getAbsolutePath() + "/";
    }

    /**
     * 下载文件的本地路径：type 目录下，文件名为地址的 MD5 加原扩展名
     */
    public static String getBaseDir(Context context, String type, String url) {
        String full = url == null ? "" : url;
        String name = full;
        int q = name.indexOf('?');
        // The query is cut off only to find the extension, while the hash still covers the full
        // URL, so URLs that differ only in their query map to different files; ".../a.jpg?w=100"
        // gives ".jpg".
        if (q >= 0) name = name.substring(0, q);
        String last = name.substring(name.lastIndexOf('/') + 1);
        int dot = last.lastIndexOf('.');
        // A last path segment without a dot gives no extension.
        String ext = dot >= 0 ? last.substring(dot) : "";
        return getBaseDir(context, type) + EncryptUtils.encrypt("MD5", full) + ext;
    }

    public static boolean isExists(String path) {
        // Paths that StringUtil.isNotNull rejects count as not existing.
        return StringUtil.isNotNull(path) && new File(path).exists();
    }

    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        // The whole file is held in memory, in one array sized from File.length.
        byte[] buffer = new byte[(int) file.length()];
        int read = 0;
        // read may return fewer bytes than requested, so the loop continues until the buffer is
        // full or the stream ends.
        while (read < buffer.length) {
            int n = inputFile.read(buffer, read, buffer.length - read);
            if (n < 0) break;
            read += n;
        }
        inputFile.close();
        // NO_WRAP produces a single line with no line breaks.
        return Base64.encodeToString(buffer, Base64.NO_WRAP);
    }

    /**
     * 读取本地文件或网络图片（阻塞，需在子线程调用），失败返回 null
     */
    public static Bitmap GetLocalOrNetBitmap(String url) {
        if (StringUtil.isNull(url)) return null;
        // Anything that does not start with http is decoded from disk as a file path; https URLs
        // take the network branch.
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // Connecting and reading each get ten seconds; a timeout lands in the catch and yields
            // null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            in = conn.getInputStream();
            // decodeStream returns null for data that is not an image.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * 把网络文件下载到 path，成功后在子线程回调 path
     */
    public static void saveBmp2Local(final Context context, final String path, final String url, final Callback callback) {
        // The download runs on a ThreadPool worker, and callback fires there only on success, so a
        // failure produces no call at all.
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                if (download(url, path) && callback != null) {
                    callback.onCallback(path);
                }
                // This runs after the download, whether or not it succeeded.
                ThreadPool.remve(this);
            }
        });
    }

    /**
     * 下载 url 到 path，成功为 true
     */
    static boolean download(String url, String path) {
        InputStream in = null;
        OutputStream out = null;
        // Data goes to path.tmp and is renamed only after the stream is fully written, so path
        // never holds a partial file.
        File tmp = new File(path + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            in = conn.getInputStream();
            // The parent directory of path must exist, or opening the output throws and the result
            // is false.
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            // A failed rename also gives false.
            return tmp.renameTo(new File(path));
        } catch (Exception e) {
            e.printStackTrace();
            // Any error removes the partial temporary file.
            tmp.delete();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 网络图片保存到相册，子线程回调提示文字
     */
    public static void saveBmp2Gallery(final Context context, final String url, final Callback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Loading and saving both run on the worker; a failed load reaches saveToGallery
                // as null and is reported as a failure.
                saveToGallery(context, GetLocalOrNetBitmap(url), callback);
                ThreadPool.remve(this);
            }
        });
    }

    public static void saveBmp2Gallery(final Context context, final Bitmap bitmap, final Callback callback) {
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                saveToGallery(context, bitmap, callback);
                ThreadPool.remve(this);
            }
        });
    }

    private static void saveToGallery(Context context, Bitmap bitmap, Callback callback) {
        String uri = null;
        if (bitmap != null) {
            try {
                // insertImage returns the new content URI as a string, or null when the insert
                // fails.
                uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap,
                        "IMG_" + System.currentTimeMillis(), "");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (callback != null) {
            // callback runs in every case, with the success or failure text as msg, on the worker
            // thread that called this method.
            callback.onCallback(uri != null ? "图片已保存到相册" : "保存失败");
        }
    }

    /**
     * 已显示在界面上的 view 截图；尺寸为 0 时返回 null
     */
    public static Bitmap createBitmap2(View view) {
        // A view that has not been laid out yet has zero size.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 未显示的 view 按 width x height 测量布局后画成图片
     */
    public static Bitmap createBitmap3(View view, int width, int height) {
        // EXACTLY specs make the view take exactly width x height px whatever its layout params
        // say, and layout places it at the origin before drawing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 圆角图片，pixels 为圆角半径
     */
    public static Bitmap toRoundCorner(Bitmap bitmap, int pixels) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The opaque rounded mask is drawn first; SRC_IN then keeps bitmap pixels only inside the
        // mask, which leaves the corners transparent in the ARGB_8888 output.
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The input bitmap is not recycled.
        return output;
    }

    public static Bitmap zoomImg(Bitmap bitmap, int newWidth, int newHeight) {
        // Sizes are clamped to at least 1 because createScaledBitmap rejects zero; for example, a
        // 3000x2 image scaled to a long side of 1280 gives a height of 2*1280/3000 = 0, which is
        // raised to 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, newWidth), Math.max(1, newHeight), true);
    }
}
