package app.changecover;

import qm.c_2;
import qm.f_2;

public abstract class ChannelProfileViewModelResolver implements c_2 {
  /**
   * Passes the view-model name through f_2.d and casts the result to String.
   */
  public static String get() {
    return (String) f_2.d(ChannelProfileViewModelName.getViewModelName());
  }
}
