/*
 * Component contract that injects an AppearanceActivity's dependencies.
 */
package settings.appearance;

import com.evnelor.android.settings.appearance.AppearanceActivity;

public interface AppearanceActivityInjector {
	void injectAppearanceActivity(AppearanceActivity appearanceActivity);
}
