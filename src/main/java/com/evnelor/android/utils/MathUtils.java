package com.evnelor.android.utils;

import android.animation.TimeInterpolator;
import android.graphics.Rect;

public class MathUtils {

    /**
     * Control points of a piecewise-linear curve; x must ascend, and from x = 2 upward the output
     * stays 1.
     */
    private static float[] x_values = new float[]{0, 0.5f, 1, 1.5f, 2};
    private static float[] y_values = new float[]{0, 0.4f, 0.7f, 0.95f, 1};

    /**
     * Scales through the curve: value 50 with y_transfer 100 gives x 0.5, y 0.4, and returns 40.
     */
    public static int springInterpolation(int value, int y_transfer) {
        float x_interpolation = (float) value / (float) y_transfer;
        float interpolation = linearInterpolationBetweenPoints(x_interpolation, x_values, y_values);
        value = (int) (interpolation * y_transfer);
        return value;
    }

    /**
     * Finds i with x[i] <= x < x[i+1] and interpolates; x at or past the last point returns the
     * last y. For example, 1.2 gives 0.7 + 0.25 * 0.4 = 0.8.
     */
    public static float linearInterpolationBetweenPoints(float x_interpolation, float[] x_values, float[] y_values) {
        int interval;
        for (interval = 0; interval < x_values.length - 1; interval++) {
            if (x_values[interval] <= x_interpolation && x_values[interval + 1] > x_interpolation) {
                break;
            }
        }
        if (interval == 0 && x_values[0] > x_interpolation) {
            return y_values[0];
        } else if (interval == x_values.length - 1 || x_values[interval] > x_interpolation) {
            return y_values[interval];
        } else {
            float linearInterpolationValue = (x_interpolation - x_values[interval]) / (x_values[interval + 1] - x_values[interval]);
            return y_values[interval] + (y_values[interval + 1] - y_values[interval]) * linearInterpolationValue;
        }
    }

    public static final TimeInterpolator INTERPOLATOR_EASE_OUT = new TimeInterpolator() {
        @Override
        public float getInterpolation(float t) {
            // sqrt(t * (2 - t)) runs from 0 to 1 with a steep start, e.g. t = 0.5 gives about
            // 0.866.
            return (float) Math.sqrt(t * (2 - t));
        }
    };

    /**
     * Linearly interpolate between two rectangles based on t.
     *
     * @param result The new rectangle.
     * @param t      The interpolation value.
     * @param r1     The lower rectangle.
     * @param r2     The upper rectangle.
     */
    public static void lerpRect(Rect result, float t, Rect r1, Rect r2) {
        result.set(lerp(t, r1.left, r2.left), lerp(t, r1.top, r2.top),
                lerp(t, r1.right, r2.right), lerp(t, r1.bottom, r2.bottom));
    }

    /**
     * Linearly interpolate between two integers based on t.
     *
     * @param t  The interpolation value.
     * @param v1 The lower value.
     * @param v2 The upper value.
     */
    private static int lerp(float t, int v1, int v2) {
        // The cast truncates toward zero: lerp(0.5, 0, 3) gives 1.5 and returns 1.
        return (int) lerp(t, (float) v1, (float) v2);
    }

    /**
     * Linearly interpolate between two floats based on t.
     *
     * @param t  The interpolation value.
     * @param v1 The lower value.
     * @param v2 The upper value.
     */
    private static float lerp(float t, float v1, float v2) {
        return v1 + t * (v2 - v1);
    }


}
