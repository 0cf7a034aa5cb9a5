package app.bottomsheets;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.t0_2;

import bottomsheet.BaseBottomSheetFragment;

import dagger.hilt.android.internal.managers.f_2;

import pm.c_2;
import pm.d_2;
import pm.e_2;

/**
 * Base for CoubMoreDialog: inject() casts to it, so any other subclass would fail with
 * ClassCastException.
 */
public abstract class BaseInjectFragment extends BaseBottomSheetFragment implements c_2 {
    public boolean disableGetContextFix;

    public ContextWrapper contextWrapper;

    public volatile f_2 componentManager;

    public final Object componentLock = new Object();

    // This will be set by inject() in onAttach.
    public boolean injected = false;

    /**
     * Runs once; the first attached context's wrapper is kept, as contextWrapper is only assigned
     * here.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = f_2.b(super.getContext(), this);
            disableGetContextFix = km.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    public final f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public Context getContext() {
        // While detached, returns null unless disableGetContextFix was set during an earlier
        // attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return contextWrapper;
    }

    @Override
    public t0_2.b_2 getDefaultViewModelProviderFactory() {
        return nm.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        if (!injected) {
            injected = true;
            FragmentInjector injector = (FragmentInjector) O0();
            injector.inject2((CoubMoreDialog) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater standardInflater = super.onGetLayoutInflater(bundle);
        // Clones rather than mutates the inflater, so the parent's inflater keeps its own context.
        return standardInflater.cloneInContext(f_2.c(standardInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // A second attach must come from the same activity the wrapper was built for; retained
        // fragments break this.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }
}
