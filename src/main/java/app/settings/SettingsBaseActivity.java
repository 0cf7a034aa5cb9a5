/*
 * Wires Hilt injection into the settings activity. The constructor registers a context-available
 * listener that calls injectActivity once. injectActivity takes the component from the lazily
 * built ActivityComponentManager, casts it to SettingsActivityInjector and injects this activity.
 * onCreate then fetches the SavedStateHandleHolder, and onDestroy clears it. The ViewModel factory
 * is routed through Hilt's activity factory.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import androidx.appcompat.app.AppCompatActivity;

public abstract class SettingsBaseActivity extends AppCompatActivity implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Stays null unless onCreate runs while the Application implements GeneratedComponentManager,
   * which is why onDestroy checks it for null.
   */
  public dagger.hilt.android.internal.managers.SavedStateHandleHolder componentManager;

  /**
   * Volatile so that, together with componentLock, componentManager() creates one manager per
   * activity even when several threads race.
   */
  public volatile dagger.hilt.android.internal.managers.ActivityComponentManager activityComponentManager;

  public final Object componentLock = new Object();

  /**
   * Guard that keeps a repeated context-available callback from injecting the activity a second
   * time.
   */
  public boolean injected;

  public SettingsBaseActivity() {
    super();
    injected = false;
    // Registered in the constructor so that injection fires as soon as the activity's context
    // exists, before code that runs after super.onCreate.
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(
        new androidx.activity.contextaware.OnContextAvailableListener() {
          @Override
          public void onContextAvailable(Context context) {
            injectActivity();
          }
        });
  }

  private void initializeComponentManager() {
    if (getApplication() instanceof dagger.hilt.internal.GeneratedComponentManager) {
      componentManager = componentManager().getSavedStateHandleHolder();
      // Extras are supplied only while the holder is still invalid, so the default ViewModel
      // creation extras are set once and not overwritten.
      if (componentManager.isInvalid()) {
        componentManager.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
    // The outer check skips the lock once the manager exists; the inner check stops a thread that
    // waited on the lock from building a second manager.
    if (activityComponentManager == null) {
      synchronized (componentLock) {
        if (activityComponentManager == null) {
          activityComponentManager = createActivityComponentManager();
        }
      }
    }
    return activityComponentManager;
  }

  /**
   * Overridable factory; componentManager() calls it at most once per instance.
   */
  public dagger.hilt.android.internal.managers.ActivityComponentManager createActivityComponentManager() {
    return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
  }

  public void injectActivity() {
    if (!injected) {
      // The flag is set before the component call, so a nested call made during injection returns
      // early instead of injecting twice.
      injected = true;
      ((app.settings.SettingsActivityInjector) generatedComponent()).injectActivity(dagger.hilt.internal.UnsafeCasts.<com.evnelor.android.settings.SettingsActivity>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's factory wraps the superclass factory, so Hilt-provided ViewModels and ordinary ones
    // are both created through this single factory.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initializeComponentManager();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    if (componentManager != null) {
      // Releases the holder's state when the activity is destroyed; skipped when onCreate never
      // assigned it.
      componentManager.clear();
    }
  }
}
