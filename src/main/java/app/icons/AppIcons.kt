package app.icons

import com.evnelor.android.R

/**
 * The drawables the compose screens show.
 */
object AppIcons {
    val popUpIcon = R.drawable.ic_popup_info
    val ageRestriction = R.drawable.ic_notification_18
    val radio = R.drawable.ic_check
}
