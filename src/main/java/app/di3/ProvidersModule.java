package app.di3;

import dagger.internal.Preconditions;
import dagger.internal.Factory;
import app.graphql2.GraphqlApi;

public abstract class ProvidersModule implements Factory {

    /**
     * Passes the provided API through Preconditions.checkNotNull before handing it out.
     */
    public static GraphqlApi requireValue(ValueProvider provider){
        return Preconditions.checkNotNullFromProvides(provider.provide());
    }
}
