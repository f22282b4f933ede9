/*
 * Stand-in for LocalMediaLoader of the old PictureSelector library (com.luck.picture.lib). Not the
 * real package: it is not served here. Written from the app's call: loadAllMedia reads the device's
 * pictures (and, for PictureMimeType.ofAll(), videos up to the given length in ms) from
 * MediaStore, newest first, leaving out GIFs unless asked, and gives the listener one folder with
 * all of them (on the main thread).
 */
package com.luck.picture.lib.model;

import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.entity.LocalMediaFolder;

import java.util.ArrayList;
import java.util.List;

public class LocalMediaLoader {

    private final FragmentActivity activity;
    private final int type;
    private final boolean isGif;
    private final long videoMaxS;

    public LocalMediaLoader(FragmentActivity activity, int type, boolean isGif, long videoMaxS) {
        this.activity = activity;
        this.type = type;
        this.isGif = isGif;
        this.videoMaxS = videoMaxS;
    }

    public void loadAllMedia(final LocalMediaLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMediaFolder> folders = new ArrayList<>();
                LocalMediaFolder all = new LocalMediaFolder();
                Uri uri = MediaStore.Files.getContentUri("external");
                String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE,
                        MediaStore.Files.FileColumns.MEDIA_TYPE, "duration"};
                String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=" + MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
                        + (type == PictureMimeType.ofAll() ? " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "="
                        + MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO : "");
                try (Cursor cursor = activity.getContentResolver().query(uri, projection, selection, null,
                        MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                    while (cursor != null && cursor.moveToNext()) {
                        String path = cursor.getString(0);
                        String mime = cursor.getString(1);
                        boolean video = cursor.getInt(2) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
                        if (path == null || (!isGif && "image/gif".equals(mime))
                                || (video && videoMaxS > 0 && cursor.getLong(3) > videoMaxS)) {
                            continue;
                        }
                        all.getImages().add(new LocalMedia(path, mime));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Unlike the library's loader, which also sorts the media into one folder per
                // directory and puts the all-media folder first, this stub gives the listener a
                // single folder holding every item found.
                folders.add(all);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.loadComplete(folders);
                    }
                });
            }
        }).start();
    }

    public interface LocalMediaLoadListener {

        void loadComplete(List<LocalMediaFolder> folders);
    }
}
