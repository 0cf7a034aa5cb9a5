package app.injection;

import com.evnelor.android.ui.remixes.source.CoubSourceFragment;

// Members injector for the source fragment
public interface SourceFragmentInjector {
  /**
   * Called at most once per fragment, from HiltSourceFragment.inject.
   */
  void injectSourceFragment(CoubSourceFragment fragment);
}
