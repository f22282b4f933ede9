/*
 * Builds a new GradientDrawable on each setBackground call and installs it as the view's
 * background.
 */
package net.welvetec.mixin.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout whose background is a left-to-right gradient with round corners.
 */
public class XLinearlayoutGradient extends LinearLayout {

    public XLinearlayoutGradient(Context context) {
        super(context);
    }

    public XLinearlayoutGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Overloads View.setBackground; the call below passes a Drawable, so it reaches the framework
     * method rather than this one. startColor is at the left edge and endColor at the right.
     */
    public void setBackground(int startColor, int endColor, float radius) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{startColor, endColor});
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }
}
