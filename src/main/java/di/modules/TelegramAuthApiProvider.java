package di.modules;

import com.evnelor.core.service.TelegramAuthApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class TelegramAuthApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies TelegramAuthApi from ApiModule.provideTelegramAuthApi; module must not be null.
     */
    public static TelegramAuthApi provideTelegramAuthApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideTelegramAuthApi());
    }

}
