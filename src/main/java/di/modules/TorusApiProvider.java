/*
 * Supplies the TorusApi created by ApiModule; a null result from the module is rejected by
 * checkNotNullFromProvides.
 */
package di.modules;

import com.evnelor.core.service.TorusApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class TorusApiProvider implements Factory {
    public static TorusApi provideTorusApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideTorusApi());
    }

}
