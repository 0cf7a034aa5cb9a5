/*
 * Stores an NftListFragmentFactory in the ChooseNftFragment's walletFeatureDependency field by
 * direct assignment.
 */
package app.wallet.choosenft;

import app.nft.ui.NftListFragmentFactory;

public abstract class FieldInjector {

    public static void setDependency(ChooseNftFragment chooseNftFragment, NftListFragmentFactory nftListFragmentFactory) {
        chooseNftFragment.walletFeatureDependency = nftListFragmentFactory;
    }
}
