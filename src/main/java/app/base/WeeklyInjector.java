/*
 * WeeklyBaseActivity casts its component to this to inject WeeklyActivity.
 */
package app.base;

import com.evnelor.android.ui.WeeklyActivity;

public interface WeeklyInjector {
    void inject(WeeklyActivity weeklyActivity);
}
