package app.di;

import app.inject.ProviderFactory;
import app.inject.ProvisionChecks;
import app.nft.NftCoubPagedProvider;
import app.nft.ui.NftListFragmentFactory;

public abstract class ServiceProvider implements ProviderFactory {
    public static NftListFragmentFactory provideService(NftFeedModule nftFeedModule, NftCoubPagedProvider nftCoubPagedProvider) {
        // Builds the NFT feed fragment factory from the paged provider, with the result passed
        // through checkNotNull.
        return (NftListFragmentFactory) ProvisionChecks.checkNotNull(nftFeedModule.provideNftFeedFragmentFactory(nftCoubPagedProvider));
    }
}
