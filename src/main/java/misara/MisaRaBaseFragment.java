/*
 * A base fragment that wires a MisaRaFragment into Hilt. On attach, it wraps the host context in a
 * component-aware ContextWrapper and injects once through a lazily created component manager.
 * getContext returns that wrapper, and the layout inflater is cloned onto a wrapper too, so views
 * see the component context. View models are created through Hilt's fragment factory.
 */
package misara;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.presentation.misara.MisaRaFragment;

import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class MisaRaBaseFragment extends Fragment implements GeneratedComponentManagerHolder {

    /**
     * When true, {@link #getContext()} still returns the wrapped context after the
     * fragment's own context has been cleared.
     */
    public boolean contextDisabled;

    /**
     * Created on the first attach or getContext call and never replaced afterwards.
     */
    public ContextWrapper baseContext;

    /**
     * Volatile so the double-checked locking in componentManager() sees a fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object lock = new Object();

    /**
     * Fragment's onAttach(Context) also invokes onAttach(Activity) when hosted by an activity, so
     * both overrides reach inject(); this flag makes the second call a no-op.
     */
    public boolean injected = false;

    public MisaRaBaseFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initContext() {
        // Once built, the wrapper and the flag are kept even if the host context changes later.
        if (baseContext == null) {
            baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextDisabled = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the generated component which should be used to retrieve injected dependencies.
     */
    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Lazily creates the component manager of this Fragment.
     */
    public final FragmentComponentManager componentManager() {
        // The outer check skips locking once the manager exists; the inner check stops concurrent
        // double creation.
        if (componentManager == null) {
            synchronized (lock) {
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

    /**
     * Inject once if not already injected
     */
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, and the cast that follows requires the concrete
            // instance to be a MisaRaFragment.
            injected = true;
            ((MisaRaFragmentInjector) generatedComponent()).injectFragment((MisaRaFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Reaching initContext with a null host context requires contextDisabled to be true, which
        // only an earlier initContext sets alongside baseContext. In that case the stored wrapper
        // is returned unchanged.
        if (super.getContext() == null && !contextDisabled) {
            return null;
        }
        initContext();
        return baseContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the component wrapper, so views inflated by this fragment
        // resolve that context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed check throws IllegalStateException; because baseContext is kept, attaching to a
        // different activity fails here.
        dagger.hilt.internal.Preconditions.checkState(
            baseContext == null || FragmentComponentManager.findActivity(baseContext) == activity,
            "onAttach called multiple times with different Context! "
        + "Hilt Fragments should not be retained.");
        // Both calls do nothing if onAttach(Context) already ran them.
        initContext();
        inject();
    }
}
