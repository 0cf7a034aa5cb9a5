package app.injection;

import com.evnelor.android.ui.remixes.source.SourceFragment;

// Members injector for the source fragment
public interface SourceFragmentInjector {
  /**
   * Called at most once per fragment, from HiltSourceFragment.inject.
   */
  void injectSourceFragment(SourceFragment fragment);
}
