/*
 * Supplies the TelegramAuthApi created by ApiModule, and fails through checkNotNullFromProvides
 * when the module returns null.
 */
package di.modules;

import com.evnelor.core.service.TelegramAuthApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TelegramAuthApiProvider implements Factory {
    public static TelegramAuthApi provideTelegramAuthApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideTelegramAuthApi());
    }

}
