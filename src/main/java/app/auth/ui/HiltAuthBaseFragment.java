/*
 * Adds Hilt injection to AuthBaseFragment. On attach it wraps the fragment's context and injects
 * the fragment once through a component that is created lazily by componentManager(). getContext,
 * the layout inflater and the default ViewModel factory all go through Hilt's wrappers, so views
 * and view models created by the fragment use the injected context. The injection casts this
 * instance to LoginFragment, so the class is meant to be extended by a LoginFragment.
 */
package app.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.mvp.view.IAuthView;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import auth2.BaseSocialAuthPresenter;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.internal.GeneratedComponentManagerHolder;



public abstract class HiltAuthBaseFragment<V extends IAuthView, P extends BaseSocialAuthPresenter<V>> extends AuthBaseFragment<V, P> implements GeneratedComponentManagerHolder {
    // Created lazily on first access to the component
    public volatile FragmentComponentManager componentManager;
    /**
     * Lock for the double-checked creation in componentManager().
     */
    public final Object componentLock = new Object();
    public ContextWrapper hiltContext;
    public boolean hiltContextReady;
    public boolean injected = false;
    // Lazily creates the wrapped fragment context
    private void ensureContext() {
        if (hiltContext == null) {
            hiltContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Records the flag read from the base context. getContext uses it to decide whether to
            // return the wrapper when no base context exists.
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
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked locking on a volatile field, so only one manager is created and other
        // threads see it fully built.
        if (componentManager == null) {
            synchronized (componentLock) {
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

    // Injects the fragment only on the first attach
    public void injectOnce() {
        if (!injected) {
            // The flag is set before injecting, because the framework can call both onAttach
            // overloads during one attach.
            injected = true;
            ((AuthFragmentInjector) generatedComponent()).inject((LoginFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @CallSuper
    @Override
    public void onAttach(@Nullable Context context) {
        super.onAttach(context);
        ensureContext();
        // ensureContext must run before injectOnce, so the component resolves against the wrapped
        // context.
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
        // Reattaching to a different activity fails the check with an IllegalStateException. The
        // first attach, when no wrapper exists yet, passes.
        dagger.hilt.internal.Preconditions.checkState(hiltContext == null ||
                        FragmentComponentManager.findActivity(hiltContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not "
                        + "be retained.");
        ensureContext();
        injectOnce();
    }
}
