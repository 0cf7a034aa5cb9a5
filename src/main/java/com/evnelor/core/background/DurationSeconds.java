/*
 * Converts milliseconds to seconds as a float when constructed; for example, 1500 becomes 1.5.
 */
package com.evnelor.core.background;

public class DurationSeconds {

    public float seconds;

    public DurationSeconds(long duration) {
        this.seconds = (float)duration / 1000f;
    }

    public float getSeconds() {
        return seconds;
    }

}
