package di.modules;

import com.evnelor.core.service.UserApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class UserApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies UserApi from ApiModule.provideUserApi; module must not be null.
     */
    public static UserApi provideUserApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideUserApi());
    }

}
