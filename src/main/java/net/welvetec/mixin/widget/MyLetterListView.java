/*
 * A vertical index bar that draws a fixed list of 23 labels spaced evenly over its height and
 * reports the label under the finger. dispatchTouchEvent maps each touch's y position to an index,
 * tells the listener when the index changes, and stores it in currentIndex. onDraw paints that
 * label in a second colour and tints the background while isTouching is set. Lifting the finger
 * clears both.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import net.welvetec.mixin.R;

public class MyLetterListView extends View {

    // 字母的展示列表
    String[] letters = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y", "Z"};

    // 当前选中字母的索引
    int currentIndex = -1;

    /**
     * A single shared paint that is reset after each letter, so its settings must be applied again
     * on every pass.
     */
    Paint paint = new Paint();

    /**
     * Set on down and cleared on up; while set, the background is tinted.
     */
    boolean isTouching = false;

    OnTouchingLetterChangedListener listener;

    public MyLetterListView(Context context) {
        super(context);
    }

    public MyLetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyLetterListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (isTouching) {
            // The tint is drawn first so that the letters appear on top of it.
            canvas.drawColor(getResources().getColor(R.color.trans));
        }

        int height = getHeight(); // 控件的高度
        int width = getWidth(); // 控件的宽度

        // 绘制字母列表
        int singleH = height / letters.length; // 每个字母所占的高度
        // For example, with a height of 460, each slot is 20 pixels, and letter i has its baseline
        // at 20 * (i + 1), the bottom of its slot.
        for (int i = 0; i < letters.length; i++) {
            paint.setTextSize(30);
            paint.setColor(getResources().getColor(R.color.color_red));
            paint.setAntiAlias(true);

            if (i == currentIndex) {
                paint.setColor(getResources().getColor(R.color.color_blue));
            }

            // The label is centred horizontally using its measured width.
            float x = width / 2 - paint.measureText(letters[i]) / 2; // 字母的x坐标
            float y = singleH * i + singleH; // 字母的y坐标

            canvas.drawText(letters[i], x, y, paint);

            // The reset clears the size, colour and antialiasing, which is why they are set again
            // at the start of each iteration.
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY(); // 点击的y坐标
        int oldBackground = currentIndex; // 背景变化判断
        OnTouchingLetterChangedListener listener = this.listener;
        // The index uses the same slots as drawing. For example, y = 105 on a 460 pixel view gives
        // 5.25, truncated to 5, which is "E". Touches above or below the view give indexes outside
        // the list.
        int index = (int) (y / getHeight() * letters.length); // 控件的半分比和字母的个数等于点击的位置

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;

                // A change is reported only when the index moves to a valid entry and a listener
                // is set. Without a listener, currentIndex stays unchanged and nothing is
                // highlighted.
                if (oldBackground != index) {
                    if (listener != null && (index >= 0 && index < letters.length)) {
                        listener.onTouchingLetterChanged(letters[index]);
                        currentIndex = index;
                        invalidate();


                    }
                }

                break;

            case MotionEvent.ACTION_MOVE:

                if (oldBackground != index) {
                    if (listener != null && (index >= 0 && index < letters.length)) {
                        listener.onTouchingLetterChanged(letters[index]);
                        currentIndex = index;
                        invalidate();


                    }
                }

                break;

            // Lifting the finger removes both the highlight and the tint.
            case MotionEvent.ACTION_UP:
                isTouching = false;
                currentIndex = -1;
                invalidate();
                break;
        }

        // Every event is consumed here without calling super, so onTouchEvent is never reached
        // through dispatch.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        // 接口回调
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }


}
