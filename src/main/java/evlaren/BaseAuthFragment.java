/*
 * Wraps the fragment's context so that lookups go through the fragment component, and injects the
 * fragment once when it first attaches. getContext builds the wrapper on first use from the host
 * context. componentManager() creates one FragmentComponentManager under double-checked locking,
 * and inject casts its generated component to EvlaRenFragmentInjector. Both onAttach overloads
 * build the wrapper and then inject, and the Activity overload first checks that a repeat attach
 * comes from the same activity.
 */
package evlaren;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.mvp.view.IAuthView;

import auth2.BaseSocialAuthPresenter;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base for auth fragments that take their dependencies from a fragment component. inject casts
 * this to EvlaRenFragment, so any other subclass throws ClassCastException when it is
 * attached.
 */
public abstract class BaseAuthFragment<V extends IAuthView, P extends BaseSocialAuthPresenter<V>> extends
        app.auth.ui.BaseAuthFragment<V, P>
        implements GeneratedComponentManagerHolder {

    /**
     * Built once and never reset, so the fragment keeps the wrapper of its first host;
     * onAttach(Activity) relies on this to catch a different activity.
     */
    public ContextWrapper componentContext;

    /**
     * Holds isFragmentGetContextFixDisabled for the first host context. When the host context is
     * gone, getContext still returns the wrapper only if this is true.
     */
    public boolean hiltContextAvailable;

    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    private void initializeComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // For example, with no host context and the flag false this returns null; with a host
        // context it returns the wrapper.
        if (super.getContext() == null && !hiltContextAvailable) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized(componentLock) {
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

    /**
     * Both onAttach overloads call inject, so only the first call injects. The flag is set before
     * injection runs, so an injection that throws is not retried.
     */
    public boolean injected = false;

    public void inject() {
        if (!injected) {
            injected = true;
            // The generated component must implement EvlaRenFragmentInjector, or this cast throws.
            EvlaRenFragmentInjector component = (EvlaRenFragmentInjector) generatedComponent();
            EvlaRenFragment fragment = (EvlaRenFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            component.inject(fragment);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater superInflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned with a wrapper around the parent inflater, so views this fragment
        // inflates get contexts that reach the fragment component.
        final LayoutInflater hiltInflater = superInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(superInflater, this));

        return hiltInflater;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        final ContextWrapper wrapper = componentContext;
        // If a wrapper exists from an earlier attach, it must belong to this activity; otherwise
        // the check throws, as it would for a fragment kept across activity re-creation.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
}
