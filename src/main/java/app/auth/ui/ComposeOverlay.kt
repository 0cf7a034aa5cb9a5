/*
 * Renders a themed phone sign-in popup in a bottom sheet, driven by the presenter's loadingState
 * flag. The sheet starts hidden. When the flag is true, an effect shows the sheet and clears the
 * flag. Dismissing hides the sheet on a coroutine. The positive button calls onOpenSettings first
 * and then hides the sheet the same way.
 */
package app.auth.ui

import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import app.popup.CmpPopUpInfo
import app.icons.AppIcons
import auth2.SocialAuthPresenter
import com.evnelor.android.R
import kotlinx.coroutines.launch
import theme2.CoubTheme

@Composable
fun ComposeOverlay(
    presenter: SocialAuthPresenter,
    onOpenSettings: () -> Unit,
) {
    CoubTheme {
        val scope = rememberCoroutineScope()
        // skipHalfExpanded makes show() go straight to fully expanded.
        val modalState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            skipHalfExpanded = true
        )
        val email = stringResource(R.string.report_a_problem_email_address)

        CmpPopUpInfo(
            bottomSheetState = modalState,
            icon = AppIcons.popUpIcon,
            title = stringResource(R.string.phone_sign_in_title),
            text = stringResource(R.string.phone_sign_in_description, email),
            onDismissRequest = {
                scope.launch {
                    // hide() suspends, so it runs in a coroutine from the remembered scope.
                    modalState.hide()
                }
            },
            onPositiveButtonClicked = {
                onOpenSettings()
                scope.launch {
                    modalState.hide()
                }
            }
        )

        // Shows the sheet when the presenter requests it, then resets the request
        val showRequested = presenter.loadingState.value
        LaunchedEffect(showRequested) {
            if (showRequested && !modalState.isVisible) {
                modalState.show()
                // Resetting the request to false means the next true is a new key value for
                // LaunchedEffect, restarting it.
                presenter.loadingState.value = false
            }
        }
    }
}
