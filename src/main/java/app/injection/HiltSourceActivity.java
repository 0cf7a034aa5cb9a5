/*
 * Performs Hilt member injection for the source activity before its own setup runs. The
 * constructor registers a context listener that calls inject(), which casts the component from
 * generatedComponent() to SourceActivityInjector and injects at most once. componentManager()
 * builds the ActivityComponentManager lazily. onCreate then takes the SavedStateHandleHolder from
 * it, and onDestroy clears that holder.
 */
package app.injection;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.remixes.source.CoubSourceActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that performs the Hilt injection of the source activity.
 */
public abstract class HiltSourceActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {

  /** Creates the component manager for this activity. */
  public ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  public final Object componentLock = new Object();

  /**
   * Volatile so the unlocked null check in componentManager() sees a manager only after another
   * thread has fully built it.
   */
  public volatile ActivityComponentManager componentManager;

  public SavedStateHandleHolder savedStateHandleHolder;

  public HiltSourceActivity(){
    registerInjector();
  }

  private void registerInjector() {
    // ComponentActivity dispatches this listener at the start of super.onCreate, so injected
    // fields are filled before initInjection and before subclass code that follows super.onCreate.
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    }) ;
  }
  private void initInjection(){
      android.app.Application application = getApplication();
      // Only for a dagger.hilt.internal.GeneratedComponentManager application; otherwise savedStateHandleHolder stays null and onDestroy
      // skips it.
      if (application instanceof dagger.hilt.internal.GeneratedComponentManager) {
        SavedStateHandleHolder holder = componentManager().getSavedStateHandleHolder();
        savedStateHandleHolder = holder;
        if (holder.isInvalid()) {
          savedStateHandleHolder.setExtras(getDefaultViewModelCreationExtras());
        }
      }
  }
  @Override
  public final ActivityComponentManager componentManager() {
    // The first check skips locking once the manager exists; the second, under the lock, stops two
    // threads from each creating a manager.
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
  public final Object generatedComponent(){
    return componentManager().generatedComponent();
  }



  public boolean injected = false;
  public void inject(){
    // injected is set before the injection call, so repeat calls do nothing and a call that throws
    // is not retried.
    if (!injected){
      injected = true;
      ((SourceActivityInjector) generatedComponent())
          .injectSourceActivity(UnsafeCasts.<CoubSourceActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this,super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    initInjection();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (savedStateHandleHolder != null) {
      savedStateHandleHolder.clear();
    }
  }
}
