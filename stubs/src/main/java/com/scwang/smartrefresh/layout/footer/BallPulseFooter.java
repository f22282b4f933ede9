/*
 * Stand-in for BallPulseFooter of SmartRefreshLayout 1.x. Not the real package: it is not served
 * here. Written from LXApplication's call: a footer view of three dots that pulse while more is
 * loading. This stand-in's SmartRefreshLayout slides it in whatever the spinner style.
 */
package com.scwang.smartrefresh.layout.footer;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.util.DensityUtil;

/**
 * Draws three gray dots, each a third of a cycle behind the last, whose radii pulse between half
 * and full size on a 750 ms loop from onStartAnimator until onFinish or detachment. The spinner
 * style is stored but nothing here reads it, whereas the library's footer reports it to the layout
 * through getSpinnerStyle.
 */
public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SpinnerStyle mSpinnerStyle = SpinnerStyle.Translate;
    private ValueAnimator mAnimator;
    private float mPhase;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.GRAY);
    }

    public BallPulseFooter setSpinnerStyle(SpinnerStyle style) {
        mSpinnerStyle = style;
        return this;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(DensityUtil.dp2px(60), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = DensityUtil.dp2px(4);
        float gap = radius * 3;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 3; i++) {
            // Each dot is a third of a cycle behind the one before it.
            float scale = 0.5f + 0.5f * (float) Math.abs(Math.sin(Math.PI * (mPhase - i / 3f)));
            canvas.drawCircle(cx + (i - 1) * gap, cy, radius * scale, mPaint);
        }
    }

    @Override
    public void onStartAnimator(RefreshLayout layout, int height, int extendHeight) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(750);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        return 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        onFinish(null, false);
    }
}
