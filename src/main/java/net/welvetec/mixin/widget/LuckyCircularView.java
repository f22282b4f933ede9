/*
 * Draws a prize wheel of LENGTH segments with a ring of lamps and a central start button, and
 * animates a highlight around the segments. onSizeChanged must run before drawing or touching,
 * because it scales every bitmap and builds the button rectangle from the view size and the two
 * dimensions read in init. A tap that starts and ends inside the button only reports onLuckSatart.
 * The caller then passes a winning index and lap count to startAnim, which steps mCurrentPosition
 * around the wheel, redraws each step and reports onLuckEnd.
 */
package net.welvetec.mixin.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.welvetec.mixin.R;

public class LuckyCircularView extends View {
    Context context;
    public LuckyCircularView(Context context, @Nullable AttributeSet attrs,
                             int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(context,attrs,defStyleAttr);
    }

    public interface OnLuckEndListener {
        void onLuckSatart();
        void onLuckEnd(int position);
    }

    /**
     * Receives both the start tap and the final highlighted index; it may stay null, in which case
     * taps and spins report nothing.
     */
    private OnLuckEndListener listener;

    public void setLuckEndListener(OnLuckEndListener listener) {
        this.listener = listener;
    }

    /**
     * t图片动画效果执行的总时间
     */
    private final int mDuration = 5000;
    /**
     * 重复的圈数(次数)
     */
    private int mRepeatCount = 5;
    /**
     * 中奖位置
     */
    private int mLuckNum = 2;
    /**
     * 是否可以开始下一轮
     */
    private boolean mShouldStartNextTurn = true;
    /**
     * 开始点
     */
    private int mStartLuckPosition = 0;
    /**
     * 结束点(当前点)
     */
    private int mCurrentPosition = -1;

    /**
     * 每一块区域的角度
     */
    private float mItemAnge;

    /**
     * 每个灯的角度
     */
    private float mLampAnge;

    /**
     * 大转盘的点击位置
     */
    private RectF mRectFs;
    /**
     * 开始按钮的宽
     */
    float lucky_center_width = 0;
    /**
     * 开始按钮的高
     */
    float lucky_center_height = 0;

    /**
     * 按下时是否在开始按钮区域内
     */
    private boolean mShouldStartFlag;



    // 基础数据
    private int LENGTH = 8;
    /**
     * Icon colour per segment: 0 draws yellow, 1 draws red and any other value draws green. It
     * needs at least LENGTH entries.
     */
    private int[] resid = {0, 1, 2, 0, 2, 0, 2, 1};

    // 图片
    private Bitmap bg_image;
    private Bitmap center_image;
    private Bitmap ic_unknown_yellow;
    private Bitmap ic_unknown_red;
    private Bitmap ic_unknown_green;
    private Bitmap ic_turntable_item;
    private Bitmap ic_turntable_item1;
    private Bitmap ic_lamp_off;
    private Bitmap ic_lamp_on;

    /**
     * 一块的等份区域的宽高
     */
    private int item_width = 0, item_height = 0;

