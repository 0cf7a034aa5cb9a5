package app.di3;

import factory.ViewModelKeyLookup;
import factory.ViewModelKeysProvider;
import graphql.GraphqlApi;

public abstract class ProvidersModule implements ViewModelKeysProvider {

    /**
     * Passes the provided API through ViewModelKeyLookup.checkNotNull before handing it out.
     */
    public static GraphqlApi requireValue(ValueProvider provider){
        return ViewModelKeyLookup.checkNotNull(provider.provide());
    }
}
