package di.modules;

import com.evnelor.core.service.CoubApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class CoubApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies CoubApi from ApiModule.provideCoubApi; module must not be null.
     */
    public static CoubApi provideCoubApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideCoubApi());
    }

}
