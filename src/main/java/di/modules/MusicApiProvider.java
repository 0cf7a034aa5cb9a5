package di.modules;

import com.evnelor.core.service.MusicApi;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class MusicApiProvider implements ViewModelKeysProvider {
    /**
     * Supplies MusicApi from ApiModule.provideMusicApi; module must not be null.
     */
    public static MusicApi provideMusicApi(ApiModule module) {
        return ViewModelKeyLookup.checkNotNull(module.provideMusicApi());
    }

}
