package app.accountsettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.base.BaseFragment;
import app.base2.BaseViewModel;

import dagger.hilt.android.internal.managers.f_2;

import pm.c_2;
import pm.d_2;

/**
 * Base of {@link ChangePasswordFragment} that injects it when it is attached.
 */
public abstract class InjectedFragment<VM extends BaseViewModel> extends BaseFragment<VM>
        implements c_2 {
    public ContextWrapper contextWrapper;
    public boolean disableGetContextFix;
    public volatile f_2 componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Built only once; later attaches reuse it, which is why onAttach(Activity) checks that it
     * still belongs to the same activity.
     */
    private void initContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            disableGetContextFix = km.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    @Override
    public Context getContext() {
        // After detach, super.getContext() is null; unless disableGetContextFix is set, this
        // returns null rather than the wrapper kept from the earlier attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nm.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public final f_2 getComponentManager() {
        // Double-checked locking: the volatile field makes the unlocked read see a complete
        // manager, and the locked second check stops two threads from each creating one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Creates the component manager of this fragment.
     */
    public f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public void onAttach(Context context) {
        // Both onAttach overloads run the same steps; the injected flag keeps a second call from
        // injecting twice.
        super.onAttach(context);
        initContextWrapper();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated by this fragment get the context returned by f_2.c, not the plain
        // inflater's context.
        return inflater.cloneInContext(f_2.c(inflater, this));
    }

    /**
     * Injects this fragment, only the first time it is called.
     */
    public void inject() {
        if (!injected) {
            // The flag is set before injecting, so a second onAttach or a re-entrant call does
            // nothing.
            injected = true;
            ((FragmentInjector) O0()).injectFragment((ChangePasswordFragment) pm.e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // This passes on the first attach, or when the kept wrapper belongs to this activity.
        // Otherwise the wrapper, which is never rebuilt, would still refer to the old activity.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                    + " should not be retained.");
        initContextWrapper();
        inject();
    }
}
