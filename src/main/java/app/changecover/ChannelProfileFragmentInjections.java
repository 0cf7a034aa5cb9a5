/*
 * Static helper that assigns the given presenter to the fragment's channelProfilePresenter field,
 * overwriting any value already set.
 */
package app.changecover;

import com.evnelor.android.channelProfile.ChannelProfileFragment;
import com.evnelor.android.mvp.presenter.ChannelProfilePresenter;

public abstract class ChannelProfileFragmentInjections {
  public static void setPresenter(ChannelProfileFragment fragment, ChannelProfilePresenter presenter) {
    fragment.channelProfilePresenter = presenter;
  }
}
