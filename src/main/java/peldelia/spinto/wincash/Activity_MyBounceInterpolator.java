/*
 * Bounce curve for animations: a cosine oscillation whose swing decays exponentially and settles
 * toward 1.
 */
package peldelia.spinto.wincash;

import android.view.animation.Interpolator;

public class Activity_MyBounceInterpolator implements Interpolator {
    private double mAmplitude = 1;
    private double mFrequency = 10;

    public Activity_MyBounceInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    /**
     * At time 0 this gives -1·1·1+1 = 0.
     */
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time/ mAmplitude) *
                        Math.cos(mFrequency * time) + 1);
    }
}
