package di.modules;

import android.app.Application;

import com.google.android.exoplayer2.upstream.DataSource;

import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class DataSourceFactoryProvider implements ViewModelKeysProvider {
    /**
     * Builds the DataSource.Factory from the module with the application context. The module must
     * not be null.
     */
    public static DataSource.Factory provideDataSourceFactory(DataSourceModule module,
                                                              Application context) {
        return ViewModelKeyLookup.checkNotNull(module.provideDataSourceFactory(context));
    }

}
