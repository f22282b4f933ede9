/*
 * Blends two PointF values along a straight line by the animation fraction, for use with
 * ValueAnimator.ofObject.
 */
package net.welvetec.mixin.widget.heartfaom;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    /** 动态改变所有坐标属性结合起来的属性，产生动画 */
    @Override
    public Object evaluate(float f, Object o, Object o2) {
        PointF start = (PointF) o;
        PointF end = (PointF) o2;
        // 运动轨迹的Y坐标
        float y = start.y + f * (end.y - start.y);
        // 可看出，当f=0时，x=start.x。 当f=1时，x=end.x 。

        // 运动轨迹的X坐标
        float x  = start.x + f * (end.x - start.x);

        // Casting to int truncates toward zero, so 12.7 becomes 12.
        return new PointF((int)x, (int)y);
    }
}
