/*
 * Stand-in for CompressImageOptions of the old PictureSelector library (com.luck.picture.lib). Not
 * the real package: it is not served here. Written from the app's call: compress() scales each
 * picture down so its longest side is at most 1280 px, writes it as a JPEG of quality 60 into the
 * app's cache, and gives the listener the new files (on the main thread). Videos are passed on
 * as they are. If a picture can't be read or written, the listener gets the error instead.
 */
package com.luck.picture.lib.compress;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CompressImageOptions implements CompressInterface {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<LocalMedia> images;
    private final CompressListener listener;

    private CompressImageOptions(Context context, List<LocalMedia> images, CompressListener listener) {
        this.context = context.getApplicationContext();
        this.images = images;
        this.listener = listener;
    }

    public static CompressInterface compress(Context context, CompressConfig config, List<LocalMedia> images, CompressListener listener) {
        return new CompressImageOptions(context, images, listener);
    }

    @Override
    public void compress() {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> result = new ArrayList<>();
                String error = null;
                try {
                    for (LocalMedia media : images) {
                        result.add(PictureMimeType.isPictureType(media.getPictureType()) == 1 ? compressOne(media) : media);
                    }
                } catch (Exception e) {
                    error = e.toString();
                }
                final String msg = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (msg == null) {
                            listener.onCompressSuccess(result);
                        } else {
                            listener.onCompressError(images, msg);
                        }
                    }
                });
            }
        }).start();
    }

    private LocalMedia compressOne(LocalMedia media) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(media.getPath(), options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(media.getPath(), options);
        if (bitmap == null) {
            throw new Exception("cannot read " + media.getPath());
        }
        File dir = new File(context.getCacheDir(), "compress");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(media.getPath()).getName() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
        } finally {
            stream.close();
            bitmap.recycle();
        }
        return new LocalMedia(out.getAbsolutePath(), "image/jpeg");
    }
}
