/*
 * Factory-typed holder whose getKey returns the channel profile view-model name, failing instead
 * of ever returning null.
 */
package app.changecover;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ChannelProfileViewModelResolver implements Factory {
  /**
   * Passes the view-model name through Preconditions.checkNotNullFromProvides.
   */
  public static String getKey() {
    return Preconditions.checkNotNullFromProvides(ChannelProfileViewModelName.getViewModelName());
  }
}
