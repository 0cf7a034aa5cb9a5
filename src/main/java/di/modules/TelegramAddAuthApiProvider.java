package di.modules;

import com.evnelor.core.service.TelegramAddAuthApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class TelegramAddAuthApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies TelegramAddAuthApi from ApiModule.provideTelegramAddAuthApi; module must not be
     * null.
     */
    public static TelegramAddAuthApi provideTelegramAddAuthApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideTelegramAddAuthApi());
    }

}
