/*
 * Renders a FrameLayout and all its children in grayscale by drawing through a layer whose paint
 * carries a zero-saturation color filter.
 */
package net.welvetec.mixin.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class GrayFrameLayout extends FrameLayout {
    private Paint mPaint = new Paint();

    public GrayFrameLayout(Context context, AttributeSet attr) {
        super(context, attr);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps every color to its gray level.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        mPaint.setColorFilter(f);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The layer collects the children's drawing, and restore composites it through mPaint,
        // which applies the filter.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public void draw(Canvas canvas) {
        // The same applies to draw, which also covers the layout's own background.
        canvas.saveLayer(null, mPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
