/*
 * Flips between two views in 300 ms by tilting the animated view about its horizontal axis with a
 * Camera. initialize stores the view centre and creates the Camera, and applyTransformation reads
 * both on each frame. From the halfway point on, it hides fromView, shows toView and offsets the
 * angle by 180.
 */
package com.evnonex.imageremaker;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimationY extends Animation {
    private Camera camera;

    private View fromView;
    private View toView;

    private float centerX;
    private float centerY;

    private boolean forward = true;

    public FlipAnimationY(View fromView, View toView) {

        this.fromView = fromView;
        this.toView = toView;

        setDuration(300);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());

    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();

    }

    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {

        // Simplifies to 180 * interpolatedTime, a 0 to 180 degree sweep; for example, 0.5 gives
        // 90.
        final float rotationAngle = (float) (180 * (Math.PI * interpolatedTime) / Math.PI);

        float appliedAngle = rotationAngle;
        if (interpolatedTime >= 0.5f) {
            // For example, 0.75 gives 135 - 180 = -45, and the angle rises to 0 at 1.0, so the
            // revealed side ends face-on and upright instead of upside down.
            appliedAngle = rotationAngle - 180;
            fromView.setVisibility(View.GONE);
            toView.setVisibility(View.VISIBLE);
        }

        Matrix matrix = t.getMatrix();

        camera.save();

        camera.rotateX(appliedAngle);
        camera.getMatrix(matrix);

        camera.restore();


        // Shifting to the centre before the rotation and back afterwards keeps the tilt pivoting
        // on the middle of the view rather than its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
