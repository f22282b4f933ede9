package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * PK 比分条: the left side's share of the bar is left / (left + right), drawn red on the left and
 * blue on the right, with round ends. Equal or zero scores split the bar in half.
 */
public class PkProgressView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float ratio = 0.5f;

    public PkProgressView(Context context) {
        this(context, null);
    }

    public PkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(Context context, int left, int right) {
        ratio = left + right <= 0 ? 0.5f : (float) left / (left + right);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = getHeight() / 2f;
        float split = getWidth() * ratio;
        int save = canvas.save();
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.parseColor("#3D8BFF"));
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.clipRect(0, 0, split, getHeight());
        paint.setColor(Color.parseColor("#FF4A6E"));
        canvas.drawRoundRect(rect, r, r, paint);
        canvas.restoreToCount(save);
    }
}
