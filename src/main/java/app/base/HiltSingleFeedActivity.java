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
public abstract class HiltSingleFeedActivity extends PortraitActivity implements pm.c_2 {

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Add the listener that will inject the Activity
   */
  private void registerContextListener() {
    // Constructor-time registration, because listeners fire inside super.onCreate.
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
    // Without a pm.b_2 application the holder stays null.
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
      ((SingleFeedInjector) O0()).inject(
        (SingleFeedActivity) pm.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());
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
    // Null unless setup ran for a pm.b_2 application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  public HiltSingleFeedActivity() {
    super();
    registerContextListener();
  }
}
