/*
 * Gives an upload-error fragment Hilt dependencies. On attach it wraps the host context once, then
 * injects itself as an UploadVideoErrorFragment through the lazily built fragment component.
 * getContext and onGetLayoutInflater hand out that wrapped context, so lookups from the fragment
 * and its inflated views reach the same component. ViewModels come from Hilt's fragment factory
 * layered over the default one. componentLock and the volatile componentManager keep the manager a
 * single instance even on concurrent first calls.
 */
package app.uploaderror;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class BaseHiltFragment extends Fragment implements GeneratedComponentManagerHolder {
    public final Object componentLock;
    public volatile FragmentComponentManager componentManager;
    public ContextWrapper componentContext;
    public boolean isParentHiltContext;
    public boolean injected;

    public BaseHiltFragment(int contentLayoutId) {
        super(contentLayoutId);
        this.componentLock = new Object();
        this.injected = false;
    }

    private void ensureComponentContext() {
        // The wrapper is created once and kept after detach. The flag records whether the
        // get-context fix is disabled, which getContext uses to decide whether that stale wrapper
        // may still be returned.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            isParentHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // The clone carries a wrapper around the inflater, so views inflated by this fragment get
        // a context tied to this fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }


    /**
     * Used to provide a new {@link FragmentComponentManager} component manager within each
     * enclosing class.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Get the Hilt ViewModelProvider.Factory for this fragment. By default, this returns the Factory
     * provided by Hilt Android.
     */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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

    /**
     * Injects the fields of this fragment through the generated component, at most once.
     */
    public void inject() {
        // Both onAttach overloads call inject, and AndroidX's onAttach(Context) also calls
        // onAttach(Activity) when an activity hosts the fragment. This flag turns those repeat
        // calls into no-ops.
        if (!injected) {
            injected = true;
            ((FragmentInjector) generatedComponent()).injectUploadVideoErrorFragment((UploadVideoErrorFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A fragment reattached to a different activity would keep its old wrapper, so this check
        // throws IllegalStateException instead of injecting against the wrong activity.
        dagger.hilt.internal.Preconditions.checkState(
                componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained."
        );
        ensureComponentContext();
        inject();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureComponentContext();
        inject();
    }

    @Override
    public Context getContext() {
        // After detach super.getContext() is null. Unless the fix is disabled this returns null;
        // otherwise the retained wrapper is returned.
        if (super.getContext() == null && !isParentHiltContext) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }
}
