/*
 * Draws a circular progress ring. setProgress clamps and stores the value and asks for a redraw,
 * and onDraw paints the full track and then the progress arc over the same oval.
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
 * 圆环进度条 for the PK weapons: a translucent ring with a yellow arc for the progress (0-100).
 */
public class RoundProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ViewUtils.dp2px(context, 2));
    }

    public void setProgress(int progress) {
        // Values out of range are pinned, e.g. 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        // A stroke is centred on its path, so insetting by half the stroke keeps the whole ring
        // inside the view.
        rect.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0x4DFFFFFF);
        canvas.drawOval(rect, paint);
        paint.setColor(Color.parseColor("#FFD83B"));
        // Starts at the top (-90°) and sweeps clockwise; progress 25 gives a 90° arc.
        canvas.drawArc(rect, -90, 360f * progress / 100, false, paint);
    }
}
