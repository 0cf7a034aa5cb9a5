/*
 * Supplies the UserApi created by ApiModule and fails through checkNotNullFromProvides if the
 * module returns null.
 */
package di.modules;

import com.evnelor.core.service.UserApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class UserApiProvider implements Factory {
    public static UserApi provideUserApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideUserApi());
    }

}
