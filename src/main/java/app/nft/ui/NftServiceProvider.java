/*
 * Builds NFT network clients on demand and holds no state of its own; the two resolvers call it on
 * every request.
 */
package app.nft.ui;

import app.retrofit.result.ResultCallAdapterFactory;
import app.resources2.ApiClientFactory;
import com.evnelor.core.service.UrlProvider;
import app.nft.EarningsApi;
import app.nft.IndexerApiClient;
import app.resources2.RetrofitFactory;

public final class NftServiceProvider {

    /**
     * Each call builds a new service; its calls come back as Result.
     */
    public final EarningsApi getNftApi() {
        // Uses the client from ApiClientFactory and the API URL read from UrlProvider at the time
        // of each call.
        return RetrofitFactory.buildService(EarningsApi.class, ResultCallAdapterFactory.Companion.create(),
                ApiClientFactory.buildClient(), UrlProvider.getAPI_URL());
    }

    public final IndexerApiClient getNftRepository() {
        return IndexerApiClient.Companion.create();
    }
}
