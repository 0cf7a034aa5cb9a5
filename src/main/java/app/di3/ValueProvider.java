/*
 * Supplies a GraphqlApi built by GraphqlApi.Companion.create() on each call.
 */
package app.di3;

import app.graphql2.GraphqlApi;

public final class ValueProvider {

    public final GraphqlApi provide() {
        return GraphqlApi.Companion.create();
    }
}
