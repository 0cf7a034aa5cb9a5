/*
 * Static helper that stores the given ChannelMediaPresenter in the activity's profilePresenter
 * field, replacing any earlier value.
 */
package app.changecover;

import com.evnelor.android.channelProfile.ProfileActivity;

import app.presenter.ChannelMediaPresenter;

public abstract class ProfileActivityInjections {
  public static void setPresenter(ProfileActivity activity, ChannelMediaPresenter presenter) {
    activity.profilePresenter = presenter;
  }
}
