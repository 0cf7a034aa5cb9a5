/*
 * Connects the password reset bottom sheet to a Hilt-generated component. Either onAttach overload
 * wraps the host context through FragmentComponentManager, creates the component manager on first
 * use, and injects once by casting the generated component to PasswordResetFragmentInjector and
 * this fragment to PasswordResetFragment. getContext returns the wrapped context, the layout
 * inflater uses it, and ViewModels come from Hilt's fragment factory wrapped around the default
 * one.
 */
package app.reg.reset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.reset.PasswordResetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class PasswordResetFragmentBase extends app.lists.model2.BaseBottomSheetFragment
        implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public PasswordResetFragmentBase(int layoutId) {
        super(layoutId);
    }

    /**
     * Shared guard so that both onAttach overloads inject only once.
     */
    private boolean injected = false;
    private ContextWrapper componentContext;
    /**
     * Result of isFragmentGetContextFixDisabled; when true, getContext returns the earlier wrapper
     * even after the host context is gone.
     */
    private boolean isHiltContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();

    /**
     * The wrapper is built once and never replaced; the first call must come when
     * super.getContext() is non-null, as it does from onAttach.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isHiltContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking on the volatile field creates exactly one manager per fragment.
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

    /**
     * It is used by {@link #componentManager()}. An advanced api. Can be overridden if the default
     * implementation {@link FragmentComponentManager} is not needed or a different type of component
     * manager is what's needed.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // Example: once detached, super.getContext() is null; with isHiltContext false the result
        // is null, otherwise it is the stored wrapper.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectFragment() {
        if (!injected) {
            // Set before the casts, so a ClassCastException here is not retried.
            injected = true;
            // Throws ClassCastException unless generatedComponent() returns a PasswordResetFragmentInjector and this
            // is a PasswordResetFragment.
            PasswordResetFragmentInjector injector = (PasswordResetFragmentInjector) generatedComponent();
            PasswordResetFragment casted = (PasswordResetFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectFragment(casted);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views receive a context wrapper bound to this fragment's component.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Passes on the first attach or when the wrapper resolves to the same activity; any other
        // activity makes checkState throw.
        boolean shouldInject =
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity;
        dagger.hilt.internal.Preconditions.checkState(
                shouldInject,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
