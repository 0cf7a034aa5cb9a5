package contentsettings;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.contentsettings.ContentSettingsFragment;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BaseContentSettingsFragment extends Fragment implements GeneratedComponentManagerHolder {
    /** Context wrapper for the component manager. */
    public ContextWrapper componentContext;
    public boolean disableGetContextFallback;

    public volatile dagger.hilt.android.internal.managers.FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    public boolean injected = false;

    public BaseContentSettingsFragment(int contentLayoutId) {
        super(contentLayoutId);
    }

    private void initializeComponentContext() {
        // The wrapper is created once. The fallback flag is captured from the same base context at
        // the same time.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFallback = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Returns the component manager, creating it on first use.
     */
    public final FragmentComponentManager componentManager() {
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
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    public void inject() {
        // The flag is set before the call: a throwing injection is not retried. generatedComponent() must return a
        // ContentSettingsFragmentInjector, or the cast throws.
        if (!injected) {
            injected = true;
            ((ContentSettingsFragmentInjector) generatedComponent()).injectContentSettingsFragment((ContentSettingsFragment) UnsafeCasts.unsafeCast(this));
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
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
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
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater, so views inflated here use the context from FragmentComponentManager.createContextWrapper rather than the
        // one super returned.
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }
}
