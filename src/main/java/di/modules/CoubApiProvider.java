/*
 * Supplies the CoubApi created by ApiModule and fails through checkNotNullFromProvides if the
 * module returns null.
 */
package di.modules;

import com.evnelor.core.service.CoubApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class CoubApiProvider implements Factory {
    public static CoubApi provideCoubApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideCoubApi());
    }

}
