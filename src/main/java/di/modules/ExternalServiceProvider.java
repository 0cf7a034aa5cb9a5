package di.modules;

import app.editor.api.CommunityService;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class ExternalServiceProvider implements ViewModelKeysProvider {
    /**
     * Supplies CommunityService from the module's provideCommonApi; module must not be null.
     */
    public static CommunityService provideExternalService(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideCommonApi());
    }

}
