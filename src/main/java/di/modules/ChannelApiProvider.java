/*
 * Supplies the ChannelApi created by ApiModule; a null result from the module is rejected by
 * checkNotNullFromProvides.
 */
package di.modules;

import com.evnelor.core.service.ChannelApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class ChannelApiProvider implements Factory {
    public static ChannelApi provideChannelApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideChannelApi());
    }

}
