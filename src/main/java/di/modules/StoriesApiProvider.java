package di.modules;

import com.evnelor.core.service.StoriesApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class StoriesApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies StoriesApi from ApiModule.provideStoriesApi; module must not be null.
     */
    public static StoriesApi provideStoriesApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideStoriesApi());
    }

}
