/*
 * Wraps the host context and injects the fragment, cast to EditInfoFragment, through the component
 * from componentManager. Both onAttach overloads call initContextWrapper before injectIfNeeded, so
 * the wrapper exists before the component is reached, and the injected flag limits injection to
 * one run per instance. getContext and onGetLayoutInflater hand out wrapped contexts, and the
 * default view model factory goes through the fragment factory helper.
 */
package app.editinfo;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.editor.presentation.editinfo.EditInfoFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltBaseFragment 
  extends Fragment
  implements GeneratedComponentManagerHolder
{
  /**
   * Created once from the host context by initContextWrapper and kept for the life of the
   * instance; getContext returns this wrapper rather than the raw host context.
   */
  public ContextWrapper componentContext;
  public boolean contextAvailable;
  public volatile FragmentComponentManager componentManager;
  public final Object componentLock = new Object();
  public boolean injected = false;

  public HiltBaseFragment(int contentLayoutId) {
    super(contentLayoutId);
  }

  private void initContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Computed once alongside the wrapper; getContext uses it to decide whether to return the
      // wrapper after the host context is gone.
      contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override
  public final Object generatedComponent() 
  {
    return componentManager().generatedComponent();
  }

  public final FragmentComponentManager componentManager() 
  {
    // Double-checked locking: the volatile read skips the lock once the manager is set, and the
    // second check inside the lock stops two threads from each creating one.
    if (componentManager == null) 
    {
      synchronized (componentLock) 
      {
        if (componentManager == null)
        {
          componentManager = createComponentManager();
        }
      }
    }

    return componentManager;
  }

  public FragmentComponentManager createComponentManager() 
  {
    return new FragmentComponentManager(this);
  }

  public void injectIfNeeded() 
  {
    if (!injected) 
    {
      // Set before the call, so a second onAttach does not inject again, and a failed injection is
      // not retried.
      injected = true;
      ((EditInfoInjector) generatedComponent()).injectEditInfoFragment(UnsafeCasts.unsafeCast(this));
    }
  }

  @Override
  public Context getContext() 
  {
    // Without a host context, only hand out the wrapper when the flag is set.
    if (super.getContext() == null && !contextAvailable) 
    {
      return null;
    }

    initContextWrapper();
    return componentContext;
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() 
  {
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(@NonNull Context context) 
  {
    super.onAttach(context);
    initContextWrapper();
    injectIfNeeded();
  }

  @NonNull
  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) 
  {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Clones the inflater onto a wrapper, so views inflated by this fragment see the fragment's
    // component context instead of the plain host context.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onAttach(Activity activity) 
  {
    super.onAttach(activity);
    // Rejects a second attach to a different activity, because the wrapper and injected state from
    // the first host would otherwise be reused.
    Preconditions.checkState(
      componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
"onAttach called multiple times with different Context! Hilt Fragments should not be retained."
    );
    initContextWrapper();
    injectIfNeeded();
  }
}
