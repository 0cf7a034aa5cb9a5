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
public abstract class HiltMyLikesActivity extends PeriodicSessionActivity implements pm.c_2 {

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
      new e.b_2() {
        @Override
        public void a(Context context) {
          injectActivity();
        }
      });
  }

  /**
   * Fetches the saved state handle holder and, when needed, sets its creation extras.
   */
  private void setupComponentState() {
    // Holder stays null unless the application is a pm.b_2.
    if (getApplication() instanceof pm.b_2) {
      savedStateHandleHolder = getComponentManager().b();

      if (savedStateHandleHolder.b()) {
        savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  @Override
  public final Object O0() {
    return getComponentManager().O0();
  }

  /**
   * Returns the component manager, creating it once under {@link #componentLock}.
   */
  public final ActivityComponentManager getComponentManager() {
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
      ((MyLikesInjector) O0()).inject(
        (MyLikesActivity) pm.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());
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
    // Null when setup was skipped for a non-pm.b_2 application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  public HiltMyLikesActivity() {
    super();
    registerContextListener();
  }
}
