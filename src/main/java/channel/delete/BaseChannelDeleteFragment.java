/*
 * Adds Hilt injection to a bottom-sheet fragment. It wraps the fragment's context and lazily
 * creates a single FragmentComponentManager. On attach it injects the concrete
 * ChannelDeleteFragment through the ChannelDeleteEntryPoint interface, once per instance. The
 * component manager also backs generatedComponent, the default view-model factory and the
 * inflater's context.
 */
package channel.delete;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.lists.model2.BaseBottomSheetFragment;
import com.evnelor.android.channelProfile.delete.ChannelDeleteFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class BaseChannelDeleteFragment extends BaseBottomSheetFragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    public ContextWrapper componentContext;
    public boolean disableGetContext;
    /**
     * volatile together with componentManagerLock gives double-checked locking in
     * componentManager, so concurrent callers get the same fully built manager.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    /**
     * Does its work only while componentContext is null, so repeated attach calls keep the first
     * wrapper and the first flag value.
     */
    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager().generatedComponent();
    }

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

    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public Context getContext() {
        // After detach super.getContext() is null; the earlier wrapper is still returned in that
        // case only when disableGetContext is true.
        if (super.getContext() == null && !disableGetContext) {
            return null;
        }
        initContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public void inject() {
        // The injected flag limits injection to one run even though both onAttach overloads call
        // inject.
        if (!injected) {
            injected = true;
            ((ChannelDeleteEntryPoint) generatedComponent()).inject((ChannelDeleteFragment) dagger.hilt.internal.UnsafeCasts.unsafeCast(this));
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
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a context wrapping this fragment rather than the plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails if the fragment is attached to a different activity than the one its existing
        // context wrapper belongs to; on first attach componentContext is null, so the check
        // passes.
        dagger.hilt.internal.Preconditions.checkState(
                componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained."
        );
        initContext();
        inject();
    }
}
