package di.modules;

import com.evnelor.core.service.TorusApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class TorusApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies TorusApi from ApiModule.provideTorusApi; module must not be null.
     */
    public static TorusApi provideTorusApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideTorusApi());
    }

}
