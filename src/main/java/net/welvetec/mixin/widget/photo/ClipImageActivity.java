/*
 * Decodes the picture once, scaled down, and hands it to ClipView, which keeps a Matrix from
 * bitmap to screen. Drags add translations and pinches add scales to that matrix, and
 * onSizeChanged resets it so the picture covers the frame. On 确定, save asks clip for the framed
 * area, drawn with the same matrix, writes it to a cache file and returns the file's Uri.
 */
package net.welvetec.mixin.widget.photo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import net.welvetec.mixin.utils.Logs;
import net.welvetec.mixin.utils.ToastUtils;

/**
 * 图片裁剪: shows the picture of the intent's data Uri under a square frame; the picture can be
 * moved and pinched. 确定 saves the framed part as a JPEG and returns RESULT_OK with that file's Uri
 * as data; 取消 returns RESULT_CANCELED.
 */
public class ClipImageActivity extends AppCompatActivity {
    private ClipView clipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData may be null; decode then returns null, as it also does for any read or decode
        // error.
        Bitmap bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            ToastUtils.toastShort("图片加载失败");
            finish();
            return;
        }
        // The clip view fills the screen and the button bar is laid over its bottom edge.
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        clipView = new ClipView(this, bitmap);
        root.addView(clipView);
        LinearLayout bar = new LinearLayout(this);
        // Zero width with weight 1 splits the bar into two equal halves.
        bar.addView(button("取消", v -> finish()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(button("确定", v -> save()), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);
    }

    private TextView button(String text, View.OnClickListener listener) {
        TextView tv = new TextView(this);
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(16);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(0, 40, 0, 40);
        tv.setOnClickListener(listener);
        return tv;
    }

    private Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the size without allocating pixels; the stream is opened
            // again because the first one has been consumed.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            // Halve the size until the longer side is at most 2048 px.
            options.inSampleSize = 1;
            // Example: 5000x3000 gives 5000 > 2048, so 2; then 2500 > 2048, so 4; 1250 ends the
            // loop, and the picture decodes at about 1250x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 2048) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                // Returns null when the data is not an image, which onCreate treats as a load
                // failure.
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            Logs.e("ClipImageActivity: " + e.getMessage());
            return null;
        }
    }

    private void save() {
        Bitmap clip = clipView.clip();
        // getExternalCacheDir can return null when shared storage is unavailable, so the internal
        // cache dir is the fallback.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        // The millisecond timestamp gives each result its own file.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            clip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            Logs.e("ClipImageActivity: " + e.getMessage());
            ToastUtils.toastShort("图片保存失败");
            // On failure the activity stays open, so the user can try again.
            return;
        }
        setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }

    /**
     * The picture under a square frame in the middle, 4/5 of the shorter side.
     */
    private static class ClipView extends View {
        private final Bitmap bitmap;
        /**
         * Maps bitmap pixels to view pixels; both drawing and clipping use it, so the saved area
         * is exactly what the frame shows.
         */
        private final Matrix matrix = new Matrix();
        private final RectF frame = new RectF();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final ScaleGestureDetector scaleDetector;
        /**
         * Last pointer position, so each move adds only the change since the previous event.
         */
        private float lastX, lastY;

        ClipView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector detector) {
                    // Scales around the fingers' focus point, so the spot under them stays in
                    // place.
                    matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                            detector.getFocusX(), detector.getFocusY());
                    invalidate();
                    return true;
                }
            });
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // Example: a 1080x1920 view gives side 864 and a frame from (108, 528) to (972, 1392).
            float side = Math.min(w, h) * 4 / 5f;
            frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
            // The picture starts centred and just covering the frame.
            float scale = Math.max(side / bitmap.getWidth(), side / bitmap.getHeight());
            matrix.setScale(scale, scale);
            // A 1250x750 bitmap on that view gets scale max(0.6912, 1.152) = 1.152, so it becomes
            // 1440x864, shifted by (-180, 528), and its height fills the frame exactly. Any
            // earlier pan or zoom is dropped.
            matrix.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The detector sees every event first, so it can tell when a pinch is in progress.
            scaleDetector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // No panning during a pinch, but the last position is still updated below, so
                    // the picture does not jump when the pinch ends.
                    if (!scaleDetector.isInProgress()) {
                        matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                        invalidate();
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Continue from the finger that will be first once this one is lifted.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    // Otherwise the next move would read getX of index 0, which may be a different
                    // finger, and the picture would jump.
                    lastX = event.getX(index);
                    lastY = event.getY(index);
                    break;
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, matrix, paint);
            // Dim everything outside the frame, then draw the frame's border.
            Path outside = new Path();
            // EVEN_ODD makes the inner rectangle a hole, so only the area around the frame is
            // dimmed.
            outside.setFillType(Path.FillType.EVEN_ODD);
            outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            outside.addRect(frame, Path.Direction.CW);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawPath(outside, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            paint.setColor(Color.WHITE);
            canvas.drawRect(frame, paint);
            paint.setColor(Color.BLACK);
        }

        Bitmap clip() {
            // One output pixel per view pixel inside the frame, for example 864x864; the int casts
            // drop fractions.
            Bitmap out = Bitmap.createBitmap((int) frame.width(), (int) frame.height(), Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(out);
            // Any part of the frame the picture does not cover comes out white.
            canvas.drawColor(Color.WHITE);
            // Moves the frame's top-left corner to the output's origin.
            canvas.translate(-frame.left, -frame.top);
            canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
            return out;
        }
    }
}
