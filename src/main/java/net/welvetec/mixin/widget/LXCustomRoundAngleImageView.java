/*
 * Clips the image to a rounded rectangle with fixed 12-pixel corners before the image is drawn.
 * onLayout caches the view's width and height, and onDraw builds the clip path from those cached
 * values, so nothing is clipped until the first layout. On API levels below 18, init switches the
 * view to a software layer.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆角 imageview
 */
public class LXCustomRoundAngleImageView extends AppCompatImageView {
    float viewWidth;
    float viewHeight;

    public LXCustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public LXCustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public LXCustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        int voice = android.os.Build.VERSION.SDK_INT;
        // Clipping a canvas to a path is not supported with hardware acceleration before API 18,
        // so these levels fall back to software rendering.
        if (voice < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Views narrower than 12 pixels or no taller than 12 pixels are drawn unclipped. For a 100
        // by 60 view, the path runs from (12,0) to (88,0) and curves to (100,12). Each corner is a
        // quadratic curve whose control point is the true corner.
        if (viewWidth >= 12 && viewHeight > 12) {
            Path clipPath = new Path();
            clipPath.moveTo(12, 0);
            clipPath.lineTo(viewWidth - 12, 0);
            clipPath.quadTo(viewWidth, 0, viewWidth, 12);//第一象限圆角
            clipPath.lineTo(viewWidth, viewHeight - 12);
            clipPath.quadTo(viewWidth, viewHeight, viewWidth - 12, viewHeight);// 第二象限圆角
            clipPath.lineTo(12, viewHeight);
            clipPath.quadTo(0, viewHeight, 0, viewHeight - 12);//第三象限圆角
            clipPath.lineTo(0, 12);
            clipPath.quadTo(0, 0, 12, 0);// 第四象限圆角
            canvas.clipPath(clipPath);
        }

        super.onDraw(canvas);
    }
}
