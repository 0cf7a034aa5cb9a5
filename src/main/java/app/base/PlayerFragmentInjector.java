package app.base;

import com.evnelor.android.ui.StoriesListFragment;

/**
 * Cast target for generatedComponent() in HiltMvpFragment; it injects StoriesListFragment.
 */
public interface PlayerFragmentInjector {
  void injectPlayerFragment(StoriesListFragment fragment);
}
