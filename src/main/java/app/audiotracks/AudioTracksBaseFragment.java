package app.audiotracks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class AudioTracksBaseFragment extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

  /**
   * Volatile so the unlocked null check in getComponentManager sees a fully built manager.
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
      // Built once from the attach-time context; it is never reset, so later calls reuse it after
      // detach.
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Read once, together with the wrapper; getContext decides on this value afterwards.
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
    // Unlocked fast path; the second check inside the lock stops two threads from both creating a
    // manager.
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
      // Set before injecting, so a nested call during injection or a throw does not inject a
      // second time.
      injected = true;
      ((AudioTracksInjector) generatedComponent()).injectAudioTracksFragment(
        (AudioTracksFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
    // Fragment.onAttach(Context) may already run onAttach(Activity) here, so the next two steps
    // may be no-ops.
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
    // Each call wraps the inflater again, so inflated views resolve against the component context.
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
    ensureComponentContext();
    injectIfNeeded();
  }

  /**
   * The layout id goes to Fragment, which inflates it as this fragment's view.
   */
  public AudioTracksBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }
}
