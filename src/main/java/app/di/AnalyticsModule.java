package app.di;

import app.analytics.AnalyticsService;
import app.resources2.RetrofitFactory;
import app.retrofit.result.ResultCallAdapterFactory;

public final class AnalyticsModule {
    public final AnalyticsService provideAnalyticsService() {
        // Each call runs RetrofitFactory.create again, using ResultCallAdapterFactory's adapter.
        return RetrofitFactory.create(AnalyticsService.class, ResultCallAdapterFactory.Companion.create(), null, null, 12, null);
    }
}
