package app.injection;

import com.evnelor.android.ui.remixes.source.CoubSourceActivity;

// Members injector for the source activity
public interface SourceActivityInjector {
  /**
   * Called at most once per activity, from HiltSourceActivity.inject.
   */
  void injectSourceActivity(CoubSourceActivity activity);
}
