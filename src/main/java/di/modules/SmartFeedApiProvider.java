package di.modules;

import com.evnelor.core.service.SmartFeedApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class SmartFeedApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies SmartFeedApi from ApiModule.provideSmartFeedApi; module must not be null.
     */
    public static SmartFeedApi provideSmartFeedApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideSmartFeedApi());
    }

}
