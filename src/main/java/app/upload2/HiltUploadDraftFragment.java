/*
 * Base fragment that injects the UploadPrivoRioFragment subclass through a lazily built
 * FragmentComponentManager. Subclasses pass a layout id to the constructor. Both onAttach
 * overloads create a context wrapper around the host context and then call inject(), which passes
 * this fragment to the component cast as UploadDraftInjector. getContext returns that wrapper, and
 * onGetLayoutInflater clones the inflater into a wrapper of its own. The onAttach(Activity)
 * overload also rejects a second attach to a different activity. The injected flag and the null
 * check on componentContext allow only one injection and one wrapper per instance.
 */
package app.upload2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.editor.presentation.upload.draft.UploadPrivoRioFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Base fragment that sets up Hilt injection for {@link UploadPrivoRioFragment}.
 */
public abstract class HiltUploadDraftFragment extends Fragment
        implements GeneratedComponentManagerHolder {
    /**
     * Created once by initContext and never reset, so after detach it still wraps the first host
     * context.
     */
    public ContextWrapper componentContext;
    /**
     * Captured together with componentContext. When it is true, getContext keeps returning the
     * stale wrapper after detach instead of null.
     */
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public HiltUploadDraftFragment(int contentLayoutId) {
        // The layout id goes to Fragment's layout constructor, so subclasses can get their view
        // inflated without overriding onCreateView.
        super(contentLayoutId);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked locking: the volatile read skips the lock once the manager exists, and the
     * second check inside the lock stops a duplicate.
     */
    public final FragmentComponentManager componentManager() {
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
     * Creates the component manager. This method can be overridden by subclass to provide a custom
     * {@link FragmentComponentManager}.
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment
     */
    public void inject() {
        if (!injected) {
            // Set before the injector call, so the second onAttach overload and any re-entrant
            // call return without injecting again.
            injected = true;
            UploadDraftInjector injector = (UploadDraftInjector) generatedComponent();
            injector.injectUploadDraft((UploadPrivoRioFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // Example: after detach, super.getContext() is null. With the flag false this returns
        // null. With it true it falls through and returns the wrapper from the first attach.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initContext();
        return componentContext;
    }

    private void initContext() {
        // Only the first call builds anything, so the wrapper and the flag both come from the
        // first attached context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The wrapper must exist before inject(), so any getContext call made during injection
        // already returns it.
        initContext();
        inject();
    }

    @Override
    public android.view.LayoutInflater onGetLayoutInflater(android.os.Bundle savedInstanceState) {
        LayoutInflater original = super.onGetLayoutInflater(savedInstanceState);
        // Cloning the inflater with a wrapper gives inflated views a context that passes through
        // this fragment's component manager.
        return original.cloneInContext(FragmentComponentManager.createContextWrapper(original, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        ContextWrapper wrapper = componentContext;
        // Passes on the first attach, when no wrapper exists yet. It throws when an existing
        // wrapper belongs to a different activity, as happens for a fragment kept across activity
        // recreation.
        dagger.hilt.internal.Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not"
                        + " be retained.");
        initContext();

        // Repeating the call is harmless, because inject() and initContext() do nothing after
        // their first run.
        inject();
    }
}
