/*
 * Component contract that injects an AppearanceFragment's dependencies.
 */
package settings.appearance;

public interface SettingsFragmentInjector {
	void injectSettingsFragment(AppearanceFragment fragment);
}
