package app.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.remixes.source.CoubSourceActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import e.b_2;

import pm.c_2;
import pm.e_2;

/**
 * Base class that performs the Hilt injection of the source activity.
 */
public abstract class HiltSourceActivity extends AppCompatActivity implements c_2 {

  /** Creates the component manager for this activity. */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  /**
   * Lock that keeps componentManager creation in getActivityComponentManager to one instance.
   */
  public final Object componentLock = new Object();

  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public HiltSourceActivity(){
    // Registered in the constructor so injection runs when the context becomes available, before
    // initInjection in onCreate.
    registerInjector();
  }

  private void registerInjector() {
    addOnContextAvailableListener(new b_2() {
      @Override
      public void a(Context context) {
        inject();
      }
    }) ;
  }
  private void initInjection(){
      android.app.Application application = getApplication();
      // Only for a pm.b_2 application; otherwise savedStateHandleHolder stays null and onDestroy
      // skips it.
      if (application instanceof pm.b_2) {
        SavedStateHandleHolder holder = getActivityComponentManager().b();
        savedStateHandleHolder = holder;
        if (holder.b()) {
          savedStateHandleHolder.c(getDefaultViewModelCreationExtras());
        }
      }
  }
  /**
   * Double-checked locking on the volatile field, so createComponentManager runs at most once even
   * across threads.
   */
  public final ActivityComponentManager getActivityComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  @Override
  public final Object O0(){
    return getActivityComponentManager().O0();
  }



  public boolean injected = false;
  /**
   * The flag makes repeat calls do nothing, so the members are injected only once per instance.
   */
  public void inject(){
    if (!injected){
      injected = true;
      ((SourceActivityInjector) O0())
          .injectSourceActivity(e_2.<CoubSourceActivity>a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nm.a_2.a(this,super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // Runs after super.onCreate, by which point the context listener has already injected.
    initInjection();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Null when initInjection skipped the holder.
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.a();
    }
  }
}
