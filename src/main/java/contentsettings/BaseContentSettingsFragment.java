package contentsettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.contentsettings.ContentSettingsFragment;
import dagger.hilt.android.internal.managers.f_2;
import pm.c_2;
import pm.d_2;
import pm.e_2;

public abstract class BaseContentSettingsFragment extends Fragment implements c_2 {
    /** Context wrapper for the component manager. */
    public ContextWrapper componentContext;
    public boolean disableGetContextFallback;

    public volatile dagger.hilt.android.internal.managers.f_2 componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public BaseContentSettingsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        // The wrapper is created once. The fallback flag is captured from the same base context at
        // the same time.
        if (componentContext == null) {
            componentContext = f_2.b(super.getContext(), this);
            disableGetContextFallback = km.a_2.a(super.getContext());
        }
    }

    @Override
    public final Object O0() {
        return componentManager().O0();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final f_2 componentManager() {
        // Double-checked locking. volatile makes the published manager visible to threads that
        // skip the lock. The factory method runs once per instance.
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
     * Creates the component manager. This method can be overridden to change the creation process.
     */
    public f_2 createComponentManager() {
        return new f_2(this);
    }

    public void inject() {
        // The flag is set before the call: a throwing injection is not retried. O0() must return a
        // ContentSettingsFragmentInjector, or the cast throws.
        if (!injected) {
            injected = true;
            ((ContentSettingsFragmentInjector) O0()).injectContentSettingsFragment((ContentSettingsFragment) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Null only if the base context is null and the fallback flag is false. With the flag set,
        // the cached wrapper is still returned after detach.
        if (super.getContext() == null && !disableGetContextFallback) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return nm.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // Both overloads may run for the same attach. inject() tolerates that through its flag.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure the component context does not bridge multiple component contexts.
        d_2.c(componentContext == null || f_2.d(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater, so views inflated here use the context from f_2.c rather than the
        // one super returned.
        return layoutInflater.cloneInContext(f_2.c(layoutInflater, this));
    }
}
