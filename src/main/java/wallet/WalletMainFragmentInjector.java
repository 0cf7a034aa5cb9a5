package wallet;

import com.evnelor.android.wallet.presentation.main.WalletMainFragment;

/**
 * The fragment component is cast to this to inject WalletMainFragment.
 */
public interface WalletMainFragmentInjector {
    void injectWalletMainFragment(WalletMainFragment fragment);
}
