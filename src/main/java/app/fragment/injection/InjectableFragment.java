/*
 * Bottom-sheet base fragment that hands out a wrapped context, builds its FragmentComponentManager
 * lazily under a lock, and injects itself as a CommentOptionsFragment once it is attached. Both
 * onAttach overloads first create componentContext and then call injectIfNeeded. injectIfNeeded
 * reaches the component through generatedComponent and componentManager. getContext and
 * onGetLayoutInflater expose that wrapped context, so callers see it instead of the bare host
 * context. The fields componentContext and injected are each set once and never reset, so later
 * attaches reuse the first wrapper and skip injection.
 */
package app.fragment.injection;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import app.lists.model2.BaseBottomSheetFragment;

import com.evnelor.android.comments.presentation.dialog.CommentOptionsFragment;

/**
 * Base fragment that wraps its context for the component and injects itself once attached.
 */
public abstract class InjectableFragment extends BaseBottomSheetFragment implements GeneratedComponentManagerHolder {

    /**
     * Lock guarding the lazy creation of componentManager
     */
    public final Object componentLock;
    /**
     * Reference to the ComponentManager
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Wrapped context of the base fragment
     */
    public ContextWrapper componentContext;
    /**
     * Status of the parent context
     */
    public boolean hasParentContext;
    /**
     * Whether members injection has already run
     */
    public boolean injected;

    //--------------------------overridden-BaseBottomSheetFragment-methods-----------------------------------------

    public InjectableFragment(int layoutId) {
        super(layoutId);
        componentLock = new Object();
        injected = false;
    }

    /**
     * Called when the fragment is attached to an activity
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = componentContext;
        // On a repeated attach, the existing wrapper must resolve to this same activity, or the
        // check fails with the message below.
        Preconditions.checkState(
                wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! " + "Hilt Fragments should not be retained.");
        // Does nothing once a wrapper exists, so a reattach keeps the first wrapper.
        ensureComponentContext();
        // Runs after the wrapper is built; on later attaches the injected flag makes this a no-op.
        injectIfNeeded();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Same sequence as the Activity overload, but without the same-activity check.
        ensureComponentContext();
        injectIfNeeded();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        final LayoutInflater superLayoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through the cloned inflater get this fragment's wrapped context, not the
        // raw one.
        final Context manager = FragmentComponentManager.createContextWrapper(superLayoutInflater, this);
        return superLayoutInflater.cloneInContext(manager);
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Nullable
    @Override
    public Context getContext() {
        // When detached and the recorded flag is false, this returns null, matching the plain
        // fragment behaviour; when the flag is true, the wrapper stays available after detach.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }
        // If attached but not yet wrapped, this builds the wrapper on demand.
        ensureComponentContext();
        return componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    //-------------------helper-methods-------------------------------------------

    private void ensureComponentContext() {
        if(componentContext == null) {
            // Built only once from the first base context seen; it is never replaced afterwards.
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Stored for getContext, which uses it to decide whether to return null when there is
            // no base context.
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Lazily creating the instance of the Component manager
     *
     * @return the component manager
     */
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets later reads skip the lock, while the
        // synchronized recheck ensures racing threads create only one manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    //-------------------internal-methods------------------------------------------

    /**
     * Creates the component manager for this fragment
     */
    public FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Performs members injection once
     */
    public void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so a reentrant call or a failed injection is never retried.
            injected = true;
            // Throws ClassCastException if the component does not implement FragmentInjector.
            FragmentInjector fragmentInjector = (FragmentInjector) generatedComponent();
            // The cast throws ClassCastException unless UnsafeCasts.unsafeCast(this) returns a
            // CommentOptionsFragment.
            fragmentInjector.injectCommentOptionsFragment((CommentOptionsFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
