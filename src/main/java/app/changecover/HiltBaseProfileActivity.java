/*
 * Base activity that injects a ProfileActivity through Hilt and manages its saved-state holder.
 * The constructor registers a listener so that inject runs once the activity's context becomes
 * available, and inject casts the lazily built component to ProfileActivityInjector.
 * componentManager creates the ActivityComponentManager once, and both generatedComponent and
 * injectOnCreate share it. onCreate fetches the SavedStateHandleHolder after super.onCreate, and
 * onDestroy clears it. View models come from Hilt's activity factory, with the superclass factory
 * as its delegate.
 */
package app.changecover;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.channelProfile.ProfileActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.mvp.MvpActivity;

public abstract class HiltBaseProfileActivity extends MvpActivity implements GeneratedComponentManagerHolder {
  /**
   * Volatile so that a thread passing the unlocked null check in componentManager sees a fully
   * constructed manager.
   */
  public volatile ActivityComponentManager activityComponentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;
  public SavedStateHandleHolder savedComponentManager;
  public HiltBaseProfileActivity() {
    super();
    registerContextListener();
  }

  private void registerContextListener() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            inject();
          }
        });
  }

  private void injectOnCreate() {
    // Skipped unless the application is dagger.hilt.internal.GeneratedComponentManager. In that case savedComponentManager stays null and
    // onDestroy has nothing to clear.
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      ActivityComponentManager activityComponentManager = componentManager();
      savedComponentManager =
          activityComponentManager.getSavedStateHandleHolder();
      // An invalid holder receives the default creation extras so that later view-model creation
      // can use them.
      if (savedComponentManager.isInvalid()) {
        savedComponentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final ActivityComponentManager componentManager() {
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        // Rechecked under the lock so that two threads racing past the first check create only one
        // manager.
        if (activityComponentManager == null) {
          activityComponentManager = createActivityComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Overridable hook that componentManager calls at most once per activity instance.
   */
  public ActivityComponentManager createActivityComponentManager() {
    return new ActivityComponentManager(this);
  }

  public void inject() {
    // The flag is set before the inject call, so a second context-available callback returns
    // without injecting again.
    if (!injected) {
      injected = true;
      ((ProfileActivityInjector) this.generatedComponent()).inject((ProfileActivity) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    injectOnCreate();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    SavedStateHandleHolder savedComponentManager = this.savedComponentManager;
    if (savedComponentManager != null) {
      savedComponentManager.clear();
    }
  }
}
