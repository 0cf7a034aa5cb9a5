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
        pm.c_2 {
  public ContextWrapper contextWrapper;
  public boolean skipContextCheck;
  public volatile FragmentComponentManager componentManager;
  public final Object lock = new Object();
  public boolean injected = false;

  public HiltBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  /**
   * Creates the wrapper only once; later calls keep the first wrapper and the first
   * skipContextCheck value.
   */
  private void ensureContextInitialized() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      skipContextCheck = km.a_2.a(super.getContext());
    }
  }

  @Override
  public final Object O0() {
    return getComponentManager().generatedComponent();
  }

  /**
   * Returns the component manager to generate the component object, creating it on first use.
   */
  public final FragmentComponentManager getComponentManager() {
    // Double-checked locking: the volatile field lets the unlocked first read see only a fully
    // built manager.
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

  /**
   * Both onAttach overloads call this; the flag keeps injection to a single run per instance.
   */
  public void inject() {
    if (!(injected)) {
      injected = true;
      ((SendFragmentInjector) O0())
              .injectFragment((SendFragment) pm.e_2.a(this));
    }
  }

  @Override
  public Context getContext() {
    // Returns null while detached, unless skipContextCheck was set when the wrapper was built.
    if (super.getContext() == null && !skipContextCheck) {
      return null;
    }
    ensureContextInitialized();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return nm.a_2.b(
        this,
        super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextInitialized();
    inject();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater localInflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get a context wrapped for this fragment instead of the plain inflater
    // context.
    return localInflater.cloneInContext(FragmentComponentManager.createContextWrapper(localInflater, this));
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper contextWrapper = this.contextWrapper;
    // Passes on the first attach, before any wrapper exists, or when re-attached to the same
    // activity.
    pm.d_2.c(
        contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments "
            + "should not be retained.");
    ensureContextInitialized();
    inject();
  }
}
