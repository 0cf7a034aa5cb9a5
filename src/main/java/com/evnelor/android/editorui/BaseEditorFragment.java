/*
 * Gives a fragment subclass Hilt injection by hand. On the first attach it wraps the host context
 * and injects through the fragment component. getContext and the layout inflater then hand out
 * that wrapper, and view models come from Hilt's factory. inject reaches the component through
 * generatedComponent, which builds the component manager on first use.
 */
package com.evnelor.android.editorui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.editor.presentation.editor.VideoEditorFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;



/**
 * Hilt base for the video editor fragment. The component is built lazily, and injection runs at most
 * once per instance, on first attach.
 */
public abstract class BaseEditorFragment extends Fragment implements GeneratedComponentManagerHolder {
	/**
	 * Built on the first initHiltContext call and never replaced; getContext hands this out
	 * instead of the plain context.
	 */
	public ContextWrapper contextWrapper;
	/**
	 * True when Hilt's getContext fix is disabled; getContext then keeps returning the wrapper
	 * after the base context is gone.
	 */
	public boolean contextAvailable;
	/**
	 * Volatile so the unlocked read in componentManager sees a fully built manager made on another
	 * thread.
	 */
	public volatile FragmentComponentManager componentManager;
	public final Object componentLock = new Object();
	/**
	 * Set before the injection call, so a second attach callback skips it.
	 */
	public boolean injected = false;

	public BaseEditorFragment(int layoutResId) {
		super(layoutResId);
	}

	private void initHiltContext() {
		if (contextWrapper == null) {
			contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
			contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
		}
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	/**
	 * Double-checked locking: the outer check skips the lock once the manager is set, and the
	 * inner one keeps two threads from each building one.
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
	 * The casts assume the component implements VideoEditorInjector and this instance is a
	 * VideoEditorFragment.
	 */
	public void inject() {
		if(!injected) {
			injected = true;
			((VideoEditorInjector) generatedComponent()).injectVideoEditorFragment(dagger.hilt.internal.UnsafeCasts.<VideoEditorFragment>unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		if (super.getContext() == null && !contextAvailable) {
			return null;
		}
		initHiltContext();
		return contextWrapper;
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onAttach(Context context) {
		// super.onAttach(context) can itself call onAttach(Activity), so both paths may run;
		// initHiltContext and the injected flag make the second pass a no-op.
		super.onAttach(context);
		initHiltContext();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Views inflated through this clone see the fragment's component through their context.
		inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
		return inflater;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The wrapper holds the first activity, so reattaching to another activity fails here
		// instead of injecting with a stale context.
		dagger.hilt.internal.Preconditions.checkArgument(
				contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initHiltContext();
		inject();
	}
}
