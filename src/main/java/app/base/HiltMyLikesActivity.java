package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.MyLikesActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for MyLikesActivity; it injects once, when the context first becomes available.
 */
public abstract class HiltMyLikesActivity extends PeriodicSessionActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Add the listener that will inject the Activity
   */
  private void registerContextListener() {
    // Registered in the constructor; listeners fire inside super.onCreate, too late to add
    // afterwards.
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
    // Holder stays null unless the application is a dagger.hilt.internal.GeneratedComponentManager.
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
    // Double-checked locking; the second check stops a duplicate manager under contention.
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
      // Flag set before injecting, so a throw is not retried and re-entry is a no-op.
      injected = true;
      ((MyLikesInjector) generatedComponent()).inject(
        (MyLikesActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs after super.onCreate, so the listener has already injected.
    setupComponentState();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when setup was skipped for a non-dagger.hilt.internal.GeneratedComponentManager application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public HiltMyLikesActivity() {
    super();
    registerContextListener();
  }
}
