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
    walletFeatureDependency: NftListFragmentFactory
) : FragmentStateAdapter(fragment) {

    /**
     * Both pages are built once with the adapter, and createFragment hands back these same
     * instances.
     */
    val tokensFragment = TokenListFragment.newInstance()

    val nftsFragment: Fragment = NftListFragmentFactory.NftListFragmentFactoryDefaults.createFragmentWithDefaults(
        walletFeatureDependency, false, 0, null, 6, null
    )

    val tabs: List<TabInfo> = listOf(
        TabInfo(fragment.getString(StringResources.tokens)),
        TabInfo(fragment.getString(StringResources.nfts))
    )

    /**
     * The count follows tabs, so tab order must match the positions in createFragment.
     */
    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment =
        when (position) {
            0 -> tokensFragment
            1 -> nftsFragment
            else -> throw IndexOutOfBoundsException("wrong adapter position $position, bounds: 0..${itemCount - 1}")
        }
}
