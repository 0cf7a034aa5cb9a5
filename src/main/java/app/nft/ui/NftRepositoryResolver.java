/*
 * Exposes the IndexerApiClient from an NftServiceProvider; a null result makes
 * checkNotNullFromProvides throw a NullPointerException.
 */
package app.nft.ui;

import app.nft.IndexerApiClient;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NftRepositoryResolver implements Factory {

    /**
     * Each call asks the provider again.
     */
    public static IndexerApiClient resolveNftRepository(NftServiceProvider nftServiceProvider) {
        return Preconditions.checkNotNullFromProvides(nftServiceProvider.getNftRepository());
    }
}
