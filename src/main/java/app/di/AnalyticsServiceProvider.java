/*
 * Static provider that asks AnalyticsModule for the AnalyticsService and turns a null result into
 * an exception through checkNotNullFromProvides.
 */
package app.di;

import app.analytics.AnalyticsService;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class AnalyticsServiceProvider implements Factory {
    public static AnalyticsService provideAnalyticsService(AnalyticsModule analyticsModule) {
        return Preconditions.checkNotNullFromProvides(analyticsModule.provideAnalyticsService());
    }
}
