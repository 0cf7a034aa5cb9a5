/*
 * Builds the AnalyticsService client through RetrofitFactory, passing a call adapter created by
 * ResultCallAdapterFactory, so the dependency graph can inject it.
 */
package app.di;

import app.analytics.AnalyticsService;
import app.resources2.RetrofitFactory;
import app.retrofit.result.ResultCallAdapterFactory;

public final class AnalyticsModule {
    public final AnalyticsService provideAnalyticsService() {
        // Each call runs RetrofitFactory.buildService again, using ResultCallAdapterFactory's adapter.
        return RetrofitFactory.buildService(AnalyticsService.class, ResultCallAdapterFactory.Companion.create());
    }
}
