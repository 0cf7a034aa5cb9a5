/*
 * Supplies the TelegramAddAuthApi created by ApiModule, and fails through checkNotNullFromProvides
 * if the module's result is null.
 */
package di.modules;

import com.evnelor.core.service.TelegramAddAuthApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TelegramAddAuthApiProvider implements Factory {
    public static TelegramAddAuthApi provideTelegramAddAuthApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideTelegramAddAuthApi());
    }

}