    /**
     * Index 0 is the start button's width and index 1 its height, both 0 when unset. A 0 size
     * gives an empty rectangle that no touch can fall inside.
     */
    private void init(Context context, AttributeSet attrs,int defStyleAttr) {
        TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.LuckyCircularView,defStyleAttr,0);
        lucky_center_width=array.getDimension(0,0);
        lucky_center_height=array.getDimension(1,0);
        array.recycle();
    }

    public LuckyCircularView(Context context) {
       this(context,null);
        this.context = context;
    }

    public LuckyCircularView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The division happens in integers before the result is stored, so 360 / 8 gives 45
        // exactly, but a LENGTH that does not divide 360 would lose the fraction.
        mItemAnge = 360 / LENGTH;
        // At 15 degrees, the LENGTH * 3 lamps drawn later fill exactly 360 degrees when LENGTH is
        // 8.
        mLampAnge = 15;
        mStartLuckPosition = 0;


        // The button rectangle is centred in the view. For example, a 600 by 600 view with a 200
        // by 200 button gives (200,200,400,400).
        float statrX = (float) w / 2 - lucky_center_width / 2;
        float statrY = (float) h / 2 - lucky_center_height / 2;
        float endX = (float) w / 2 + lucky_center_width / 2;
        float endY = (float) h / 2 + lucky_center_height / 2;
        // A segment bitmap is 38 percent of the height, with width in the ratio 164 to 214. With h
        // = 600, integer steps give 459, then 174 wide and 228 high.
        item_width = h * 164 / 214 * 38 / 100;
        item_height = h * 38 / 100;

        mRectFs = new RectF(statrX, statrY, endX, endY);

        //初始化图片资源
        bg_image = getBitmap(R.drawable.ic_turntable_bg, w, h);
        // Bitmap.createScaledBitmap rejects a zero size, so the button dimensions must be at least
        // one pixel after truncation, and the view at least 30 pixels each way for the lamp
        // bitmaps.
        center_image = getBitmap(R.drawable.ic_center_lucky, (int) lucky_center_width, (int) lucky_center_height);
        ic_unknown_yellow = getBitmap(R.drawable.ic_unknown_yellow, w / 10, h / 10);
        ic_unknown_red = getBitmap(R.drawable.ic_unknown_red, w / 10, h / 10);
        ic_unknown_green = getBitmap(R.drawable.ic_unknown_green, w / 10, h / 10);
        ic_turntable_item = getBitmap(R.drawable.ic_turntable_item, item_width, item_height);
        ic_turntable_item1 = getBitmap(R.drawable.ic_turntable_item1, item_width, item_height);
        ic_lamp_off = getBitmap(R.drawable.ic_lamp_off, w / 30, h / 30);
        ic_lamp_on = getBitmap(R.drawable.ic_lamp_on, w / 30, h / 30);

    }

    /**
     * 根据指定的资源图片和期望长宽返回合适的Bitmap
     * @param phtoto 原始Bitmap的资源id
     * @param width  期望宽度
     * @param height 期望高度
     * @return 缩放后的Bitmap
     */
    private Bitmap getBitmap(int phtoto, int width, int height) {
        // Each call decodes the full resource and then scales it without filtering, because the
        // last argument is false.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), phtoto);
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }

    /**
     * 设置动画效果
     *
     * @param mLuckNum    中奖位置
     * @param mRepeatCount 圈数（次数）
     */

    public void startAnim(int mLuckNum, int mRepeatCount) {
        // 上一轮动画未结束时不开始新一轮
        if (!mShouldStartNextTurn)
            return;
        this.mLuckNum = mLuckNum;
        this.mRepeatCount = mRepeatCount; // 设置图片执行的圈数
        // 这个执行是表示处于那个index
        ValueAnimator animator = ValueAnimator.ofInt(mStartLuckPosition, mRepeatCount * LENGTH + mLuckNum);
        animator.setDuration(mDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                setCurrentPosition(value % LENGTH);
                // The guard closes on the first frame update and only reopens in onAnimationEnd.
                mShouldStartNextTurn = false;
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mShouldStartNextTurn = true;
                // The next spin starts from this index, so the highlight continues from where it
                // stopped. The listener receives mCurrentPosition, which after the final frame is
                // mLuckNum modulo LENGTH.
                mStartLuckPosition = LuckyCircularView.this.mLuckNum;
                if (listener != null) {
                    listener.onLuckEnd(mCurrentPosition);
                }
            }
        });
        animator.start();
    }

    /**
     * 设置动画的结束位置
     *
     * @param currentPosition 当前位置
     */
    private void setCurrentPosition(int currentPosition) {
        mCurrentPosition = currentPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After this translation, every coordinate below is relative to the centre of the view.
        canvas.translate(getWidth() / 2, getHeight() / 2); // 将位置移动画布中心

       canvas.drawBitmap(bg_image, -getWidth() / 2, -getHeight() / 2, null);

        drawPanItem(canvas);
        // The button is drawn last so that it covers the inner ends of the segments.
        canvas.drawBitmap(center_image, -lucky_center_width / 2, -lucky_center_height / 2, null);
    }


    private void drawPanItem(Canvas canvas) {
        //绘制外围灯
        for (int i = 0; i < LENGTH * 3; i++) {
            // Each lamp is the point at 55 percent of the segment width and 110 percent of its
            // height, up and left of the centre, rotated by 15 degrees per lamp plus 5.1 degrees.
            // Even lamps are off and odd lamps are on, and every lamp bitmap is turned by the same
            // 5.1 degrees.
            int[] its = calcNewPoint(-item_width * 55 / 100, -item_height * 110 / 100, 0, 0, mLampAnge * i + mLampAnge * 34 / 100);
            int x = its[0];
            int y = its[1];
            if (i % 2 == 0) {
                // Subtracting width / 60 and height / 60, half the lamp bitmap size, centres the
                // lamp on the computed point.
                drawRotateBitmap(canvas, ic_lamp_off, 0 + mLampAnge * 34 / 100, x - getWidth() / 60, y - getHeight() / 60);
            } else {
                drawRotateBitmap(canvas, ic_lamp_on, 0 + mLampAnge * 34 / 100, x - getWidth() / 60, y - getHeight() / 60);
            }
        }

        float currAnge = 0;
        // 大转盘8个背景
        for (int i = 0; i < LENGTH; i++) {
            if (mCurrentPosition == i) {
                // Segment i sits at 45 * (i + 1) degrees and its bitmap is turned by 45 * i +
                // 22.5. Only the segment matching mCurrentPosition uses the highlighted bitmap, so
                // before the first spin, when the value is -1, none is highlighted.
                int[] its = calcNewPoint(-item_width / 4 - getWidth() / 60, -item_height / 2 - getHeight() / 60, 0, 0, mItemAnge * i + mItemAnge);
                int x = its[0];
                int y = its[1];
                drawRotateBitmap(canvas, ic_turntable_item1, currAnge + mItemAnge / 2, x - item_width / 2, y - item_height / 2);
            } else {
                int[] its = calcNewPoint(-item_width / 4 - getWidth() / 60, -item_height / 2 - getHeight() / 60, 0, 0, mItemAnge * i + mItemAnge);
                int x = its[0];
                int y = its[1];
                drawRotateBitmap(canvas, ic_turntable_item, currAnge + mItemAnge / 2, x - item_width / 2, y - item_height / 2);
            }

            currAnge += mItemAnge;
        }

        //绘制8个icon
        for (int i = 0; i < LENGTH; i++) {
            // currAnge enters this loop at 360 from the segment loop, so each icon turns by 360
            // plus 45 * i + 22.5, which matches its segment's angle on screen.
            int[] its = calcNewPoint(-item_width / 4 - getWidth() / 20, -item_height / 2 - getHeight() / 10, 0, 0, mItemAnge * i + mItemAnge);
            int x = its[0];
            int y = its[1];
            if (resid[i] == 0) {
                // Subtracting width / 20 and height / 20, half the icon size, centres each icon.
                drawRotateBitmap(canvas, ic_unknown_yellow, currAnge + mItemAnge / 2, x - getWidth() / 20, y - getHeight() / 20);
            } else if (resid[i] == 1) {
                drawRotateBitmap(canvas, ic_unknown_red, currAnge + mItemAnge / 2, x - getWidth() / 20, y - getHeight() / 20);
            } else {
                drawRotateBitmap(canvas, ic_unknown_green, currAnge + mItemAnge / 2, x - getWidth() / 20, y - getHeight() / 20);
            }
            currAnge += mItemAnge;
        }
    }

    /**
     * 计算出点绕另一点旋转过一定角度的坐标
     *
     * @param x      旋转点的x
     * @param y      旋转点的y
     * @param cx     参照点的x
     * @param cy     参照点的y
     * @param degree 旋转的角度，沿y轴（坐标系，而非屏幕）正方向为0度，顺时针递增
     * @return int[0]为x，int[1]为y
     */
    private int[] calcNewPoint(int x, int y, int cx, int cy, float degree) {
        // This is the standard rotation formula. Because the canvas y axis points down, positive
        // degrees turn clockwise on screen. For example, (0,-100) rotated by 90 degrees gives
        // (100,0). The results are truncated to int.
        double arc = (float) (degree * Math.PI / 180); // 将角度转换为弧度
        float cos_t = (float) Math.cos(arc);
        float sin_t = (float) Math.sin(arc);
        float p1 = x - cx;
        float p2 = y - cy;
        int[] nPoint = new int[2];
        nPoint[0] = (int) (p1 * cos_t - p2 * sin_t + cx);
        nPoint[1] = (int) (p1 * sin_t + p2 * cos_t + cy);
        return nPoint;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning true on down keeps the rest of the gesture coming to this view, and the
            // flag records whether the press began on the button.
            mShouldStartFlag = mRectFs.contains(event.getX(), event.getY());
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // 当手按下和抬起都在同一区域内,并且满足条件就会执行开始
            if (mShouldStartFlag) {
                // A start is reported only when the release is also on the button. The flag is
                // cleared after each such release.
                if (mRectFs.contains(event.getX(), event.getY())) {
                    if (listener != null) {
                        listener.onLuckSatart();
                    }
                }
                mShouldStartFlag = false;
            }
        }
        return super.onTouchEvent(event);
    }

    private void drawRotateBitmap(Canvas canvas, Bitmap bitmap, float rotate, float dx, float dy) {
        Matrix matrix = new Matrix();
        // The bitmap turns about its own centre. It is moved so its centre is at the origin,
        // rotated, and then moved so its unrotated top-left corner lands at (dx,dy).
        int pivotX = bitmap.getWidth() / 2;
        int pivotY = bitmap.getHeight() / 2;
        matrix.postTranslate(-pivotX, -pivotY);
        matrix.postRotate(rotate);
        matrix.postTranslate(dx + pivotX, dy + pivotY);
        canvas.drawBitmap(bitmap, matrix, null);
    }
}
