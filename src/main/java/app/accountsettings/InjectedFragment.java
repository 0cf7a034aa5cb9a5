/*
 * Injects a ChangePasswordFragment through Hilt's FragmentComponentManager when it is attached,
 * and hands out a context wrapper from that manager in place of the fragment's own context. Both
 * onAttach overloads first build the wrapper via initContextWrapper and then call inject. inject
 * reaches the component through componentManager, which is created lazily and at most once.
 * getContext returns the wrapper, onGetLayoutInflater clones the inflater onto a second wrapper,
 * and view models come from Hilt's fragment factory.
 */
package app.accountsettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.base2.BaseViewModel;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;

/**
 * Base of {@link ChangePasswordFragment} that injects it when it is attached.
 */
public abstract class InjectedFragment<VM extends BaseViewModel> extends BaseFragment<VM>
        implements GeneratedComponentManagerHolder {
    /**
     * Built by initContextWrapper only while null and never reset in this class, so it stays tied
     * to the context seen at first attach.
     */
    public ContextWrapper contextWrapper;
    /**
     * Read together with the wrapper; when true, getContext returns the wrapper even while the
     * fragment has no context.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // With no context and the flag false this returns null; otherwise it creates the wrapper
        // if needed and returns it.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    // Second check under the lock keeps concurrent first calls from creating two
                    // managers.
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager of this fragment.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The wrapper is built before injection, so getContext already returns it while members
        // are injected.
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the context returned by FragmentComponentManager.createContextWrapper, not the plain
        // inflater's context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Injects this fragment, only the first time it is called.
     */
    public void inject() {
        if (!injected) {
            // Set first, so the other onAttach overload or a reentrant call finds it true and
            // skips injection.
            injected = true;
            ((FragmentInjector) generatedComponent()).injectFragment((ChangePasswordFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes when no wrapper exists yet or its activity is the one now attaching; attaching to
        // a different activity fails, because the old wrapper would never be rebuilt.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
