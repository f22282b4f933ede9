/*
 * Spins a view one full turn about its vertical centre axis over one second, easing out.
 * initialize records the centre, and applyTransformation rotates a Camera by the eased fraction.
 */
package net.dalralor.dianjing.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

public class FlipYAnimation extends Animation {
	Camera camera = new Camera();
	int pivotX, pivotY;

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// Pivots sit at the centre of the view; a view 100 wide and 60 high
		// gets (50, 30).
		pivotX = width / 2;
		pivotY = height / 2;
		setDuration(1000);
		setInterpolator(new DecelerateInterpolator());
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		Matrix matrix = t.getMatrix();

		camera.save();
		camera.rotateY(-360 * interpolatedTime);
		camera.getMatrix(matrix);
		// Shifting by minus the pivot before and back after makes the rotation turn about the
		// centre, not the top-left corner.
		matrix.preTranslate(-pivotX, -pivotY);
		matrix.postTranslate(pivotX, pivotY);
		camera.restore();
	}
}
