package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.SingleFeedActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for SingleFeedActivity, locked to portrait; it injects once, when the context is available.
 */
public abstract class HiltSingleFeedActivity extends PortraitActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Add the listener that will inject the Activity
   */
  private void registerContextListener() {
    // Constructor-time registration, because listeners fire inside super.onCreate.
    addOnContextAvailableListener(
      new androidx.activity.contextaware.OnContextAvailableListener() {
        @Override
        public void onContextAvailable(Context context) {
          injectActivity();
        }
      });
  }

  /**
   * Fetches the saved state handle holder and, when needed, sets its creation extras.
   */
  private void setupComponentState() {
    // Without a dagger.hilt.internal.GeneratedComponentManager application the holder stays null.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      savedStateHandleHolder = componentManager().getSavedStateHandleHolder();

      if (savedStateHandleHolder.isInvalid()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager, creating it once under {@link #componentLock}.
   */
  public final ActivityComponentManager componentManager() {
    // Double-checked locking on componentLock; volatile makes the unlocked check valid.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager for this Activity. */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public boolean injected = false;
  /**
   * Perform injection of Activity
   */
  public void injectActivity() {
    if (!injected) {
      // Flag set first, so neither re-entry nor a failed injection injects twice.
      injected = true;
      ((SingleFeedInjector) generatedComponent()).inject(
        (SingleFeedActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // After super.onCreate, by which point the listener has already injected.
    setupComponentState();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null unless setup ran for a dagger.hilt.internal.GeneratedComponentManager application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public HiltSingleFeedActivity() {
    super();
    registerContextListener();
  }
}
