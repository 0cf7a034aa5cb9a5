package app.changecover;

import com.evnelor.android.channelProfile.ChannelProfileFragment;

/**
 * The component returned from O0 is cast to this to inject the fragment.
 */
public interface ChannelProfileFragmentInjector {
  void inject(ChannelProfileFragment fragment);
}
