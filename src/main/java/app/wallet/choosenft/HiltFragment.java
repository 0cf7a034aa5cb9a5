package app.wallet.choosenft;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.t0_2;

import pm.c_2;
import pm.d_2;
import pm.e_2;

/**
 * Base for ChooseNftFragment only: inject() casts this to that type.
 */
public abstract class HiltFragment extends Fragment implements c_2 {
    public boolean disableGetContextFix;

    public ContextWrapper contextWrapper;

    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    public final Object componentLock = new Object();

    // This will be set by inject() in onAttach.
    public boolean injected = false;

    /**
     * The layout id goes straight to Fragment, which inflates it in onCreateView.
     */
    public HiltFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    /**
     * Only the first call builds the wrapper; later attaches reuse it along with the flag.
     */
    private void initContext() {
        if (contextWrapper == null) {
            contextWrapper = dagger.hilt.android.internal.managers.f_2.b(super.getContext(), this);
            disableGetContextFix = km.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    public final dagger.hilt.android.internal.managers.f_2 getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    public dagger.hilt.android.internal.managers.f_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.f_2(this);
    }

    /**
     * The flag flips before the injector call, so both onAttach overloads together inject only
     * once.
     */
    public void inject() {
        if (!injected) {
            injected = true;
            FragmentComponentInjector injector = (FragmentComponentInjector) O0();
            injector.inject((ChooseNftFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Detached fragments report null here unless an earlier attach set disableGetContextFix.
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater standardInflater = super.onGetLayoutInflater(bundle);
        return standardInflater.cloneInContext(dagger.hilt.android.internal.managers.f_2.c(standardInflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Re-attaching to a different activity trips this check, because the cached wrapper was
        // built from the first one.
        d_2.c(
                contextWrapper == null || dagger.hilt.android.internal.managers.f_2.d(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        initContext();
        inject();
    }
}
