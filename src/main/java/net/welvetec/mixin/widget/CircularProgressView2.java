/*
 * Draws a grey full ring and a pink round-capped arc for progress from 0 to 100. The arc starts at
 * the top and runs clockwise. setProgress clamps the value and triggers a redraw.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import net.welvetec.mixin.utils.ViewUtils;

/**
 * 圆形进度条：a grey ring with an arc for the progress (0-100), starting at the top and running
 * clockwise.
 */
public class CircularProgressView2 extends View {
    private final Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public CircularProgressView2(Context context) {
        this(context, null);
    }

    public CircularProgressView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both rings use the same 3dp stroke, so the arc lies exactly on the grey ring.
        float width = ViewUtils.dp2px(context, 3);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeWidth(width);
        backPaint.setColor(Color.parseColor("#EEEEEE"));
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeWidth(width);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setColor(Color.parseColor("#FF6B8B"));
    }

    public void setProgress(int progress) {
        // The value is clamped, so 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width so the stroke is not clipped at the view's
        // edges.
        float half = backPaint.getStrokeWidth() / 2;
        rect.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(rect, backPaint);
        // -90 degrees is twelve o'clock, and the sweep is 3.6 degrees per point. For example, 25
        // gives 90 degrees, ending at three o'clock.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, progPaint);
    }
}
