/*
 * Base fragment that brings Hilt injection into a fragment's lifecycle. On attach it builds one
 * context wrapper around the host context and then injects once through the generated component,
 * which it casts to SendFragmentInjector while passing this instance as a SendFragment. getContext
 * and the layout inflater both hand out Hilt-wrapped contexts, and the default view-model factory
 * is wrapped by Hilt too. The component manager is created lazily under a lock and shared by all
 * later calls.
 */
package app.send;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.wallet.presentation.send.SendFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * A base Fragment subclass for Fragments that require Hilt injection.
 */
public abstract class HiltBaseFragment extends Fragment implements
        dagger.hilt.internal.GeneratedComponentManagerHolder {
  public ContextWrapper contextWrapper;
  /**
   * Read from Hilt's flag when the wrapper is built; when true, getContext keeps returning the
   * wrapper even after the fragment's own context is gone.
   */
  public boolean skipContextCheck;
  /**
   * volatile so the unlocked first check in componentManager sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;
  public final Object lock = new Object();
  /**
   * Set before injecting, so repeated onAttach calls inject only once.
   */
  public boolean injected = false;

  public HiltBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void ensureContextInitialized() {
    if (contextWrapper == null) {
      // Built only once; a later attach keeps the first wrapper.
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      skipContextCheck = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager to generate the component object, creating it on first use.
   */
  public final FragmentComponentManager componentManager() {
    // Double-checked: the lock is taken only while the manager is null, and the second check stops
    // two threads from each creating one.
    if (componentManager == null) {
      synchronized (lock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Create a custom ComponentManager. By default, it creates a default ComponentManager. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public void inject() {
    if (!(injected)) {
      injected = true;
      ((SendFragmentInjector) generatedComponent())
              .injectFragment((SendFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() {
    // When detached, return null unless the flag says to keep handing out the wrapper.
    if (super.getContext() == null && !skipContextCheck) {
      return null;
    }
    ensureContextInitialized();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // super.onAttach runs first so super.getContext() is set when the wrapper is built.
    super.onAttach(context);
    ensureContextInitialized();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // The clone lets views inflated by this fragment see the Hilt wrapper as their context.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Attaching to a different activity fails here, because the existing wrapper belongs to the
    // first one.
    dagger.hilt.internal.Preconditions.checkState(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureContextInitialized();
    inject();
  }
}
