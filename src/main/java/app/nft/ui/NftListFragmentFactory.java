/*
 * Declares a factory for NFT list fragments, plus a helper that fills in default arguments before
 * delegating to it.
 */
package app.nft.ui;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public interface NftListFragmentFactory {

    abstract class NftListFragmentFactoryDefaults {

        // Bit 2 of the mask selects the default height, bit 4 the default tag.
        public static Fragment createFragmentWithDefaults(NftListFragmentFactory nftListFragmentFactory, boolean isNft, int height, String tag, int defaultsMask, Object superCall) {
            // A non-null superCall is rejected outright. With defaultsMask 6 both bits are set, so
            // height becomes -1 and tag becomes null; mask 0 passes the caller's values through
            // unchanged.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: createNftListFragment");
            }
            if ((defaultsMask & 2) != 0) {
                height = -1;
            }
            if ((defaultsMask & 4) != 0) {
                tag = null;
            }
            return nftListFragmentFactory.createFragment(isNft, height, tag);
        }
    }

    Fragment createFragment(boolean isNft, int height, @Nullable String tag);
}
