package app.notification;

public abstract class NotificationSettingsViewModelName {
    /**
     * Fully qualified view model class name as a plain string, passed to dagger.internal.Preconditions.checkNotNullFromProvides by the resolver.
     */
    public static String viewModelClassName() {
        return "com.evnelor.android.settings.notification.NotificationSettingsViewModel";
    }
}
