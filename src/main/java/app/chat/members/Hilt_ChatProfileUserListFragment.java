/*
 * Adds Hilt wiring on top of MvpFragment for ChatProfileUserListFragment. When the fragment
 * attaches, it wraps the base context in a wrapper tied to this fragment and then injects once,
 * casting the lazily built component to ContactListInjector. getContext returns the wrapper, and
 * the layout inflater is cloned with one, so inflated views and lookups resolve through the
 * fragment component. Both onAttach overloads do the same work, and a null check plus the injected
 * flag make a second call harmless.
 */
package app.chat.members;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import app.mvp.MvpFragment;

// Hilt base class that injects ChatProfileUserListFragment when it is attached.
public abstract class Hilt_ChatProfileUserListFragment<V extends MvpView, P extends MvpPresenter> extends MvpFragment<V, P> implements GeneratedComponentManagerHolder {

    /**
     * Recorded from the Hilt context-fix flag when the wrapper is created. True keeps getContext
     * returning the wrapper after the base context is gone.
     */
    public boolean contextAvailable;

    /**
     * Returns the fragment component manager, creating it lazily.
     */
    @Override
    public final FragmentComponentManager componentManager() {
        // The unlocked check returns quickly once built. The locked check ensures a single
        // manager.
        if (fragmentComponentManager == null) {
            synchronized (componentLock) {
                if (fragmentComponentManager == null) {
                    fragmentComponentManager = createFragmentComponentManager();
                }
            }
        }
        return fragmentComponentManager;
    }

    /**
     * Creates the fragment component manager.
     */
    public FragmentComponentManager createFragmentComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper contextWrapper_ = contextWrapper;
        // If a wrapper already exists, its activity must equal the new one. A different activity
        // fails the state check.
        Preconditions
                .checkState(
                        contextWrapper_ == null || FragmentComponentManager.findActivity(contextWrapper_) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Wrapping comes before injection.
        ensureContextWrapper();
        injectFragment();
    }

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            // Created on the first attach only. Later attaches reuse it, which is why
            // onAttach(Activity) checks that it still matches.
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public ContextWrapper contextWrapper;
    public volatile FragmentComponentManager fragmentComponentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    /** Injects this fragment once. */
    public void injectFragment() {
        if (!injected) {
            // Marked before injecting, so overlapping attach callbacks inject only once.
            injected = true;
            ((ContactListInjector) generatedComponent()).injectContactList((ChatProfileUserListFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this clone see a context wrapped for the fragment's component.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    // Returns null while detached unless the context fix is disabled.
    @Override
    public Context getContext() {
        // Null is returned when the base context is null and the fix is enabled, for example after
        // detach.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory, falling back to MvpFragment's default.
        return DefaultViewModelFactories.getFragmentFactory(
                this,
                super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Same steps as the Activity overload. The call that runs second changes nothing.
        ensureContextWrapper();
        injectFragment();
    }
}
