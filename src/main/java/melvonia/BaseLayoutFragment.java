package melvonia;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.t0_2;

import app.lists.model2.BaseBottomSheetFragment;

import dagger.hilt.android.internal.managers.f_2;

import pm.c_2;
import pm.d_2;
import pm.e_2;

/**
 * Bottom-sheet base for MelvoNiaBottomSheet; inject() casts to that type, so it must be the
 * subclass.
 */
public abstract class BaseLayoutFragment extends BaseBottomSheetFragment implements c_2 {
    public boolean disableGetContextFix;

    public ContextWrapper contextWrapper;

    public volatile f_2 componentManager;

    public final Object componentLock = new Object();

    // This will be set by inject() in onAttach.
    public boolean injected = false;

    public BaseLayoutFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Guarded by the null check: once built, the wrapper and flag are never recomputed.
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

    @Override
    public Context getContext() {
        // Null only while detached with disableGetContextFix false; otherwise initContext runs and
        // the wrapper is returned.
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

    /**
     * Lazily created under componentLock; volatile makes the published manager visible to other
     * threads.
     */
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

    public void inject() {
        // The guard makes repeated onAttach calls harmless; only the first one injects.
        if (!injected) {
            injected = true;
            LayoutFragmentInjector injector = (LayoutFragmentInjector) O0();
            injector.inject((MelvoNiaBottomSheet) e_2.a(this));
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
        return standardInflater.cloneInContext(f_2.c(standardInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when attached again to another activity, since the cached wrapper was built from
        // the first context.
        d_2.c(
                contextWrapper == null || f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }
}
