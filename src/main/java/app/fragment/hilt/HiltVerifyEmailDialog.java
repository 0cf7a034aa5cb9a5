/*
 * Gives a VerifyEmailDialog fragment Hilt member injection. Attaching wraps the host context and
 * then calls inject on the fragment component, cast to VerifyEmailDialogInjector, exactly once.
 * That component, the inflater wrapper and the context wrapper all come from state the class
 * caches per instance. The manager is guarded by a lock so it is created only once.
 */
package app.fragment.hilt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.explore.SimpleProcessorFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Hilt base class that injects a {@link VerifyEmailDialog} once it is attached.
 */
public abstract class HiltVerifyEmailDialog extends SimpleProcessorFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    // When set, getContext() keeps returning the wrapper even after the host context is gone.
    public boolean disableGetContextFix;

    /** The ContextWrapper for this fragment. */
    public ContextWrapper contextWrapper;

    /** The cached component manager for this fragment. */
    public volatile FragmentComponentManager componentManager;

    /** A lock for {@code componentManager}. */
    public final Object componentManagerLock = new Object();

    /**
     * Flipped to true before inject runs, so a second attach cannot repeat the injection.
     */
    public boolean injected = false;

    @Override
    public Context getContext() {
        // If the fragment has no host context and the fix is enabled, callers get null rather than
        // a stale wrapper.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    private void initContext() {
        // A null check keeps the first wrapper for the life of the instance. The flag is computed
        // from the same host context.
        if (contextWrapper == null) {
            contextWrapper =
                    FragmentComponentManager.createContextWrapper(super.getContext(), /* fragment= */ this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater defaultInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with this clone see the fragment's wrapper context instead of the plain
        // host context.
        return defaultInflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(defaultInflater, /* fragment= */ this));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        injectOnce();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Rejects attaching to a different activity than the one the existing wrapper resolves to.
        dagger.hilt.internal.Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initContext();
        injectOnce();
    }

    public void injectOnce() {
        if (!injected) {
            injected = true;

            ((VerifyEmailDialogInjector) this.generatedComponent()).inject(
                    (VerifyEmailDialog) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory receives the superclass default, so view models can be built either way.
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /** Creates a new component manager for this Fragment for each call of this method. */
    public FragmentComponentManager createComponentManager() {
        // Returns a new manager on each call. componentManager() caches the first one.
        return new FragmentComponentManager(this);
    }

    public final FragmentComponentManager componentManager() {
        // The check is repeated inside the synchronized block, so only the first caller to hold
        // the lock creates the manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }
}
