package app.nft.ui;

import app.nft.IndexerApiClient;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NftRepositoryResolver implements Factory {

    /**
     * Each call asks the provider again, and the lookup result is cast to IndexerApiClient.
     */
    public static IndexerApiClient resolveNftRepository(NftServiceProvider nftServiceProvider) {
        return (IndexerApiClient) Preconditions.checkNotNullFromProvides(nftServiceProvider.getNftRepository());
    }
}
