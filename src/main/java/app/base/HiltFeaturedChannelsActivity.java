package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.FeaturedChannelsActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for FeaturedChannelsActivity; it injects once, when the context first becomes available.
 */
public abstract class HiltFeaturedChannelsActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Add the listener that will inject the Activity
   */
  private void registerContextListener() {
    // Registered in the constructor because these listeners fire inside super.onCreate;
    // registering later would miss injection.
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
    // Without a dagger.hilt.internal.GeneratedComponentManager application the holder stays null, and onDestroy then skips it.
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
    // Double-checked locking; componentManager is volatile so the unlocked read is sound.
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
      // Flag set first, so a throw during injection is not retried.
      injected = true;
      ((FeaturedChannelsInjector) generatedComponent()).inject(
        (FeaturedChannelsActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs after super.onCreate, by which point the context listener has already injected.
    setupComponentState();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when the application is not a dagger.hilt.internal.GeneratedComponentManager.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }

  public HiltFeaturedChannelsActivity() {
    super();
    registerContextListener();
  }
}
