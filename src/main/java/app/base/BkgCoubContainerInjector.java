/*
 * Declares the single method that injects a BkgCoubContainer.
 */
package app.base;

import com.evnelor.android.ui.BkgCoubContainer;

public interface BkgCoubContainerInjector {
  void injectBkgCoubContainer(BkgCoubContainer fragment);
}
