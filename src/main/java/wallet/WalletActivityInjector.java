/*
 * The generated component is cast to this to inject a WalletActivity.
 */
package wallet;

import com.evnelor.android.wallet.presentation.WalletActivity;

public interface WalletActivityInjector {
  void injectWalletActivity(WalletActivity activity);
}
