/*
 * Hilt base activity for the appearance settings screen. A context-available listener registered
 * in the constructor triggers one-time injection through a lazily created ActivityComponentManager
 * whose component is cast to AppearanceActivityInjector. onCreate attaches the saved-state holder
 * when the application hosts a generated component, and onDestroy clears it.
 */
package settings.appearance;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.evnelor.android.settings.appearance.AppearanceActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.GeneratedComponentManager;


public abstract class BaseAppearanceActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
	public volatile ActivityComponentManager componentManager;
	public SavedStateHandleHolder savedStateManager;

	/**
	 * Lock for the one-time creation of componentManager.
	 */
	public final Object componentLock = new Object();

	public boolean injected = false;

	/**
	 * The listener is the only path that calls inject here; onCreate does not call it directly.
	 */
	private void registerContextListener() {
		addOnContextAvailableListener(new OnContextAvailableListener() {
			@Override
			public void onContextAvailable(Context context) {
				inject();
			}
		});
	}

	/**
	 * Registering in the constructor ensures the listener exists before the activity's context
	 * becomes available.
	 */
	public BaseAppearanceActivity() {
		registerContextListener();
	}

	private void initViewModelComponent() {
		// Outside a GeneratedComponentManager no holder is fetched. savedStateManager then stays null,
		// and onDestroy skips clearing.
		if (getApplication() instanceof GeneratedComponentManager) {
			// Creates the component manager on first use if injection has not already created it.
			savedStateManager = componentManager().getSavedStateHandleHolder();
			// An invalid holder receives the activity's default view-model creation extras before
			// any view model reads it.
			if (savedStateManager.isInvalid()) {
				savedStateManager.setExtras(getDefaultViewModelCreationExtras());
			}
		}
	}

	@Override
	public final Object generatedComponent() {
		return componentManager().generatedComponent();
	}

	/**
	 * Double-checked locking: the volatile field plus the second check inside the lock yield a
	 * single manager.
	 */
	public final ActivityComponentManager componentManager() {
		if (componentManager == null) {
			synchronized (componentLock) {
				if (componentManager == null) {
					componentManager = createComponentManager();
				}
			}
		}
		return componentManager;
	}

	public ActivityComponentManager createComponentManager() {
		return new ActivityComponentManager(this);
	}

	/**
	 * The flag makes repeated context callbacks a no-op; the cast fails if the component does not
	 * implement AppearanceActivityInjector.
	 */
	public void inject() {
		if (!injected) {
			injected = true;
			((AppearanceActivityInjector) generatedComponent()).injectAppearanceActivity(dagger.hilt.internal.UnsafeCasts.<AppearanceActivity>unsafeCast(this));
		}
	}

	@Override
	public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
		// Wraps the framework default factory, passed as the fallback, in Hilt's activity
		// view-model factory.
		return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate so the activity is set up when creation extras are read.
		initViewModelComponent();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (savedStateManager != null) {
			savedStateManager.clear();
		}
	}
}
