package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import app.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Hilt base for MVP fragments built on BaseAuthFragment.
 */
public abstract class HiltMvpBaseFragment<V extends MvpView, P extends MvpPresenter>
        extends BaseAuthFragment<V, P>
        implements GeneratedComponentManagerHolder {
    // Created lazily on first access to the component
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock for the double-checked creation in getComponentManager. The volatile field makes the
     * unlocked first read valid.
     */
    public final Object componentLock = new Object();
    // Whether the fragment has been injected yet
    public boolean injected = false;
    public ContextWrapper hiltContext;
    public boolean hiltContextReady;
    // Lazily creates the wrapped fragment context
    private void ensureContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // True when the base context is already a Hilt context. getContext relies on this
            // after the base context is detached.
            hiltContextReady = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Without a base context the wrapper is only built when hiltContextReady is set
        if (super.getContext() == null && !hiltContextReady) {
            return null;
        }
        ensureContext();
        return hiltContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models are created through Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * Gets the ComponentManager for this {@code Fragment}, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the ComponentManager for this {@code Fragment} */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Injects the fragment only on the first attach
    public void injectOnce() {
        if (!injected) {
            injected = true;
            ((LoginFragmentInjector) generatedComponent())
                    .inject((RecoverPasswordFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    /**
     * Both onAttach overloads call ensureContext and then injectOnce. The flag keeps injection to
     * a single run.
     */
    @CallSuper
    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        ensureContext();
        injectOnce();
    }

    // Wraps the inflater so inflated views get the fragment's context
    @CallSuper
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(
                FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @CallSuper
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity would keep a wrapper around the old one,
        // so this check fails instead.
        dagger.hilt.internal.Preconditions.checkState(hiltContext == null ||
                        FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not "
                        + "be retained.");
        ensureContext();
        injectOnce();
    }

}
