package app.notification;

public abstract class NotificationSettingsViewModelResolver implements qm.c_2 {
    public static String resolveViewModelClass() {
        // A non-String result from qm.f_2.d fails this cast with ClassCastException.
        return (String) qm.f_2.d(NotificationSettingsViewModelName.viewModelClassName());
    }
}
