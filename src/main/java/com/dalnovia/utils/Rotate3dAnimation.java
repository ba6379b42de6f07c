/*
 * Builds each frame's matrix with a Camera: the depth and the Y rotation are interpolated by the
 * frame's time, then the result is shifted so the turn pivots on the view's centre.
 */
package com.dalnovia.utils;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns the view about its vertical centre line, pushed back by depthZ: at the start of the turn
 * or, with reverse, at its end.
 */
public class Rotate3dAnimation extends Animation {

	private final float fromDegrees;
	private final float toDegrees;
	private final float depthZ;
	private final boolean reverse;
	private final View view;
	private final Camera camera = new Camera();

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float depthZ, boolean reverse, View view) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.depthZ = depthZ;
		this.reverse = reverse;
		this.view = view;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		// The size is read on every frame, so the pivot follows the view's current layout.
		float centerX = view.getWidth() / 2f;
		float centerY = view.getHeight() / 2f;
		Matrix matrix = t.getMatrix();
		// save and restore keep each frame's translate and rotate from piling onto the next.
		camera.save();
		// With depthZ 300 at time 0.25, the view is pushed back 225 normally and 75 with reverse.
		camera.translate(0, 0, depthZ * (reverse ? interpolatedTime : 1 - interpolatedTime));
		// Turning from 0 to 90 degrees, the angle at time 0.5 is 45.
		camera.rotateY(fromDegrees + (toDegrees - fromDegrees) * interpolatedTime);
		camera.getMatrix(matrix);
		camera.restore();
		// Moving the centre to the origin before the camera matrix and back afterwards makes the
		// rotation turn about the centre instead of the top-left corner.
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
