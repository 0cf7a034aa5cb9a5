package app.di

import androidx.fragment.app.Fragment
import app.feed3.FeedMode
import app.nft.NftCoubPagedProvider
import app.nft.ui.NftListFragmentFactory
import com.evnelor.android.fragments.feed.FeedFragment

class NftFeedModule {

    fun provideNftFeedFragmentFactory(
        nftCoubPagedProvider: NftCoubPagedProvider,
    ): NftListFragmentFactory =
        NftFeedFragmentFactory(nftCoubPagedProvider)

    class NftFeedFragmentFactory(
        private val provider: NftCoubPagedProvider,
    ) : NftListFragmentFactory {
        override fun createFragment(
            isCoubSelection: Boolean,
            coubSelectedId: Int,
            searchQuery: String?,
        ): Fragment {
            // Every fragment from this factory shares the one provider, so each call repoints it
            // to the newest search before the feed is built.
            provider.setOwnerAddress(searchQuery)
            return FeedFragment.createFragmentWithMode(
                provider,
                feedType = "nft_feed",
                feedMode = FeedMode.CARDS,
                isCoubSelection = isCoubSelection,
                coubSelectedId = coubSelectedId
            )
        }
    }
}
