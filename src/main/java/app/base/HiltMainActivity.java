package app.base;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.MainActivity;
import com.evnelor.android.ui.MainBaseActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

/**
 * Base for MainActivity; it injects once, through the context-available listener.
 */
public abstract class HiltMainActivity extends MainBaseActivity implements pm.c_2 {

  public volatile ActivityComponentManager componentManager;

  public final Object componentLock = new Object();

  public SavedStateHandleHolder savedStateHandleHolder;

  /**
   * Add the listener that will inject the Activity
   */
  private void registerContextListener() {
    // Must happen in the constructor; the listener only fires during super.onCreate.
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
    // The holder is set only for a pm.b_2 application; otherwise it stays null.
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
    // Double-checked locking on componentLock; the volatile field makes the fast path valid.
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
      // Set before the call, so re-entry or a failed injection never injects twice.
      injected = true;
      ((MainActivityInjector) O0()).inject(
        (MainActivity) pm.e_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nm.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // After super.onCreate, so injection has already run.
    setupComponentState();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null unless setupComponentState found a pm.b_2 application.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }

  public HiltMainActivity() {
    super();
    registerContextListener();
  }
}
