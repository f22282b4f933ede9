/*
 * Interpolates linearly between two PointF values for a ValueAnimator, truncating each coordinate
 * toward zero to whole pixels, so every frame lands on integer positions.
 */
package net.dalralor.dianjing.widget.heartfaom;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    @Override
    public Object evaluate(float time, Object startValue, Object endValue) {

        PointF pointF = (PointF) startValue;
        PointF endPf = (PointF) endValue;
        float px = pointF.x + (endPf.x - pointF.x) * time;
        float py = pointF.y + (endPf.y - pointF.y) * time;
        return new PointF((int) px, (int) py);
    }
}
