/*
 * Supplies the CommunityService returned by ApiModule.provideCommonApi, failing through
 * checkNotNullFromProvides when that result is null.
 */
package di.modules;

import app.editor.api.CommunityService;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ExternalServiceProvider implements Factory {
    public static CommunityService provideExternalService(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideCommonApi());
    }

}
