package app.changecover;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class ChannelProfileViewModelResolver implements Factory {
  /**
   * Passes the view-model name through Preconditions.checkNotNullFromProvides and casts the result to String.
   */
  public static String getKey() {
    return (String) Preconditions.checkNotNullFromProvides(ChannelProfileViewModelName.getViewModelName());
  }
}
