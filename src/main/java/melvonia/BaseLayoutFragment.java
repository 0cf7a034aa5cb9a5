/*
 * Supplies Hilt wiring to a bottom-sheet fragment: a lazily built FragmentComponentManager
 * provides the generated component, which is cast to LayoutFragmentInjector to inject the fragment
 * once during attach. The host context is wrapped first, so getContext, the layout inflater and
 * the Hilt view-model factory all work against the fragment component.
 */
package melvonia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.lists.model2.BaseBottomSheetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Bottom-sheet base for MelvoNiaBottomSheet; inject() casts to that type, so it must be the
 * subclass.
 */
public abstract class BaseLayoutFragment extends BaseBottomSheetFragment implements GeneratedComponentManagerHolder {
    /**
     * Taken from the Hilt flag when the wrapper is created; when true, getContext keeps returning
     * the cached wrapper after detach instead of null.
     */
    public boolean disableGetContextFix;

    public ContextWrapper contextWrapper;

    public volatile FragmentComponentManager componentManager;

    /**
     * Lock for the double-checked creation in componentManager(); the manager field is volatile so
     * the unlocked read sees a fully built manager.
     */
    public final Object componentLock = new Object();

    // This will be set by inject() in onAttach.
    public boolean injected = false;

    public BaseLayoutFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initContext() {
        if (contextWrapper == null) {
            // Built once from the first host context and never rebuilt, so every later getContext
            // returns this same wrapper.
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
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            LayoutFragmentInjector injector = (LayoutFragmentInjector) generatedComponent();
            injector.inject((MelvoNiaBottomSheet) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater standardInflater = super.onGetLayoutInflater(savedInstanceState);
        return standardInflater.cloneInContext(FragmentComponentManager.createContextWrapper(standardInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Rejects attaching to a different activity than the one the cached wrapper was built for,
        // since that wrapper is never rebuilt.
        Preconditions.checkState(
                contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }
}
