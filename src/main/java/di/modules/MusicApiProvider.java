/*
 * Supplies the MusicApi created by ApiModule; a null result from the module is rejected by
 * checkNotNullFromProvides.
 */
package di.modules;

import com.evnelor.core.service.MusicApi;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class MusicApiProvider implements Factory {
    public static MusicApi provideMusicApi(ApiModule module) {
        return Preconditions.checkNotNullFromProvides(module.provideMusicApi());
    }

}
