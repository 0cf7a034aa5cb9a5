package app.nft.ui;

import app.nft.EarningsApi;
import providers.ViewModelKeyLookup;
import providers.ViewModelKeysProvider;

public abstract class NftApiResolver implements ViewModelKeysProvider {

    /**
     * Each call asks the provider again, and the lookup result is cast to EarningsApi.
     */
    public static EarningsApi resolveNftApi(NftServiceProvider nftServiceProvider) {
        return (EarningsApi) ViewModelKeyLookup.lookup(nftServiceProvider.getNftApi());
    }
}
