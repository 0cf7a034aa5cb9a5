package app.notification;

public abstract class NotificationSettingsViewModelResolver implements dagger.internal.Factory {
    public static String resolveViewModelClass() {
        // A non-String result from dagger.internal.Preconditions.checkNotNullFromProvides fails this cast with ClassCastException.
        return (String) dagger.internal.Preconditions.checkNotNullFromProvides(NotificationSettingsViewModelName.viewModelClassName());
    }
}
