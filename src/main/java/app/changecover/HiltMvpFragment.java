package app.changecover;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.channelProfile.ChannelProfileFragment;

import ai.MvpFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import pm.c_2;
import pm.d_2;

import app.mvp.MvpPresenter;
import app.mvp.MvpView;

/** Base wrapper class for MvpFragment fragments */
public abstract class HiltMvpFragment<V extends MvpView, P extends MvpPresenter> extends MvpFragment<V, P> implements c_2 {
  public ContextWrapper contextWrapper;
  public boolean contextAvailable;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;
  /**
   * The wrapper is created at most once. Later attaches reuse the first wrapper and keep its
   * original context.
   */
  private void ensureComponentContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextAvailable = km.a_2.a(super.getContext());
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
     // Fails when the fragment is reattached to a different activity, because the cached wrapper
     // would still point at the first one.
     d_2.c(
         contextWrapper == null
             || FragmentComponentManager.findActivity(contextWrapper) == activity,
         "onAttach called multiple times with different Context! Hilt Fragments should not be "
             + "retained.");
      ensureComponentContext();
      injectIfNeeded();
   }
   @Override
   public Context getContext() {
     // Returns null only while there is no base context and contextAvailable is false. Otherwise
     // the cached wrapper is returned.
     if (super.getContext() == null && !contextAvailable) {
       return null;
     }
     ensureComponentContext();
     return contextWrapper;
   }
   @Override
   public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
     LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
     // Cloning the inflater makes views inflated from it see the component context instead of the
     // plain base context.
     return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
   }
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nm.a_2.b(
        this, super.getDefaultViewModelProviderFactory());
  }
  /** Injects this fragment if it hasn't been already injected. */
  public void injectIfNeeded() {
    // The flag is set before injecting, so running both onAttach overloads still injects only
    // once.
    if (!injected) {
      injected = true;
      ((ChannelProfileFragmentInjector) this.O0()).inject((ChannelProfileFragment) pm.e_2.a(this));
    }
  }
  @Override
  public final Object O0() {
    return getComponentManager().O0();
  }
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking. The volatile field lets other threads see a fully built manager
    // without taking the lock.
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
