/*
 * Watches the media store's external images for changes and, on each change, looks up the most
 * recently added image. If that image's file path contains "screenshot" in any letter case and
 * differs from the last reported path, the path goes to the listener. One shared instance holds
 * the application context and the observer between register and unregister.
 */
package net.welvetec.mixin.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

/**
 * 截屏监听：相册新增的图片路径含 screenshot 时回调
 */
public class ScreenShot {

    private static ScreenShot instance;

    private Context context;
    private ContentObserver observer;
    private String lastPath;

    public interface CallbackListener {
        void onShot(String path);
    }

    /**
     * Lazily creates one shared instance.
     */
    public static ScreenShot getInstance() {
        if (instance == null) {
            instance = new ScreenShot();
        }
        return instance;
    }

    public void register(Context context, final CallbackListener listener) {
        // Drops any earlier observer so that only one listener is active at a time.
        unregister();
        // The application context is used here rather than the caller's context, so holding it
        // does not keep an activity alive.
        this.context = context.getApplicationContext();
        // onChange is delivered on the main thread, so the query in getLatestPath runs there too.
        observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                String path = getLatestPath();
                // The media store can signal several changes for one new image; comparing with
                // lastPath reports each file only once, and lastPath is kept across register
                // calls.
                if (path != null && path.toLowerCase().contains("screenshot") && !path.equals(lastPath)) {
                    lastPath = path;
                    if (listener != null) listener.onShot(path);
                }
            }
        };
        try {
            this.context.getContentResolver().registerContentObserver(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void unregister() {
        if (context != null && observer != null) {
            // When nothing is registered, the resolver is left untouched and only the fields are
            // cleared.
            context.getContentResolver().unregisterContentObserver(observer);
        }
        observer = null;
        context = null;
    }

    /**
     * 相册里最新一张图片的路径
     */
    private String getLatestPath() {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            // Sorting by DATE_ADDED descending puts the newest image in the first row, and the
            // DATA column holds its file path.
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA},
                    null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
        }
        // An empty result and a query error both give null.
        return null;
    }
}
