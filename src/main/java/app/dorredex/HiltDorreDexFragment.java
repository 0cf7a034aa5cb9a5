/*
 * Base fragment that injects the TelegramLoginFragment subclass through a lazily built
 * FragmentComponentManager. Both onAttach overloads create a context wrapper around the host
 * context and then call inject(), which passes this fragment to the component cast as
 * DorreDexFragmentInjector. getContext returns that wrapper, and onGetLayoutInflater clones the
 * inflater into a wrapper of its own. The onAttach(Activity) overload also rejects a second attach
 * to a different activity. The injected flag and the null check on componentContext keep injection
 * and wrapper creation to one each per instance.
 */
package app.dorredex;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that sets up Hilt injection for {@link TelegramLoginFragment}.
 */
public abstract class HiltDorreDexFragment extends Fragment
        implements GeneratedComponentManagerHolder {
    /**
     * Created once by initContext from super.getContext(). It is never reset, so after detach it
     * still refers to the first host.
     */
    public ContextWrapper componentContext;
    /**
     * Read at the same moment componentContext is built. When it is true, getContext keeps
     * returning the wrapper after the fragment loses its context.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first callers share one manager.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            // Set first, so calls from both onAttach overloads inject only once.
            injected = true;
            DorreDexFragmentInjector injector = (DorreDexFragmentInjector) generatedComponent();
            injector.injectDorreDexFragment((TelegramLoginFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null. With the flag false this returns
        // null. With it true it returns the wrapper made at the first attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return componentContext;
    }

    private void initContext() {
        // Only the first call does any work, so the wrapper and the flag both reflect the first
        // attached context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The wrapper is created before inject() runs, so getContext already returns it while
        // injection happens.
        initContext();
        inject();
    }

    @Override
    public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater get a wrapper around the original inflater as their
        // context, not the raw host context.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // Passes on the first attach, while no wrapper exists yet. It fails when a wrapper built
        // for one activity meets a different activity, which is the case for a fragment kept
        // across activity instances.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();

        // Because of the injected flag, this call does nothing if the Context overload has already
        // injected.
        inject();
    }
}
