/*
 * Maps animation progress to one minus an exponentially decaying cosine, so the output starts at 0
 * and swings about 1.
 */
package animation;

import android.view.animation.Interpolator;

public final class DampedOscillationInterpolator implements Interpolator {
    public final double frequency;
    public final double decayTime;

    public DampedOscillationInterpolator(double frequency, double decayTime) {
        this.frequency = frequency;
        this.decayTime = decayTime;
    }

    @Override
    public float getInterpolation(float input) {
        // At input 0 the exponential and the cosine are both 1, so the result is 0.
        return (float) ((-1 * Math.pow(Math.E, (-input / decayTime)) * Math.cos(frequency * input)) + 1);
    }
}
