/*
 * Base fragment, extending AuthBaseFragment, that connects field injection through Hilt's
 * FragmentComponentManager. The manager is created lazily under a lock and backs
 * generatedComponent(). onAttach first builds a component-aware wrapper around the host context,
 * which getContext() then returns. It then injects exactly once by casting the component to
 * FragmentInjector and passing this fragment as an EmailLoginFragment. The injected fields are
 * therefore only filled after onAttach has run, and the layout inflater gets its own wrapper so
 * inflated views can also reach the component.
 */
package auth.login;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.mvp.view.IAuthView;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.auth.ui.AuthBaseFragment;

import auth2.BaseSocialAuthPresenter;

public abstract class HiltMvpFragment<V extends IAuthView, P extends BaseSocialAuthPresenter<V>> extends AuthBaseFragment<V, P> implements GeneratedComponentManager<Object> {
    /**
     * Set on first use by componentManager(); volatile so the unlocked first null check sees a
     * fully built manager published by another thread.
     */
    public volatile FragmentComponentManager manager;
    public final Object managerLock = new Object();
    /**
     * Guards inject() so injection runs at most once, even though both onAttach overloads call it.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public Context getContext() {
        // Returns null only while there is no host context and the library flag was not set;
        // otherwise it makes sure the wrapper exists and returns it instead of the raw host
        // context.
        if(super.getContext() == null && !hasHiltContext) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    /**
     * Builds the wrapper only once and keeps the first one; onAttach(Activity) relies on this to
     * compare the activity of a repeated attach.
     */
    private void initContext() {
        if(contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stores the library flag that decides whether getContext() keeps returning the
            // wrapper after the host context is gone.
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }
    public boolean hasHiltContext;
    public ContextWrapper contextWrapper;

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets Hilt wrap the framework's default ViewModel factory for this fragment.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());}

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater around a fresh component wrapper, so views inflated through it see
        // the component rather than only the host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    /**
     * Double-checked locking: the outer check skips the lock once a manager exists, and the inner
     * check stops two threads that both saw null from each building one.
     */
    public final FragmentComponentManager componentManager() {
        if (manager == null) {
            synchronized(managerLock) {
                if (manager == null) {
                    manager = createComponentManager();
                }
            }
        }
        return manager;
    }

    /**
     * Overridable factory for the manager, called at most once per instance through
     * componentManager().
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Wrapper first, so getContext() already returns it when injection runs on the next line.
        initContext();
        inject();
    }

    public void inject() {
        // Requires this object to be an EmailLoginFragment, because the component's inject4
        // accepts only that type.
        if (!injected) {
            // The flag is set before the call, so a re-entrant inject() during injection does
            // nothing.
            injected = true;
            ((FragmentInjector) generatedComponent()).inject4(UnsafeCasts.<EmailLoginFragment>unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // A fragment that was already attached must come back to the same activity.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        // Repeating onAttach(Context)'s steps does nothing new here: initContext and inject each
        // act only on their first call.
        initContext();
        inject();
    }
}
