/*
 * Floats images up from the bottom of a RelativeLayout in two animated stages. addHeart adds an
 * ImageView, picks a random stop point and starts an enter animation that moves it there while
 * fading and scaling it in. When that animation reaches its end, the enter listener waits 790 ms,
 * then starts an exit animation toward the caller's end point that fades the view out, and the
 * view is removed after that. Item size, measured layout size and the interpolator array are
 * fields that each addHeart call reads or overwrites, and addHeart fills the interpolator array
 * that both animator builders read.
 */
package net.dalralor.dianjing.widget.heartfaom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

import net.dalralor.dianjing.R;
import net.dalralor.dianjing.utils.LXUtils;
import net.dalralor.dianjing.utils.ViewUtils;

public class PeriscopeLayout extends RelativeLayout {

    /**
     * Size of the most recent item; each addHeart call overwrites it before the enter start point
     * is computed from it.
     */
    private int dWidth, dHeight;

    /**
     * Measured size of this layout, refreshed in onMeasure; before the first measure pass both are
     * 0, which puts the enter start point left of and above the layout origin.
     */
    private int mWidth, mHeight;

    private LayoutParams lp;

    private Interpolator line = new LinearInterpolator();

    private Interpolator acc = new AccelerateInterpolator();

    private Interpolator dce = new DecelerateInterpolator();

    private Interpolator accdec = new AccelerateDecelerateInterpolator();

    /**
     * Filled by addHeart and read by getStartAnimator and getEndAnimator, which each pick one of
     * its four entries at random.
     */
    private Interpolator[] interpolators;

    private Random random = new Random();

    public PeriscopeLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * 添加一个View
     */
    public void addHeart(Object urlOrUri, final int sWidth, final int sHeight, int ex, int ey) {

        this.dHeight = sHeight;
        this.dWidth = sWidth;

        // Bottom-center is only the layout position; the animators move the view with setX and
        // setY on every frame.
        lp = new LayoutParams(dWidth, dHeight);
        lp.addRule(CENTER_HORIZONTAL, TRUE);
        lp.addRule(ALIGN_PARENT_BOTTOM, TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = line;
        interpolators[1] = acc;
        interpolators[2] = dce;
        interpolators[3] = accdec;
        ImageView iv = new ImageView(getContext());
        iv.setLayoutParams(lp);

        LXUtils.setImage(getContext(), urlOrUri, R.drawable.ic_null, iv);
        final View loveView = iv;

        addView(loveView);

        // The random range is 236dp minus the item height on both axes; if the item is 236dp tall
        // or more, random.nextInt gets a non-positive bound and throws IllegalArgumentException.
        int widthRand = ViewUtils.dp2px(getContext(), 236) - dHeight;
        int heightRand = ViewUtils.dp2px(getContext(), 236) - dHeight;
        // Example: a 1080x1920 layout with both ranges 400 and dHeight 72 gives x = 340 plus 0 to
        // 399 and y = 1848 minus 0 to 399, a horizontally centered band just above the bottom.
        PointF pointF = new PointF((getWidth() - widthRand) / 2 + random.nextInt(widthRand), getHeight() - dHeight - random.nextInt(heightRand));
        Animator set = getStartAnimator(loveView, pointF, ex, ey);

        set.start();
    }

    private Animator getStartAnimator(View target, PointF point, int ex, int ey) {

        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target, point, ex, ey);

        AnimatorSet finalSet = new AnimatorSet();
        // The set holds one animator, so the random interpolator set on it sets the easing of the
        // whole 470 ms enter flight.
        finalSet.playSequentially(bezierValueAnimator);
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private ValueAnimator getBezierValueAnimator(View target, PointF point, int ex, int ey) {

        //初始运行的轨跡
        PointF startP = new PointF((mWidth - dWidth) / 2, mHeight - ViewUtils.dp2px(this.getContext(), 100));
        // Start point is horizontally centered for the item width and 100dp above the measured
        // bottom; e.g. mWidth 1080 and dWidth 72 give x = 504.
        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(), startP, point);

        bezierValueAnimator.addUpdateListener(new BezierEnterListenr(target, point, ex, ey));
        bezierValueAnimator.setTarget(target);
        bezierValueAnimator.setDuration(470);

        return bezierValueAnimator;
    }

    private Animator getEndAnimator(View target, PointF point, int endX, int endY) {

        // The exit flight runs from the enter stop point to the caller's (endX, endY) over 740 ms,
        // with its own random interpolator.
        ValueAnimator bezierValueAnimator = getBezierValueAnimator(target, point, new PointF(endX, endY));

        AnimatorSet finalSet = new AnimatorSet();
        finalSet.playSequentially(bezierValueAnimator);
        finalSet.setInterpolator(interpolators[random.nextInt(4)]);
        finalSet.setTarget(target);
        return finalSet;
    }

    private ValueAnimator getBezierValueAnimator(View target, PointF start, PointF end) {

        ValueAnimator bezierValueAnimator = ValueAnimator.ofObject(new BezierEvaluator(), start, end);
        bezierValueAnimator.addUpdateListener(new BezierFadeListenr(target));
        bezierValueAnimator.setTarget(target);
        bezierValueAnimator.setDuration(740);

        return bezierValueAnimator;
    }

    /**
     * Drives the enter stage and keeps the stop point and end coordinates so the exit stage can
     * start where the enter stage ended.
     */
    private class BezierEnterListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        private PointF point;

        private int endX, endY;

        public BezierEnterListenr(View target, PointF point, int e1, int e2) {
            this.target = target;
            this.point = point;
            this.endX = e1;
            this.endY = e2;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha rises linearly to 1 by fraction 20/47 (about 0.43) and stays 1 after; e.g.
            // fraction 0.2 gives alpha 0.47.
            target.setAlpha(valueAnimator.getAnimatedFraction() < 20f / 47f ? valueAnimator.getAnimatedFraction() * 47 / 20 : 1f);
            // Scale grows linearly from 0 to full size by fraction 26/47 (about 0.55); e.g.
            // fraction 13/47 gives scale 0.5, so the item starts invisibly small.
            target.setScaleX(valueAnimator.getAnimatedFraction() < 26f / 47f ? valueAnimator.getAnimatedFraction() * 47 / 26 : 1f);
            target.setScaleY(valueAnimator.getAnimatedFraction() < 26f / 47f ? valueAnimator.getAnimatedFraction() * 47 / 26 : 1f);
            // The exit stage is scheduled when the fraction reaches 1, which leaves the item
            // resting at the stop point for 790 ms.
            if (valueAnimator.getAnimatedFraction() >= 1) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Animator finalAnim = getEndAnimator(target, point, endX, endY);
                        // Attaching AnimEndListener makes each added item leave the layout once
                        // its exit animation ends.
                        finalAnim.addListener(new AnimEndListener(target));
                        finalAnim.start();
                    }
                }, 790);
            }
        }
    }

    /**
     * Moves the view along the exit path and fades alpha from 1 to 0 as the fraction goes from 0
     * to 1, while scale stays at the 1 the enter stage left.
     */
    private class BezierFadeListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierFadeListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            target.setAlpha(1 - valueAnimator.getAnimatedFraction());
        }
    }

    private class AnimEndListener extends AnimatorListenerAdapter {

        private View target;

        public AnimEndListener(View view) {
            target = view;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Removing the view here keeps finished items from piling up as children of this
            // layout.
            removeView(target);
        }
    }

}
