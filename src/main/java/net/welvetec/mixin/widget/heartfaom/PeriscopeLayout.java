/*
 * Floats prize bubbles up from the bottom centre of a relative layout and lets the user tap them
 * away. addHeart inflates a bubble, picks a target in one of three columns in turn and starts an
 * entry animation. When the entry fraction reaches 1, the entry listener starts a bobbing float
 * animation and makes the bubble clickable. A tap, or the end of the float animation, starts a 500
 * ms fade-and-shrink end animation whose listener removes the bubble from the layout.
 */
package net.welvetec.mixin.widget.heartfaom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;

import java.util.Random;

import net.welvetec.mixin.R;
import net.welvetec.mixin.base.LXApplication;
import net.welvetec.mixin.utils.JsonUtils;
import net.welvetec.mixin.utils.LXUtils;

public class PeriscopeLayout extends RelativeLayout {

    private Interpolator line = new LinearInterpolator();//线性
    private Interpolator acc = new AccelerateInterpolator();// 加速
    private Interpolator dce = new DecelerateInterpolator();// 减速
    private Interpolator accdec = new AccelerateDecelerateInterpolator();//先加速后减速
    /**
     * Refilled on each addHeart call; getEnterAnimator picks one of its four entries at random, so
     * it is only read after addHeart has set it.
     */
    private Interpolator[] interpolators;

    /**
     * Chooses only the entry interpolator; the target offsets use Math.random.
     */
    private Random random = new Random();
    /**
     * Size of the most recently added bubble, used for its layout params and for centring the
     * entry start point.
     */
    private int dHeight;
    private int dWidth;
    private RelativeLayout.LayoutParams lp;
    /**
     * Counts added bubbles; index % 3 picks the column, so successive bubbles go left, middle,
     * right and then repeat.
     */
    private int index = 0;
    /**
     * Set in onMeasure and used as the entry start point; both stay 0 until the first measure
     * pass.
     */
    private int mWidth;
    private int mHeight;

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

