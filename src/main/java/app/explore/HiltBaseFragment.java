/*
 * Same Hilt wiring as the dialog base, but for a feed fragment: it supplies a wrapped context, an
 * inflater bound to that context and Hilt's view model factory, and it injects through
 * ProcessorInjector. Both onAttach overloads run initContextOnce and then injectIfNecessary, so
 * the wrapper exists before injection.
 */
package app.explore;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.evnelor.android.fragments.feed.BaseFeedFragment;
import com.evnelor.android.fragments.feed.FeedFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltBaseFragment extends BaseFeedFragment implements GeneratedComponentManagerHolder {
    public ContextWrapper baseContext;
    public boolean contextInitialized;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // A null super context means the fragment isn't attached. After detach, the cached wrapper
        // is still returned only when contextInitialized was set true.
        if (super.getContext() == null && !this.contextInitialized) {
            return null;
        }
        initContextOnce();
        return this.baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so view models requested with this fragment as owner are
        // created through Hilt's factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final FragmentComponentManager componentManager() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public final void initContextOnce() {
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextInitialized = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public void injectIfNecessary() {
        if (!this.injected) {
            // Flipped before inject8, so repeated attach callbacks inject only once. The cast to
            // FeedFragment throws ClassCastException for any subclass that isn't a FeedFragment.
            this.injected = true;
            ((ProcessorInjector) generatedComponent()).inject8((FeedFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContextOnce();
        injectIfNecessary();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater into a component context wrapper makes views inflated for this
        // fragment see the wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws IllegalStateException when a wrapper from an earlier attach belongs to a
        // different activity, because the cached wrapper and component would still point at the
        // old one.
        dagger.hilt.internal.Preconditions.checkState(this.baseContext == null || FragmentComponentManager.findActivity(this.baseContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextOnce();
        injectIfNecessary();
    }
}
