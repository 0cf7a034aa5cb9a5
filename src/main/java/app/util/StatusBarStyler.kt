package app.util

import android.view.Window
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.FragmentActivity
import app.resources2.BoolResources
import app.ui.getThemeColor

/**
 * Applies status bar and navigation bar color configuration.
 */
object StatusBarStyler {

    /**
     * Set status bar and navigation bar colors on activity window.
     * @param statusBarColor color for status bar
     * @param navigationBarColor color for navigation bar
     * @param lightStatusBar true if status bar icons should be dark
     * @param lightNavigationBar true if navigation bar icons should be dark
     */
    @JvmStatic
    fun applyStatusBarColors(
        activity: FragmentActivity,
        statusBarColor: Int = activity.getThemeColor(android.R.attr.statusBarColor),
        navigationBarColor: Int = activity.getThemeColor(android.R.attr.navigationBarColor),
        lightStatusBar: Boolean = activity.resources.getBoolean(BoolResources.light_status_bar),
        lightNavigationBar: Boolean = activity.resources.getBoolean(BoolResources.light_status_bar),
    ) {
        val window = activity.window

        // Window bar colors take effect only when the window draws system bar backgrounds, so the
        // flag is set before the colors.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

        @Suppress("DEPRECATION")
        window.statusBarColor = statusBarColor

        @Suppress("DEPRECATION")
        window.navigationBarColor = navigationBarColor

        // The compat controller applies light-bar icon appearance consistently across API levels.
        val ctrl = WindowInsetsControllerCompat(window, window.decorView)
        ctrl.isAppearanceLightStatusBars = lightStatusBar
        ctrl.isAppearanceLightNavigationBars = lightNavigationBar

    }

    /**
     * Same result as applyStatusBarColors with every default filled in. Java callers cannot use
     * Kotlin default arguments, so this gives them a no-argument form.
     */
    @JvmStatic
    fun applyThemeBars(activity: FragmentActivity) {
        applyStatusBarColors(
            activity,
            statusBarColor = activity.getThemeColor(android.R.attr.statusBarColor),
            navigationBarColor = activity.getThemeColor(android.R.attr.navigationBarColor),
            lightStatusBar = activity.resources.getBoolean(BoolResources.light_status_bar),
            lightNavigationBar = activity.resources.getBoolean(BoolResources.light_status_bar)
        )
    }

    /**
     * Apply navigation bar color only.
     */
    fun applyNavigationBarColor(
        window: android.view.Window,
        color: Int,
    ) {
        // The flag is required for the color to apply. Icon appearance is left unchanged here.
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        @Suppress("DEPRECATION")
        window.navigationBarColor = color
    }

}
