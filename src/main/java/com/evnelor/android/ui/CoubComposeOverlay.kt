package com.evnelor.android.ui

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import app.popup.CmpPopUpAge
import com.evnelor.android.mvp.presenter.MainPresenter
import kotlinx.coroutines.delay
import theme2.CoubTheme

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CoubComposeOverlay(presenter: MainPresenter) {
    CoubTheme {
        val isSheetShowing = presenter.isLoading
        // The sheet takes each value it is moved to, but refuses to hide while the age is unconfirmed
        // (the user can't dismiss it; it hides once confirming lowers isLoading).
        val sheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            confirmValueChange = { it != ModalBottomSheetValue.Hidden || !presenter.isLoading },
            skipHalfExpanded = true
        )
        CmpPopUpAge(sheetState, { presenter.updateAgeConfirmation() }, isSheetShowing)
        // Show the sheet after a short delay, hide it at once.
        LaunchedEffect(isSheetShowing) {
            if (isSheetShowing && !sheetState.isVisible) {
                delay(1000L)
                sheetState.show()
            } else if (!isSheetShowing && sheetState.isVisible) {
                sheetState.hide()
            }
        }
    }
}
