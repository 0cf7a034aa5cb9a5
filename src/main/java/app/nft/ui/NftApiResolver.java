/*
 * Exposes the EarningsApi from an NftServiceProvider and rejects a null result through Dagger's
 * checkNotNullFromProvides, which throws NullPointerException.
 */
package app.nft.ui;

import app.nft.EarningsApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NftApiResolver implements Factory {

    /**
     * Each call asks the provider again.
     */
    public static EarningsApi resolveNftApi(NftServiceProvider nftServiceProvider) {
        return Preconditions.checkNotNullFromProvides(nftServiceProvider.getNftApi());
    }
}
