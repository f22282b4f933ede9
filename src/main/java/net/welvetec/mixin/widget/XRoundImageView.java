package net.welvetec.mixin.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import net.welvetec.mixin.R;

/**
 * 圆角/圆形 ImageView. The image is clipped to round corners of xRadius; without xRadius in the
 * layout (a negative radius) it is clipped to a circle. Made in code, a negative radius (none given)
 * leaves it unrounded.
 */
public class XRoundImageView extends AppCompatImageView {
    private float radius = -1;
    private final Path path = new Path();
    private final RectF rect = new RectF();

    public XRoundImageView(Context context, float cornerRadiusOverride) {
        super(context);
        radius = Math.max(cornerRadiusOverride, 0);
    }

    public XRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XRoundImageView);
        radius = a.getDimension(R.styleable.XRoundImageView_xRadius, -1);
        a.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        // A negative radius means a circle: half the shorter side.
        float r = radius < 0 ? Math.min(getWidth(), getHeight()) / 2f : radius;
        path.reset();
        path.addRoundRect(rect, r, r, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
