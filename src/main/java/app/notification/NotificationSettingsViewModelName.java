package app.notification;

public abstract class NotificationSettingsViewModelName {
    /**
     * Fully qualified view model class name as a plain string, passed to qm.f_2.d by the resolver.
     */
    public static String viewModelClassName() {
        return "com.evnelor.android.settings.notification.NotificationSettingsViewModel";
    }
}
