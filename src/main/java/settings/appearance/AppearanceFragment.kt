/*
 * Settings screen for theme, like icon and compact view. Each button click logs an analytics event
 * where applicable and writes the choice to preferences; three preference streams, observed on the
 * main thread, then mark the matching button as activated. The current values are also applied
 * once directly after subscribing, and subscriptions are cleared when the view is destroyed.
 */
package settings.appearance

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatDelegate

import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import app.resources2.PlayerControls

import by.kirich1409.viewbindingdelegate.viewBinding

import com.evnelor.android.R
import app.ui.binding.ViewSettingsBinding
import com.evnelor.core.model.LikeIcon

import javax.inject.Inject

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

class AppearanceFragment :
  BaseSettingsFragment(R.layout.fragment_appearance) {

    private val viewBinding: ViewSettingsBinding by viewBinding(ViewSettingsBinding::bind)

    private val disposables = CompositeDisposable()

    @Inject lateinit var preferences: PlayerControls

    override fun onDestroyView() {
        // Cleared before super so no preference update reaches the binding once the view is gone;
        // clear, unlike dispose, leaves the container usable when the view is created again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.run {
            toolbar.setOnNavigateBack { requireActivity().finish() }
            systemThemeButton.setOnClickListener { setTheme(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) }
            lightThemeButton.setOnClickListener { setTheme(AppCompatDelegate.MODE_NIGHT_NO) }
            darkThemeButton.setOnClickListener { setTheme(AppCompatDelegate.MODE_NIGHT_YES) }
            heartButton.setOnClickListener { setLikeIcon(LikeIcon.HEART.ordinal) }
            hornsButton.setOnClickListener { setLikeIcon(LikeIcon.HORNS.ordinal) }
            compactViewButton.setOnClickListener { setCompactView(true) }
            fullViewButton.setOnClickListener { setCompactView(false) }
        }

        // secondSection drives the theme buttons, firstSection the like-icon buttons and
        // thirdSection the view-mode buttons.
        disposables.add(
          preferences.secondSection
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateThemeButtons)
        )
        disposables.add(
          preferences.firstSection
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateLikeIconButtons)
        )
        disposables.add(
          preferences.thirdSection
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateViewModeButtons)
        )

        // Applies count, index and isEnabled directly so the buttons reflect the stored values
        // without waiting for a stream emission.
        updateThemeButtons(preferences.count)
        updateLikeIconButtons(preferences.index)
        updateViewModeButtons(preferences.isEnabled)
    }

    /**
     * Any mode other than the three handled ones logs the event without a theme parameter but is
     * still stored and applied.
     */
    private fun setTheme(webSettings: Int) {
        Analytics.logEvent("settings_theme_changed", buildEventParams {
            when (webSettings) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> {
                    putString("theme", "system")
                }
                AppCompatDelegate.MODE_NIGHT_NO -> {
                    putString("theme", "light")
                }
                AppCompatDelegate.MODE_NIGHT_YES -> {
                    putString("theme", "dark")
                }
            }
        })

        preferences.setDisplayMode(webSettings)
        // Applied after storing; setDefaultNightMode may recreate running activities to take the
        // new mode.
        AppCompatDelegate.setDefaultNightMode(webSettings)
    }

    /**
     * The like icon is stored as the LikeIcon ordinal, which updateLikeIconButtons maps back to a
     * button.
     */
    private fun setLikeIcon(likeIcon: Int) {
        Analytics.logEvent("settings_like_icon_changed", buildEventParams {
            when (likeIcon) {
                LikeIcon.HEART.ordinal -> putString("like_icon", "heart")
                LikeIcon.HORNS.ordinal -> putString("like_icon", "horns")
            }
        })

        preferences.setSelectedIndex(likeIcon)
    }

    /**
     * Unlike the other settings, view mode changes are not logged to analytics.
     */
    private fun setCompactView(state: Boolean) {
        preferences.setSelected(state)
    }

    private fun View.setActivatedState(activated: Boolean) {
        isActivated = activated
    }

    /**
     * Exactly one of the two buttons is activated, and the description text follows the same flag.
     */
    private fun updateViewModeButtons(isCompactMode: Boolean) {
        viewBinding.run {
            compactViewButton.setActivatedState(isCompactMode)
            fullViewButton.setActivatedState(!isCompactMode)

            coubViewDescription.setText(
                if (isCompactMode) {
                    R.string.coub_view_compact_description
                } else {
                    R.string.coub_view_full_description
                }
            )
        }
    }

    private fun updateLikeIconButtons(likeIconValue: Int) {
        viewBinding.run {
            // An unknown value returns from the whole function, since run is inline, leaving both
            // buttons as they were.
            val selectedButton = when (likeIconValue) {
                LikeIcon.HEART.ordinal -> heartButton
                LikeIcon.HORNS.ordinal -> hornsButton
                else -> return
            }

            listOf(heartButton, hornsButton)
              .forEach { it.setActivatedState(it == selectedButton) }
        }
    }

    private fun updateThemeButtons(darkMode: Int) {
        viewBinding.run {
            // E.g. MODE_NIGHT_YES activates darkThemeButton and deactivates the light and system
            // buttons; any other value leaves all three unchanged.
            val selectedButton = when (darkMode) {
                AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM -> systemThemeButton
                AppCompatDelegate.MODE_NIGHT_NO -> lightThemeButton
                AppCompatDelegate.MODE_NIGHT_YES -> darkThemeButton
                else -> return
            }
            listOf(darkThemeButton, lightThemeButton, systemThemeButton)
              .forEach { it.setActivatedState(it == selectedButton) }
        }
    }
}
