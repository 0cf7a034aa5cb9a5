/*
 * Hooks Hilt injection into a Fragment whose subclass is a NotificationSettingsFragment. On
 * attach, the fragment builds a ContextWrapper around the host context, records the
 * get-context-fix flag, and injects itself once through NotificationSettingsFragmentEntryPoint.
 * getContext returns that wrapper, and onGetLayoutInflater clones the inflater into a wrapper, so
 * inflated views see the fragment's component context. componentManager is created lazily under
 * componentLock.
 */
package app.notification;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.notification.NotificationSettingsFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class NotificationSettingsFragmentBase extends Fragment implements dagger.hilt.internal.GeneratedComponentManagerHolder {
    /**
     * Built once by ensureComponentContext and never reset in this class, so later attaches reuse
     * it.
     */
    public ContextWrapper componentContext;
    /**
     * Read from the host context at the same moment componentContext is built.
     */
    public boolean disableContextFix;
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    public NotificationSettingsFragmentBase(int id) {
        super(id);
    }

    /**
     * Only the first call does work. super.getContext is used to bypass this class's getContext
     * override, which would return the wrapper itself.
     */
    private void ensureComponentContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    /**
     * Double-checked lazy creation on a volatile field; the inner check under componentLock stops
     * a second manager from replacing the first.
     */
    public final FragmentComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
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
     * injected is set before inject runs, so the two onAttach overloads, which both call this,
     * inject only once per instance.
     */
    public void injectOnce() {
        if (!injected) {
            injected = true;
            NotificationSettingsFragmentEntryPoint entryPoint = (NotificationSettingsFragmentEntryPoint) generatedComponent();
            NotificationSettingsFragment fragment = UnsafeCasts.unsafeCast(this);
            entryPoint.inject(fragment);
        }
    }

    @Override
    public Context getContext() {
        // Once detached, no context is reported unless the get-context fix is disabled.
        if (super.getContext() == null && !disableContextFix) {
            return null;
        }
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public void onAttach(Context context) {
        // The androidx Fragment.onAttach(Context) calls onAttach(Activity) when a host activity
        // exists. That means the override below runs first, and the two calls that follow here
        // find their work already done.
        super.onAttach(context);
        ensureComponentContext();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated with this inflater see a wrapper tied to this fragment instead of the
        // plain host context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // On a first attach, wrapper is null and the check passes. If the fragment is attached
        // again, its existing wrapper must belong to the same activity, or checkState throws with
        // this message.
        Preconditions.checkState(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureComponentContext();
        injectOnce();
    }
}
