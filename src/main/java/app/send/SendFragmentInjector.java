package app.send;

import com.evnelor.android.wallet.presentation.send.SendFragment;

/**
 * Injects dependencies into a SendFragment; HiltBaseFragment.inject calls it once per instance.
 */
public interface SendFragmentInjector {
  void injectFragment(SendFragment fragment);
}
