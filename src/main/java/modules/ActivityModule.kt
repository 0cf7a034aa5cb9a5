package modules

import android.app.Activity

/**
 * The activity a screen's activity-scoped parts are made for (ViewModelActivity.modules).
 */
class ActivityModule(val activity: Activity)
