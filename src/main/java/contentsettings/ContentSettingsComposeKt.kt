/*
 * Shows the feed-option bottom sheet for the content settings screen, driven by
 * ContentSettingsViewModel. ComposeOverlay collects the view model's state and renders
 * CmpPopUpFeedOptions inside a modal sheet. It then animates the sheet to match
 * isFeedPopUpVisible, while hides confirmed by the sheet call back into the view model.
 * CmpPopUpFeedOptions draws a title and one radio button per FeedOption, forwarding each change to
 * selectFeed.
 */
package contentsettings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.radio.CmpRadioButton
import app.popup.CmpPopUpBase
import com.evnelor.android.R
import com.evnelor.android.settings.contentsettings.ContentSettingsViewModel
import com.evnelor.android.settings.contentsettings.FeedOption
import logging.Logger
import theme2.CoubTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
internal fun ComposeOverlay(
    viewModel : ContentSettingsViewModel
) {
    // skipHalfExpanded leaves Hidden and Expanded as the only targets, so show() opens the sheet
    // fully.
    val sheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = {
            // A swipe or outside-tap hide clears isFeedPopUpVisible, so the state follows the sheet
            if (it == ModalBottomSheetValue.Hidden) {
                viewModel.updateTitleTranslations(false)
            }
            // Every change goes on: the sheet settles as hidden only once Hidden is confirmed here,
            // also when the effect below hides it.
            true
        },
        skipHalfExpanded = true,
    )

    CoubTheme {
        // The view model's current state seeds the first composition, so the sheet content renders
        // before the flow emits anything.
        val viewState = viewModel.stateFlow.collectAsState(viewModel.state)
        val viewStateValue = viewState.value
        val isPopUpShown = viewStateValue.isFeedPopUpVisible

        CmpPopUpBase(
            modalState = sheetState,
            isDismissible = true,
            content = {
                CmpPopUpFeedOptions(
                    items = viewState.value.feedOptions,
                    onChangeState = viewModel::selectFeed,
                )
            },
        )

        // Sync bottom sheet visibility with the state
        LaunchedEffect(isPopUpShown) {
            // The visibility checks skip a show or hide the sheet is already in. Because the
            // effect is keyed on the flag, flipping it mid-animation cancels the running call and
            // starts the opposite one.
            if (isPopUpShown && !sheetState.isVisible) {
                sheetState.show()
            }
            if (!isPopUpShown && sheetState.isVisible) {
                sheetState.hide()
            }
        }
    }
}

@Composable
fun CmpPopUpFeedOptions(
    items: List<FeedOption>,
    onChangeState: (Int) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.feed_option_popup_title),
            color = CoubTheme.colors.content,
            textAlign = TextAlign.Center,
            style = CoubTheme.typography.font17Bold,
        )

        Spacer(modifier = Modifier.height(20.dp))

        // Runs on every recomposition of this Column, so the log counts how often the options list
        // is redrawn.
        Logger.log("CMP recompose feed options")

        // Adds one radio button plus a 10 dp gap per option, in list order; an empty list leaves
        // only the title and spacer.
        items.forEach {
            // Every button gets the same onChangeState; which Int it receives is decided inside
            // CmpRadioButton.
            CmpRadioButton(
                checked = it.isSelected,
                onChangeState = onChangeState,
                titleRes = it.titleRes,
                iconRes = it.iconRes,
                enabled = it.isEnabled,
            )

            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
