package di.modules;

import com.evnelor.core.service.ChannelApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class ChannelApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies ChannelApi from ApiModule.provideChannelApi; module must not be null.
     */
    public static ChannelApi provideChannelApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideChannelApi());
    }

}
