/*
 * Checks that FlipAnimationX and FlipAnimationY turn a view about its centre on an eased timeline
 * and swap the visible view half way through. The PlainCamera shadow turns each 3D rotate call
 * into a flat rotation, so angleAt can read the angle back from the matrix. Both tests go through
 * checkFlip, and PlainCamera's static axis reports which rotate call was made.
 */
package com.evnonex.imageremaker;

import static org.junit.Assert.assertEquals;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FlipAnimationTest.PlainCamera.class)
public class FlipAnimationTest {

    /** android.graphics.Camera keeps an identity matrix here: this shows each turn as a plain rotation. */
    @Implements(Camera.class)
    public static class PlainCamera {
        /**
         * Static so checkFlip can read it without a shadow instance; each rotate call overwrites
         * it.
         */
        static String axis;
        private float degrees;

        @Implementation
        protected void rotateX(float deg) {
            axis = "X";
            degrees = deg;
        }

        @Implementation
        protected void rotateY(float deg) {
            axis = "Y";
            degrees = deg;
        }

        @Implementation
        protected void getMatrix(Matrix matrix) {
            // setRotate replaces the whole matrix with a turn about (0, 0), so angleAt's centre
            // check passes only if the flip itself moves the pivot to the view's centre.
            matrix.setRotate(degrees);
        }
    }

    private final View from = new View(RuntimeEnvironment.getApplication());
    private final View to = new View(RuntimeEnvironment.getApplication());

    /** The flip's angle at time ms, checked to turn a 101 x 101 view about its centre. */
    private static double angleAt(Animation flip, long time) {
        Transformation t = new Transformation();
        flip.getTransformation(time, t);
        // A 101-pixel view has its centre at 101 / 2 = 50.5, and a turn about that point must
        // leave it in place.
        float[] centre = { 50.5f, 50.5f };
        t.getMatrix().mapPoints(centre);
        assertEquals(50.5f, centre[0], 0.001f);
        assertEquals(50.5f, centre[1], 0.001f);
        float[] values = new float[9];
        t.getMatrix().getValues(values);
        // For a turn by a, MSCALE_X is cos a and MSKEW_Y is sin a, so atan2 gives a back: sin =
        // -0.707 with cos = 0.707 reads -45.
        return Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X]));
    }

    private void checkFlip(Animation flip, String axis) {
        from.setVisibility(View.VISIBLE);
        to.setVisibility(View.GONE);
        flip.initialize(101, 101, 101, 101);
        // Starting at 0 makes the times passed to angleAt elapsed milliseconds.
        flip.setStartTime(0);
        // A third of the 300 ms eases to a quarter of the way: 45 degrees, views untouched.
        assertEquals(45, angleAt(flip, 100), 0.01);
        assertEquals(View.VISIBLE, from.getVisibility());
        assertEquals(View.GONE, to.getVisibility());
        // Two thirds ease to 0.75: 135 - 180 = -45 degrees, the faces swapped.
        assertEquals(-45, angleAt(flip, 200), 0.01);
        assertEquals(View.GONE, from.getVisibility());
        assertEquals(View.VISIBLE, to.getVisibility());
        assertEquals(axis, PlainCamera.axis);
    }

    @Test
    public void flipXTurnsAboutTheYAxisThroughTheCentre() {
        checkFlip(new FlipAnimationX(from, to), "Y");
    }

    @Test
    public void flipYTurnsAboutTheXAxisThroughTheCentre() {
        checkFlip(new FlipAnimationY(from, to), "X");
    }
}
