/*
 * Field-injection helper that stores a PlayerControls into an AppearanceFragment's preferences
 * field.
 */
package settings.appearance;

import app.resources2.PlayerControls;

public abstract class LayoutFieldInjector {
	public static void injectField(AppearanceFragment service, PlayerControls preferences) {
		service.preferences = preferences;
	}
}
