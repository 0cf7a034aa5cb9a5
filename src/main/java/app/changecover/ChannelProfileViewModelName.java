/*
 * Supplies the fully qualified class name of the channel profile view model as a constant string.
 */
package app.changecover;

public abstract class ChannelProfileViewModelName {
  public static String getViewModelName() {
    return "com.evnelor.android.channelProfile.ChannelProfileViewModel";
  }
}
