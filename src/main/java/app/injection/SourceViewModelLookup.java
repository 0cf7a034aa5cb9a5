package app.injection;

import qm.c_2;
import qm.f_2;

/**
 * Provides the class name of the source view model as a key.
 */
public abstract class SourceViewModelLookup implements c_2 {
  /**
   * Keeps the class name in one place by delegating to SourceViewModelNames.
   */
  public static String resolveViewModelClassName() {
    return f_2.d(SourceViewModelNames.viewModelClassName());
  }
}
