package app.nft.ui;

import app.nft.IndexerApiClient;
import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class NftRepositoryResolver implements ViewModelKeysProvider {

    /**
     * Each call asks the provider again, and the lookup result is cast to IndexerApiClient.
     */
    public static IndexerApiClient resolveNftRepository(NftServiceProvider nftServiceProvider) {
        return (IndexerApiClient) ViewModelKeyLookup.lookup(nftServiceProvider.getNftRepository());
    }
}
