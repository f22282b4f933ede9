/*
 * Spins a view one full turn about its vertical centre line using a Camera 3D rotation, lasting
 * one second and slowing toward the end.
 */
package net.welvetec.mixin.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipYAnimation extends Animation {
    Camera camera = new Camera();
    int pivotX, pivotY;//设置翻转中心点的X坐标和Y坐标
    @Override
    public void initialize(int width, int height, int parentWidth,
                           int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The pivot sits at the centre of the view.
        pivotX = width / 2;
        pivotY = height / 2;
        // These are set in initialize, which runs when the animation starts, so a duration or
        // interpolator that the caller set beforehand is overwritten.
        setDuration(1000);//设置默认完成时间
        setInterpolator(new DecelerateInterpolator());//设置动画变换速率：前快后慢
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix matrix = t.getMatrix();
        camera.save();
        // At interpolatedTime 0.5 the angle is -180 degrees. save and restore keep each frame's
        // rotation from adding to the one before.
        camera.rotateY(-360 * interpolatedTime);//绕Y轴旋转360度
        camera.getMatrix(matrix);
        // The camera rotates about the origin, so the pivot is moved there first and back
        // afterwards, which makes the turn happen about the view's centre.
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
        camera.restore();
    }
}
