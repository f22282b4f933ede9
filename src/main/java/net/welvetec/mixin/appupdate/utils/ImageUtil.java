/*
 * Draws a view into a bitmap and makes a blurred copy by shrinking it and enlarging it again.
 */
package net.welvetec.mixin.appupdate.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 控件截图与模糊（下载失败提示的背景）
 */
public class ImageUtil {

    public static Bitmap screenShotView(View view) {
        // At least 1x1, because createBitmap rejects the zero sizes a view that is not yet laid
        // out would give.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * 缩小 8 倍再放大到 width x height，得到模糊效果
     */
    public static Bitmap blur(Context context, Bitmap bitmap, int width, int height) {
        // A 1080x1920 bitmap becomes 135x240 and is then stretched back with filtering; a side
        // under 8 pixels becomes 1.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 8),
                Math.max(1, bitmap.getHeight() / 8), true);
        return Bitmap.createScaledBitmap(small, Math.max(1, width), Math.max(1, height), true);
    }
}
