package app.changecover;

import com.evnelor.android.channelProfile.ProfileActivity;

/**
 * The activity component from generatedComponent() is cast to this to inject the activity.
 */
public interface ProfileActivityInjector {
  void inject(ProfileActivity activity);
}
