package app.changecover;

import com.evnelor.android.channelProfile.ChannelProfileFragment;

/**
 * The component returned from generatedComponent() is cast to this to inject the fragment.
 */
public interface ChannelProfileFragmentInjector {
  void inject(ChannelProfileFragment fragment);
}
