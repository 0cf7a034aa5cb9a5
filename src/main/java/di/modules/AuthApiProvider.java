/*
 * Supplies the AuthApi created by ApiModule and fails through checkNotNullFromProvides if the
 * module returns null.
 */
package di.modules;

import com.evnelor.core.service.AuthApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class AuthApiProvider implements Factory {
    public static AuthApi provideAuthApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideAuthApi());
    }

}
