package app.di;

import app.analytics.AnalyticsService;
import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;

public abstract class AnalyticsServiceProvider implements ProviderFactory {
    public static AnalyticsService provideAnalyticsService(AnalyticsModule analyticsModule) {
        // Delegates to AnalyticsModule.provideAnalyticsService, with the result passed through
        // checkNotNull.
        return (AnalyticsService) ProvisionChecks.checkNotNull(analyticsModule.provideAnalyticsService());
    }
}
