/*
 * Interface that NotificationSettingsActivityBase casts its activity component to for injection.
 */
package app.notification;

import com.evnelor.android.settings.notification.NotificationSettingsActivity;

public interface NotificationSettingsEntryPoint {

    void inject(NotificationSettingsActivity notificationSettingsActivity);
}
