/*
 * Supplies the StoriesApi created by ApiModule; a null result from the module is rejected by
 * checkNotNullFromProvides.
 */
package di.modules;

import com.evnelor.core.service.StoriesApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class StoriesApiProvider implements Factory {
    public static StoriesApi provideStoriesApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideStoriesApi());
    }

}
