package di.modules;

import com.evnelor.core.service.AuthApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class AuthApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies AuthApi from ApiModule.provideAuthApi; module must not be null.
     */
    public static AuthApi provideAuthApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideAuthApi());
    }

}
