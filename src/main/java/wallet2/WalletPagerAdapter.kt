/*
 * Two-page pager adapter for the wallet: tokens first, NFT list second. Tab titles are read from
 * the host fragment when the adapter is built, and the page count follows the tab list. Each
 * createFragment call builds a fresh page and stores it in the matching public property.
 */
package wallet2

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.nft.ui.NftListFragmentFactory
import app.resources2.StringResources
import app.ui.community.TabInfo
import com.evnelor.android.wallet.presentation.main.WalletMainFragment
import wallet.tokens.TokenListFragment

class WalletPagerAdapter(
    fragment: WalletMainFragment,
    private val walletFeatureDependency: NftListFragmentFactory
) : FragmentStateAdapter(fragment) {

    /**
     * Both pages are built with the adapter, and each call to createFragment replaces them with
     * the new instance it hands back.
     */
    var tokensFragment = TokenListFragment.newInstance()
        private set

    var nftsFragment: Fragment = NftListFragmentFactory.NftListFragmentFactoryDefaults.createFragmentWithDefaults(
        walletFeatureDependency, false, 0, null, 6, null
    )
        private set

    /**
     * getString runs during construction, so the host fragment must already be attached when the
     * adapter is created.
     */
    val tabs: List<TabInfo> = listOf(
        TabInfo(fragment.getString(StringResources.tokens)),
        TabInfo(fragment.getString(StringResources.nfts))
    )

    override fun getItemCount(): Int = tabs.size

    /**
     * Any position other than 0 or 1 throws. For example, position 2 with two tabs gives the
     * message "bounds: 0..1".
     */
    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> TokenListFragment.newInstance().also { tokensFragment = it }
            1 -> NftListFragmentFactory.NftListFragmentFactoryDefaults.createFragmentWithDefaults(
                walletFeatureDependency, false, 0, null, 6, null
            ).also { nftsFragment = it }
            else -> throw IndexOutOfBoundsException("wrong adapter position $position, bounds: 0..${itemCount - 1}")
        }
}
