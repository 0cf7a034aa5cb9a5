package app.reg.reset;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.reg.reset.PasswordResetFragment;

import dagger.hilt.android.internal.managers.f_2;

public abstract class PasswordResetFragmentBase extends app.ui.BaseBottomSheetFragment
        implements pm.c_2 {
    private boolean injected = false;
    private ContextWrapper componentContext;
    private boolean isHiltContext;
    private volatile f_2 componentManager;
    private final Object componentLock = new Object();

    private void initComponentContext() {
        // Built once from the first host context. Later calls, including those after detach, reuse
        // it.
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            isHiltContext = km.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object O0() {
        return getComponentManager().O0();
    }

    protected final f_2 getComponentManager() {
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
     * It is used by {@link #getComponentManager()}. An advanced api. Can be overridden if the default
     * implementation {@link f_2} is not needed or a different type of component
     * manager is what's needed.
     */
    protected f_2 createComponentManager() {
        return new f_2(this);
    }

    @Override
    public Context getContext() {
        // Returns null only before the first attach and without the Hilt flag. After detach, a
        // flagged fragment still gets the cached wrapper.
        if (super.getContext() == null && !isHiltContext) {
            return null;
        }
        initComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nm.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    protected void injectFragment() {
        if (!injected) {
            injected = true;
            // Throws ClassCastException unless O0 returns a PasswordResetFragmentInjector and this
            // is a PasswordResetFragment.
            PasswordResetFragmentInjector injector = (PasswordResetFragmentInjector) O0();
            PasswordResetFragment casted = (PasswordResetFragment) pm.e_2.a(this);
            injector.injectFragment(casted);
        }
    }

    @Override
    public void onAttach(Context context) {
        // Fragment.onAttach(Context) calls onAttach(Activity) when an activity hosts it, so both
        // paths may run. The injected flag limits injection to one.
        super.onAttach(context);
        initComponentContext();
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater result = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater receive the wrapped component context.
        return result.cloneInContext(f_2.c(result, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The first attach always passes. A later attach passes only if the wrapper's base is the
        // same activity.
        boolean shouldInject =
                componentContext == null || f_2.d(componentContext) == activity;
        pm.d_2.c(
                shouldInject,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        initComponentContext();
        injectFragment();
    }
}
