package app.nft.ui;

import config.ServiceConfig;
import app.nft.EarningsApi;
import app.nft.IndexerApiClient;
import app.resources2.RetrofitFactory;

public final class NftServiceProvider {

    /**
     * ServiceConfig.current() is read on every call, so the result follows whatever config is
     * current at that moment.
     */
    public final EarningsApi getNftApi() {
        return (EarningsApi) RetrofitFactory.buildServiceWithDefaults$default(EarningsApi.class, ServiceConfig.Companion.current(), null, null, 12, null);
    }

    /**
     * Delegates to the factory each time this is called.
     */
    public final IndexerApiClient getNftRepository() {
        return IndexerApiClient.factory.create();
    }
}
