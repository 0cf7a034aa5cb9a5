/*
 * Interface that NotificationSettingsFragmentBase casts its fragment component to for injection.
 */
package app.notification;

import com.evnelor.android.settings.notification.NotificationSettingsFragment;

public interface NotificationSettingsFragmentEntryPoint {

    void inject(NotificationSettingsFragment notificationSettingsFragment);
}
