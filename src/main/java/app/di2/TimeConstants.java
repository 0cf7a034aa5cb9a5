/*
 * Holds a five-minute cache timeout of 300000 milliseconds.
 */
package app.di2;

import java.util.concurrent.TimeUnit;

public abstract class TimeConstants {
    public static final long CACHE_TIMEOUT_MILLIS = TimeUnit.MINUTES.toMillis(5);;
}
