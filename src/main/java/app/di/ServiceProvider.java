/*
 * Static provider that hands an NftCoubPagedProvider to
 * NftFeedModule.provideNftFeedFragmentFactory and returns the resulting NftListFragmentFactory,
 * throwing if that is null.
 */
package app.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import app.nft.NftCoubPagedProvider;
import app.nft.ui.NftListFragmentFactory;

public abstract class ServiceProvider implements Factory {
    public static NftListFragmentFactory provideService(NftFeedModule nftFeedModule, NftCoubPagedProvider nftCoubPagedProvider) {
        return Preconditions.checkNotNullFromProvides(nftFeedModule.provideNftFeedFragmentFactory(nftCoubPagedProvider));
    }
}
