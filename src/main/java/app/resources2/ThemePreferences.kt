/*
 * Each setter first writes its value with apply(), which saves to disk in the background, and then
 * pushes the same value to its BehaviorSubject. Subscribers therefore see a change at once, and a
 * late subscriber still gets the latest value. The getters read SharedPreferences directly, while
 * the subjects hear only changes made through these setters.
 */
package app.resources2

import android.content.SharedPreferences
import androidx.appcompat.app.AppCompatDelegate
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

/**
 * The appearance settings kept in SharedPreferences: the night mode (count, setDisplayMode), the
 * like icon (index, setSelectedIndex) and the compact view (isEnabled, setSelected). Each section
 * emits its current value and then every change.
 */
class ThemePreferences(private val prefs: SharedPreferences) : PlayerControls {

    /**
     * These initializers run at construction and call the getters below; prefs is a constructor
     * property, so it is already set.
     */
    private val likeIcon = BehaviorSubject.createDefault(index)
    private val theme = BehaviorSubject.createDefault(count)
    private val compactView = BehaviorSubject.createDefault(isEnabled)

    /**
     * When no mode has been saved, the app follows the system's night mode.
     */
    override fun getCount(): Int = prefs.getInt(KEY_THEME, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    override fun getIndex(): Int = prefs.getInt(KEY_LIKE_ICON, 0)

    override fun isEnabled(): Boolean = prefs.getBoolean(KEY_COMPACT_VIEW, false)

    override fun setDisplayMode(displayMode: Int) {
        prefs.edit().putInt(KEY_THEME, displayMode).apply()
        theme.onNext(displayMode)
    }

    override fun setSelectedIndex(position: Int) {
        prefs.edit().putInt(KEY_LIKE_ICON, position).apply()
        likeIcon.onNext(position)
    }

    override fun setSelected(selected: Boolean) {
        prefs.edit().putBoolean(KEY_COMPACT_VIEW, selected).apply()
        compactView.onNext(selected)
    }

    /**
     * Section order: the first is the like icon, the second the night mode, the third the compact
     * view.
     */
    override fun getFirstSection(): Observable<Int> = likeIcon

    override fun getSecondSection(): Observable<Int> = theme

    override fun getThirdSection(): Observable<Boolean> = compactView

    private companion object {
        const val KEY_THEME = "appearance_theme"
        const val KEY_LIKE_ICON = "appearance_like_icon"
        const val KEY_COMPACT_VIEW = "appearance_compact_view"
    }
}
