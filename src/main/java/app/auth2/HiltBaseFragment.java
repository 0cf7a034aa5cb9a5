/*
 * Gives a dialog fragment a dependency injection component and injects it as an AuthFragment when
 * it is attached. The component manager is created lazily under a lock. The context from
 * getContext and the one used for inflation are wrapped so that injected objects can reach the
 * component, and the default view-model factory is replaced by the injection library's. Both
 * onAttach overloads set up the context and call inject, which the injected flag limits to one
 * run. inject casts this to AuthFragment, so instances must be AuthFragments.
 */
package app.auth2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.explore.BaseProcessorDialog;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base fragment that sets up the injection component and injects {@link AuthFragment}.
 */
public abstract class HiltBaseFragment extends BaseProcessorDialog implements GeneratedComponentManagerHolder {
    // Context wrapped for the component, created lazily once the fragment has a context.
    public ContextWrapper componentContext;
    /**
     * volatile so that the double-checked creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    // When set, getContext() returns the wrapped context even if the fragment has no context yet.
    public boolean contextChecked;
    /**
     * Set before the component call, so a second attach skips injection.
     */
    public boolean injected = false;

    /**
     * Computed once: the wrapper and the flag come from the first context seen and are then kept.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextChecked = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    @CallSuper
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Nullable
    @Override
    public Context getContext() {
        // Returns null like a detached fragment unless the fix flag was recorded as set; otherwise
        // the wrapper is built on demand.
        if (super.getContext() == null && !contextChecked) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    @CallSuper
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // View models obtained through this fragment are created by the injection library's
        // factory, which wraps the default one.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(
                this, super.getDefaultViewModelProviderFactory());
    }


    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, and
        // the locked re-check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the {@link FragmentComponentManager} for this fragment.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    @CallSuper
    @NonNull
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this fragment get a wrapped context, so they can reach the
        // fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    public void inject() {
        if (!injected) {
            injected = true;
            ((AuthFragmentComponent) generatedComponent()).inject((AuthFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);

        // A retained fragment must not be re-attached to a different activity.
        Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");

        // Same setup as the Context overload; if both overloads run, the injected flag prevents a
        // second injection.
        initContext();
        inject();
    }
}
