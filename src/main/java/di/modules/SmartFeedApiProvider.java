/*
 * Supplies the SmartFeedApi created by ApiModule, and fails through checkNotNullFromProvides if
 * the module returns null.
 */
package di.modules;

import com.evnelor.core.service.SmartFeedApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class SmartFeedApiProvider implements Factory {
    public static SmartFeedApi provideSmartFeedApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideSmartFeedApi());
    }

}
