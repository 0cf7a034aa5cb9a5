/*
 * Wires Hilt injection into the settings fragment. On attach, the host context is wrapped once by
 * FragmentComponentManager, and the fragment is injected once through SettingsFragmentInjector.
 * getContext hands out that wrapper, and onGetLayoutInflater clones the inflater around a wrapper
 * so that inflated views also see the fragment's component. The component manager is created
 * lazily under double-checked locking.
 */
package app.settings;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

public abstract class SettingsBaseFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
  /**
   * Built once, on the first attach or getContext call, and reused afterwards; onAttach(Activity)
   * rejects reuse with a different activity.
   */
  public android.content.ContextWrapper componentContext;
  /**
   * When true, getContext still returns the wrapper after the host context is gone; when false, it
   * returns null in that case.
   */
  public boolean isContextReady;

  public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public boolean injected;

  public SettingsBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
    injected = false;
  }

  private void initializeComponentContext() {
    if (componentContext == null) {
      componentContext = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Set only together with componentContext, so the flag is read from the first host context
      // and stays fixed afterwards.
      isContextReady = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
    // The outer check avoids locking once the manager exists; the inner check keeps a thread that
    // waited on the lock from creating a second manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
    return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
  }

  public void injectFragment() {
    if (!injected) {
      // Both onAttach overloads call injectFragment, and on a normal attach both run; this flag
      // makes the second call a no-op.
      injected = true;
      ((app.settings.SettingsFragmentInjector) generatedComponent()).injectSettingsFragment(dagger.hilt.internal.UnsafeCasts.<com.evnelor.android.settings.SettingsFragment>unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // Before attach, super.getContext() is null; with the flag false this returns null instead of
    // wrapping a missing context.
    if (super.getContext() == null && !isContextReady) {
      return null;
    }
    initializeComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    initializeComponentContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater baseLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
    // Views inflated through the cloned inflater get a context wrapper bound to this fragment, so
    // they can reach the fragment's component.
    return baseLayoutInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(baseLayoutInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    android.content.ContextWrapper contextWrapper = componentContext;
    // Passes when no wrapper exists yet, or when the wrapper belongs to this same activity;
    // attaching to a different activity fails the state check and throws.
    dagger.hilt.internal.Preconditions.checkState(
        contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initializeComponentContext();
    injectFragment();
  }
}
