/*
 * Hilt base fragment for the appearance settings screen. On the first onAttach it wraps the host
 * context for this fragment and injects itself once, through a lazily built
 * FragmentComponentManager whose component is cast to SettingsFragmentInjector. getContext and the
 * layout inflater return wrappers bound to this fragment, and the view-model factory goes through
 * Hilt's default factories. Re-attaching to a different activity fails the precondition check.
 */
package settings.appearance;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;



public abstract class BaseSettingsFragment extends Fragment implements GeneratedComponentManagerHolder {
	public ContextWrapper contextWrapper;
	public boolean contextAvailable;
	public volatile FragmentComponentManager componentManager;
	/**
	 * Serializes the one-time creation of componentManager; volatile lets later reads bypass the
	 * lock.
	 */
	public final Object componentLock = new Object();
	public boolean injected = false;

	public BaseSettingsFragment(int layoutResId) {
		super(layoutResId);
	}

	/**
	 * Builds the wrapper once; contextAvailable is fixed from the Hilt flag at that first call.
	 */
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
	 * The inner null test stops two racing threads from each building a manager.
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

	/**
	 * Overridable hook; only its first result is kept by componentManager.
	 */
	public FragmentComponentManager createComponentManager() {
		return new FragmentComponentManager(this);
	}

	public void inject() {
		// The flag is set before the injector runs, so both onAttach overloads together inject
		// only once. The cast fails if the component does not implement SettingsFragmentInjector.
		if(!injected) {
			injected = true;
			((SettingsFragmentInjector) generatedComponent()).injectSettingsFragment(dagger.hilt.internal.UnsafeCasts.<AppearanceFragment>unsafeCast(this));
		}
	}

	@Override
	public Context getContext() {
		// Returns null when the fragment has no host context, unless the flag set contextAvailable
		// to true.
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
		super.onAttach(context);
		// The wrapper is created first so injected code can obtain a context.
		initHiltContext();
		inject();
	}

	@Override
	public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
		LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
		// Inflated views get a context wrapped for this fragment rather than the bare host
		// context.
		inflater = inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
		return inflater;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// An existing wrapper must belong to this same activity, so a fragment reused under
		// another host is rejected.
		dagger.hilt.internal.Preconditions.checkArgument(
				contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
				"onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
		initHiltContext();
		inject();
	}
}
