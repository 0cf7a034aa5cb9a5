/*
 * Base MVP fragment that injects a ChannelProfileFragment through Hilt. Each onAttach overload
 * builds a context wrapper from the base context once, then calls injectIfNeeded. injectIfNeeded
 * casts the lazily created component to ChannelProfileFragmentInjector and injects at most once.
 * getContext and the layout inflater hand out Hilt-wrapped contexts rather than the raw one. The
 * FragmentComponentManager is created on first use under componentLock and shared by
 * generatedComponent, and view models come from Hilt's fragment factory with the superclass
 * factory as delegate.
 */
package app.changecover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.channelProfile.ChannelProfileFragment;

import app.mvp.MvpFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

import app.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/** Base wrapper class for MvpFragment fragments */
public abstract class HiltMvpFragment<V extends MvpView, P extends MvpPresenter> extends MvpFragment<V, P> implements GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;
  /**
   * Holds whether Hilt's getContext fix is disabled; when true, getContext returns the wrapper
   * even after the base context is gone.
   */
  public boolean contextAvailable;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;
  private void ensureComponentContext() {
    // Only the first attach builds the wrapper, and later attaches reuse it; the activity check in
    // onAttach(Activity) compares against this wrapper.
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAvailable = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }
  /** Wraps the context and injects this fragment once it is attached. */
   @Override
   public void onAttach(Context context) {
     super.onAttach(context);
     ensureComponentContext();
     injectIfNeeded();
   }
   @Override
   public void onAttach(Activity activity) {
     super.onAttach(activity);
     // Passes on the first attach, when no wrapper exists yet; a later attach to a different
     // activity throws IllegalStateException.
     Preconditions.checkState(
         contextWrapper == null
             || FragmentComponentManager.findActivity(contextWrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be "
             + "retained.");
      ensureComponentContext();
      injectIfNeeded();
   }
   @Override
   public Context getContext() {
     // Example: when detached with the fix enabled, super.getContext() is null and
     // contextAvailable is false, so null is returned; with the fix disabled, the wrapper is
     // returned.
     if (super.getContext() == null && !contextAvailable) {
       return null;
     }
     ensureComponentContext();
     return contextWrapper;
   }
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
     LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
     return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }
  /** Injects this fragment if it hasn't been already injected. */
  public void injectIfNeeded() {
    // The flag is set before injecting, so repeated attach calls inject only once.
    if (!injected) {
      injected = true;
      ((ChannelProfileFragmentInjector) this.generatedComponent()).inject((ChannelProfileFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }
  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }
}
