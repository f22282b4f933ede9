/*
 * Encodes a bitmap as JPEG until the bytes fit maxSize KB. Each round first lowers the quality,
 * then shrinks the pixel size by a ratio and tries again, and finally decodes the bytes it kept.
 */
package net.welvetec.mixin.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片压缩到指定大小
 */
public class BitMapUtil {

    /**
     * 压成不超过 maxSize KB 的 jpg 再解码返回：先降质量，仍超出就按比例缩小
     */
    public static Bitmap ImageCompress(Bitmap image, double maxSize) {
        Bitmap bitmap = image;
        while (true) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality goes 90, 80 … 10 and stops at 10 even if the data is still too large.
            while (baos.size() / 1024d > maxSize && quality > 10) {
                baos.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // The 16 px floor ends the loop when the limit cannot be reached, returning the last,
            // oversize encoding.
            if (baos.size() / 1024d <= maxSize || bitmap.getWidth() <= 16 || bitmap.getHeight() <= 16) {
                byte[] bytes = baos.toByteArray();
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
            // Byte size grows with area, so each side is scaled by the square root: 400 KB against
            // a 100 KB limit gives 0.5, halving width and height.
            double scale = Math.sqrt(maxSize / (baos.size() / 1024d));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
        }
    }
}