    /**
     * The four-argument RelativeLayout constructor exists only from API 21.
     */
    @TargetApi(21)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * 记录自身测量后的大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Recorded so the entry start point can sit at the bottom centre of this layout.
        mWidth = getMeasuredWidth();
        mHeight = getMeasuredHeight();
    }

    /**
     * The object supplies is_grand, where "Y" selects the grand background, and thumb, the image
     * address passed through LXUtils.convertUrl.
     */
    public void addHeart(JSONObject object, int viewWidth, int viewHeight) {
        this.dHeight = viewHeight;
        this.dWidth = viewWidth;
        // The layout params anchor the bubble at bottom centre, and setX/setY later move it by
        // adjusting translation from that spot.
        lp = new LayoutParams(dWidth, dHeight);
        //父窗体水平居中
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        //父窗体下对齐
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        //插补器数组
        interpolators = new Interpolator[]{line, acc, dce, accdec};
        View heart = LayoutInflater.from(getContext()).inflate(R.layout.item_prizes, null);
        ImageView iv_thumb = (ImageView) heart.findViewById(R.id.iv_thumb);
        ImageView iv_mask = (ImageView) heart.findViewById(R.id.iv_mask);
        if ("Y".equals(JsonUtils.getJsonString(object, "is_grand"))) {
            LXUtils.setImage(getContext(), Integer.valueOf(R.drawable.ic_bg_bubbles), R.drawable.ic_null, iv_mask);
        } else {
            LXUtils.setImage(getContext(), Integer.valueOf(R.drawable.ic_bg_bubbles1), R.drawable.ic_null, iv_mask);
        }
        LXUtils.setImage(getContext(), LXUtils.convertUrl(JsonUtils.getJsonString(object, "thumb"), 110, true), R.drawable.ic_null, iv_thumb);
        // Inflating with a null root drops the item layout's own root params, so the bottom-centre
        // params are applied here.
        heart.setLayoutParams(lp);
        addView(heart);
        // Horizontal range is 343/375 of the application width minus the bubble width, e.g. width
        // 750 and viewWidth 100 give 686 - 100 = 586.
        int AnimationX = LXApplication.getInstance().width * 343 / 375 - viewWidth;
        // Vertical spread, e.g. height 1334, width 750 and viewHeight 100 give 1334 - 916 - 100 =
        // 318.
        int AnimationY = LXApplication.getInstance().height - LXApplication.getInstance().width * 458 / 375 - viewHeight;
        // 横向分为三栏，依次落在各栏中的随机位置
        int tarX = (int) (AnimationX / 3 * (index % 3) + (AnimationX / 3) * Math.random());
        index++;
        // The base uses this layout's own height, not the application height, e.g. 1334 - 512 -
        // 100 = 722, minus up to 318 gives a y from about 404 to 722.
        int tarY = (int) (getHeight() - LXApplication.getInstance().width * 256 / 375 - viewHeight - (AnimationY * Math.random()));

        getEnterAnimator(heart, new PointF(tarX, tarY)).start();
    }

    /**
     * 出场动画组合
     *
     * @param target
     * @return
     */
    private Animator getEnterAnimator(View target, PointF point) {
        ValueAnimator enter = getEnterValueAnimator(target, point);
        AnimatorSet enterSet = new AnimatorSet();
        enterSet.playSequentially(enter);
        // The set only exists to carry a random interpolator; nextInt(4) yields 0 to 3, which
        // matches the four array slots.
        enterSet.setInterpolator(interpolators[random.nextInt(4)]);
        enterSet.setTarget(target);
        return enterSet;
    }

    /**
     * 出场动画（存在X水平随机，Y轴垂直）
     *
     * @param target
     * @return
     */
    private ValueAnimator getEnterValueAnimator(final View target, PointF TarPointF) {
        //开始点，以父容器x轴居中，y轴底部为起始
        PointF start = new PointF((mWidth - dWidth) / 2, mHeight);
        //目标点
        PointF end = TarPointF;
        //根据属性动画构造贝塞尔曲线
        ValueAnimator animator = ValueAnimator.ofObject(new BezierEvaluator(), start, end);
        //监听动画的执行
        animator.addUpdateListener(new BezierEnterListenr(target, end));
        //目标
        animator.setTarget(target);
        //时间
        animator.setDuration(1600);
        // The path starts with the bubble's top-left at the horizontal centre and on the layout's
        // bottom edge, e.g. mWidth 750 and dWidth 100 give x 325, and it runs in a straight line
        // to the target over 1600 ms.
        return animator;
    }

    /**
     * 出场动画的监听器
     */
    private class BezierEnterListenr implements ValueAnimator.AnimatorUpdateListener {

        /**
         * The target point later becomes the start of the float animation.
         */
        private View target;
        private PointF point;

        public BezierEnterListenr(View target, PointF point) {
            this.target = target;
            this.point = point;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();//获取当前动画运动的点
            target.setX(pointF.x);
            target.setY(pointF.y);
            /*
             * 透明度与缩放随动画进度渐变，到一定进度后保持为1
             */
            target.setAlpha(valueAnimator.getAnimatedFraction() < 0.42553192f ? valueAnimator.getAnimatedFraction() * 47 / 20 : 1);
            // Alpha rises as fraction*47/20 until fraction 20/47, where it reaches 1; scale rises
            // as fraction*47/26 until 26/47, e.g. fraction 0.26 gives scale 0.47, and both then
            // stay at 1.
            target.setScaleX(valueAnimator.getAnimatedFraction() < 0.5531915f ? valueAnimator.getAnimatedFraction() * 47 / 26.0f : 1);
            target.setScaleY(valueAnimator.getAnimatedFraction() < 0.5531915f ? valueAnimator.getAnimatedFraction() * 47 / 26.0f : 1);

            /*
            当出场动画结束后
            执行浮动动画
             */
            if (valueAnimator.getAnimatedFraction() >= 1) {
                // At fraction 1 the bubble sits on its target, so the bob starts from there and
                // the bubble becomes tappable.
                final Animator floatAnimator = getFloatAnimator(target, point);
                floatAnimator.addListener(new AnimFloatListener(target));
                floatAnimator.start();
                target.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the listener first stops a second tap from starting another end
                        // animation.
                        target.setOnClickListener(null);
                        // Listeners are removed before cancel, because cancel also calls
                        // onAnimationEnd, and AnimFloatListener would then start a second end
                        // animation.
                        floatAnimator.removeAllListeners();
                        floatAnimator.cancel();
                        target.clearAnimation();
                        Animator animator = getEndAnimator(target);
                        animator.addListener(new AnimEndListener(target));
                        animator.start();
                    }
                });
            }
        }
    }


    /**
     * 浮动动画组合
     * 浮动动画只存在Y轴的变化
     *
     * @param target
     * @return
     */
    private Animator getFloatAnimator(View target, PointF point) {
        ValueAnimator float1Animator = getFloatValueAnimator(target, point);
        AnimatorSet floatAnimatorSet = new AnimatorSet();
        floatAnimatorSet.playSequentially(float1Animator);
        // A linear interpolator keeps the bob at an even speed.
        floatAnimatorSet.setInterpolator(line);
        floatAnimatorSet.setTarget(target);
        return floatAnimatorSet;
    }


    /**
     * 定义浮动动画
     *
     * @param target
     * @param point
     * @return
     */
    private ValueAnimator getFloatValueAnimator(final View target, PointF point) {
        // The bob amplitude is a quarter of the bubble height after integer division, e.g. 100 px
        // gives 25 px downward from the target.
        int offset = target.getHeight() / 4;
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(),
                point,
                new PointF(point.x, point.y + offset));
        // REVERSE with 5 repeats runs six 1600 ms legs, from down to up three times, so the float
        // lasts 9.6 s and ends back on the target point.
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(5);
        valueAnimator.addUpdateListener(new BezierFloatListenr(target));
        valueAnimator.setDuration(1600);
        return valueAnimator;
    }

    /**
     * 浮动动画监听
     */
    private class BezierFloatListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BezierFloatListenr(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();//获取当前动画运动的点
            target.setX(pointF.x);
            target.setY(pointF.y);
        }
    }

    /**
     * 浮动动画的 监听器
     * 当浮动动画结束后
     * 执行结束动画
     */
    private class AnimFloatListener extends AnimatorListenerAdapter {
        private View target;

        public AnimFloatListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // The float ran its full course untouched, so the tap handler is cleared to keep a
            // later tap from starting a second end animation.
            target.setOnClickListener(null);
            target.clearAnimation();
            Animator animator = getEndAnimator(target);
            animator.addListener(new AnimEndListener(target));
            animator.start();
        }
    }

    /**
     * 结束动画组合
     *
     * @param target
     * @return
     */
    private Animator getEndAnimator(View target) {
        ValueAnimator endAnimator = getEndValueAnimator(target);
        AnimatorSet finalAnimatorSet = new AnimatorSet();
        finalAnimatorSet.playSequentially(endAnimator);
        // With a linear interpolator the fade and shrink advance evenly over the 500 ms.
        finalAnimatorSet.setInterpolator(line);
        finalAnimatorSet.setTarget(target);
        return finalAnimatorSet;
    }


    /**
     * 定义结束动画
     *
     * @param target
     * @return
     */
    private ValueAnimator getEndValueAnimator(final View target) {
        // Start and end are both the current position, so the bubble stays put and the animator
        // only drives the fade and shrink in BezierEndListenr.
        PointF point = new PointF(target.getX(), target.getY());
        ValueAnimator valueAnimator = ValueAnimator.ofObject(
                new BezierEvaluator(),
                point,
                new PointF(target.getX(), target.getY()));
        valueAnimator.addUpdateListener(new BezierEndListenr(target));
        valueAnimator.setTarget(target);
        valueAnimator.setDuration(500);
        return valueAnimator;
    }

    /**
     * 结束动画的监听
     */
    private class BezierEndListenr implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        /**
         * @param target
         */
        public BezierEndListenr(View target) {
            this.target = target;

        }

        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            PointF pointF = (PointF) valueAnimator.getAnimatedValue();//获取当前动画运动的点
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Alpha and scale fall from 1 to 0 with the fraction, e.g. 125 ms into the 500 ms
            // leaves 0.75.
            target.setAlpha(1 - valueAnimator.getAnimatedFraction());
            target.setScaleX(1 - valueAnimator.getAnimatedFraction());
            target.setScaleY(1 - valueAnimator.getAnimatedFraction());
        }
    }


    /**
     * 定义一个动画监听器
     * 当动画结束后，移除该视图
     */
    private class AnimEndListener extends AnimatorListenerAdapter {
        private View target;

        public AnimEndListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            target.clearAnimation();
            // Removing the view from this layout ends the bubble's animation chain.
            removeView(target);
        }

    }

    /**
     * Called from every constructor, but it does no setup.
     */
    private void init() {

    }
}
