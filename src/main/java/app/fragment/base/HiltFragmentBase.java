/*
 * Connects a fragment to a Hilt-generated component. On attach it wraps the host context with
 * FragmentComponentManager, builds the component manager lazily, and injects once by casting the
 * generated component to HiltFragmentInjector and this fragment to SendSuccessFragment.
 * getContext, the layout inflater and the default ViewModel factory all route through that
 * component, so lookups made from the fragment resolve against it.
 */
package app.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {

    private ContextWrapper componentContext;
    /**
     * Set from isFragmentGetContextFixDisabled; when true, getContext keeps returning the wrapper
     * after the fragment loses its host context.
     */
    private boolean hiltEnabled;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Lets the two onAttach overloads share a single injection.
     */
    private boolean injected = false;

    public HiltFragmentBase(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Builds the wrapper only once, so a later attach keeps the first host's wrapper;
     * super.getContext() must be non-null on the first call.
     */
    private void initComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hiltEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking on a volatile field: at most one manager is created per fragment, and
     * any thread that sees it non-null sees it fully built.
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

    protected void injectFragment() {
        if (!injected) {
            // Set before the casts, so a ClassCastException here is not retried on a later attach.
            injected = true;
            // Throws ClassCastException unless generatedComponent() returns a HiltFragmentInjector and this is a
            // SendSuccessFragment.
            HiltFragmentInjector injector = (HiltFragmentInjector) generatedComponent();
            SendSuccessFragment casted = (SendSuccessFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this);
            injector.injectFragment(casted);
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach super.getContext() is null, so with hiltEnabled false this returns
        // null, while with it true it returns the wrapper from the earlier attach.
        if (super.getContext() == null && !hiltEnabled) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
        // Inflated views get a context wrapper tied to this fragment's component rather than the
        // plain host context.
        return result.cloneInContext(FragmentComponentManager.createContextWrapper(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // True on the first attach, before any wrapper exists, or when the wrapper still leads to
        // the same activity; a different activity fails checkState.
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
