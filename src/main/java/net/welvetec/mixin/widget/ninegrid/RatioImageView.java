/*
 * Image view that can force its height from its measured width and a width-to-height ratio, and
 * darkens its drawable while pressed.
 */
package net.welvetec.mixin.widget.ninegrid;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.welvetec.mixin.R;
import net.welvetec.mixin.widget.XRoundImageView;

/**
 * 宽高比例可自定义的ImageView
 */

public class RatioImageView extends XRoundImageView {

    /**
     * Width divided by height; 0 leaves measurement to the parent's spec. Only the AttributeSet
     * constructor reads it, from nineRatio; the other constructors start at 0 until setRatio is
     * called.
     */
    private float mRatio = 0;

    public RatioImageView(Context context, float cornerRadiusOverride) {
        super(context, cornerRadiusOverride);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView);
        mRatio = a.getFloat(R.styleable.RatioImageView_nineRatio, 0f);
        a.recycle();
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRatio(float ratio) {
        mRatio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightFinal = heightMeasureSpec;
        if (mRatio != 0) {
            // The height is made exact at width / ratio; for example, width 300 and ratio 1.5 give
            // 200.
            heightFinal = MeasureSpec.makeMeasureSpec((int) (width / mRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightFinal);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Drawable drawable1 = getDrawable();
                if (drawable1 != null) {
                    // 改变灰度
                    drawable1.mutate().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Drawable drawable = getDrawable();
                if (drawable != null) {
                    drawable.mutate().clearColorFilter();
                }
                break;
        }
        // The event still goes to the parent class, so click handling works as before despite the
        // tinting.
        return super.onTouchEvent(event);
    }
}
