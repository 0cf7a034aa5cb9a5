/*
 * Injection entry point that HiltUserActivity reaches by casting its generated component.
 */
package app.useractivity;

import com.evnelor.android.ui.userActivity.UserActivityActivity;

public interface UserActivityInjector {
    void injectUserActivity(UserActivityActivity userActivityActivity);
}
