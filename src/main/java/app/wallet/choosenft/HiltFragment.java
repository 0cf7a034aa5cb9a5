/*
 * Hilt base for ChooseNftFragment, a plain Fragment built with a content layout id. On attach it
 * builds a Hilt context wrapper around the host context, then injects once by casting the lazily
 * created component to FragmentComponentInjector. getContext and onGetLayoutInflater hand out that
 * wrapper, and view models come from the Hilt fragment factory layered over the default one.
 */
package app.wallet.choosenft;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class HiltFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Captured from the Hilt flag alongside the wrapper; when true, getContext returns the cached
     * wrapper even after the fragment has no host context.
     */
    public boolean disableGetContextFix;

    public ContextWrapper contextWrapper;

    /**
     * Volatile so that the unlocked first check in componentManager() sees a manager fully built
     * inside the lock.
     */
    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    // This will be set by inject() in onAttach.
    public boolean injected = false;

    public HiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Builds the wrapper only once and later attaches reuse it, which is why onAttach(Activity)
     * insists on the same activity.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final dagger.hilt.android.internal.managers.FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.FragmentComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.FragmentComponentManager(this);
    }

    public void inject() {
        if (!injected) {
            injected = true;
            FragmentComponentInjector injector = (FragmentComponentInjector) generatedComponent();
            // The cast to ChooseNftFragment requires this instance to be that subclass.
            injector.inject((ChooseNftFragment) UnsafeCasts.unsafeCast(this));
        }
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

    /**
     * androidx Fragment.onAttach(Context) calls onAttach(Activity) when the host has an activity,
     * so both overrides may run; the injected flag keeps injection to a single call.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater standardInflater = super.onGetLayoutInflater(bundle);
        // Views inflated for this fragment receive the Hilt wrapper context rather than the
        // inflater's plain one.
        return standardInflater.cloneInContext(dagger.hilt.android.internal.managers.FragmentComponentManager.createContextWrapper(standardInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        Preconditions.checkState(
                contextWrapper == null || dagger.hilt.android.internal.managers.FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }
}
