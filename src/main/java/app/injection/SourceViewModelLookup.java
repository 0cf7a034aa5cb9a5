package app.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the class name of the source view model as a key.
 */
public abstract class SourceViewModelLookup implements Factory {
  /**
   * Keeps the class name in one place by delegating to SourceViewModelNames.
   */
  public static String resolveViewModelClassName() {
    return Preconditions.checkNotNullFromProvides(SourceViewModelNames.viewModelClassName());
  }
}
