/*
 * Supplies the ExoPlayer DataSource.Factory that DataSourceModule builds from the Application
 * context; checkNotNullFromProvides rejects a null factory coming back from the module.
 */
package di.modules;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;

import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class DataSourceFactoryProvider implements Factory {
    public static DataSource.Factory provideDataSourceFactory(DataSourceModule module,
                                                              Application context) {
        return Preconditions.checkNotNullFromProvides(module.provideDataSourceFactory(context));
    }

}
