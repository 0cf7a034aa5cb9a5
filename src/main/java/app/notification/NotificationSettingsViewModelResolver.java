/*
 * Returns NotificationSettingsViewModelName's class-name string, passed through
 * checkNotNullFromProvides, which throws if the value is null.
 */
package app.notification;

public abstract class NotificationSettingsViewModelResolver implements dagger.internal.Factory {
    public static String resolveViewModelClass() {
        return dagger.internal.Preconditions.checkNotNullFromProvides(NotificationSettingsViewModelName.viewModelClassName());
    }
}
