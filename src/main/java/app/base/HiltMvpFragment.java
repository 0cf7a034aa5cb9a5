package app.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.ui.StoriesListFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base for StoriesListFragment; it wraps the context and injects once on attach.
 */
public abstract class HiltMvpFragment<V extends com.hannesdorfmann.mosby3.mvp.MvpView, P extends app.mvp.MvpPresenter> extends app.mvp.MvpFragment<V, P> implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked check in getComponentManager sees a fully built manager.
   */
  public volatile FragmentComponentManager componentManager;

  public final Object componentLock = new Object();

  public ContextWrapper componentContext;

  public boolean disableGetContextFix;

  /**
   * Lazily creates the context wrapper returned by {@link #getContext()}.
   */
  private void ensureComponentContext() {
    if (componentContext == null) {
      // Built once from the attach-time context and never reset, so it is reused after detach.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Captured with the wrapper; getContext relies on this value afterwards.
      disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  /**
   * Returns the component manager, creating it once under {@link #componentLock}.
   */
  public final FragmentComponentManager componentManager() {
    // Unlocked fast path; the locked recheck stops duplicate managers under contention.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /** Creates a new component manager for this Fragment. */
  public FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  public boolean injected = false;
  public void injectIfNeeded() {
    // Injects this Fragment only once.
    if (!injected) {
      // Set before injecting, so re-entry or a throw does not inject again.
      injected = true;
      ((PlayerFragmentInjector) generatedComponent()).injectPlayerFragment((StoriesListFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
    }
  }

  /**
   * Returns the wrapped context, or null while detached unless the context fix is disabled.
   */
  @Override
  public Context getContext() {
    if (super.getContext() == null && !disableGetContextFix) {
      return null;
    }
    ensureComponentContext();
    return componentContext;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    // Fragment.onAttach(Context) may already call onAttach(Activity), so the steps below can be
    // no-ops.
    super.onAttach(context);
    ensureComponentContext();
    injectIfNeeded();
  }

  /**
   * Clones the inflater into the wrapped component context.
   */
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater v = super.onGetLayoutInflater(savedInstanceState);
    // A fresh wrapper per call, so inflated views use the component context.
    return v.cloneInContext(FragmentComponentManager.createContextWrapper(v, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The wrapped context must belong to the activity this Fragment is attached to.
    dagger.hilt.internal.Preconditions
        .checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be"
                + " retained.");
    // Wrap before injecting; both onAttach overloads keep this order.
    ensureComponentContext();
    injectIfNeeded();
  }
}
