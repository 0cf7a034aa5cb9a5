package app.di2;

import app.accountsettings.ActivityInjector;
import app.auth.errors.OnBoardActivityInjector;
import app.useractivity.UserActivityInjector;

import com.evnelor.android.accountSettings.AccountSettingsActivity;
import com.evnelor.android.reg.OnBoardActivity;
import com.evnelor.android.ui.userActivity.UserActivityActivity;

/**
 * The account area's activity injectors, for AppComponent's activity component to implement: the
 * sign-in host, account settings and the activity feed hold no injected fields (their view models
 * come from the view-model component).
 */
interface AccountActivityInjectors extends OnBoardActivityInjector, ActivityInjector, UserActivityInjector {

    @Override
    default void injectActivity(OnBoardActivity activity) {
    }

    @Override
    default void injectActivity(AccountSettingsActivity activity) {
    }

    @Override
    default void injectUserActivity(UserActivityActivity activity) {
    }
}
