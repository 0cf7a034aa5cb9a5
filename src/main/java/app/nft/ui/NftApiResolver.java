package app.nft.ui;

import app.nft.EarningsApi;
import dagger.internal.Preconditions;
import dagger.internal.Factory;

public abstract class NftApiResolver implements Factory {

    /**
     * Each call asks the provider again, and the lookup result is cast to EarningsApi.
     */
    public static EarningsApi resolveNftApi(NftServiceProvider nftServiceProvider) {
        return (EarningsApi) Preconditions.checkNotNullFromProvides(nftServiceProvider.getNftApi());
    }
}
