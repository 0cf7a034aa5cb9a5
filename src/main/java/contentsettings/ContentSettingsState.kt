/*
 * Holds the content settings screen state as an immutable UiState: progress and checked flags for
 * two toggles, plus the feed pop-up flag, its options and the current title.
 */
package contentsettings

import androidx.annotation.StringRes
import app.fragment.flow.UiState
import com.evnelor.android.settings.contentsettings.FeedOption

data class ContentSettingsState(
    val isAgeRestrictedProgress : Boolean,
    val isAgeRestrictedChecked : Boolean,

    val isAutoTranslationProgress : Boolean,
    val isAutoTranslationChecked : Boolean,

    val isFeedPopUpVisible : Boolean,
    val feedOptions : List<FeedOption>,
    @StringRes val currentFeedOptionTitleRes: Int
) : UiState
