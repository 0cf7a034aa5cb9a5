/*
 * Shows an age-confirmation bottom sheet built on CmpPopUpBase, with an icon, a centred title and
 * description, and an accept button that calls onClickAccept. The sheet state comes from the
 * caller or from a default. That default starts hidden, has no half-expanded stop and passes every
 * value change to NeverHiddenStatePredicate. The popup asks CmpPopUpBase not to be dismissible.
 */
package app.popup

import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.radio.CmpButtonMain
import app.icons.AppIcons
import app.resources2.StringResources
import theme2.CoubTheme

/**
 * The default state is remembered per call site, so it survives recomposition. A caller that
 * supplies its own sheetState also brings its own change predicate and half-expanded setting.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CmpPopUpAge(
    sheetState: ModalBottomSheetState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        confirmValueChange = NeverHiddenStatePredicate,
        skipHalfExpanded = true,
    ),
    onClickAccept: () -> Unit,
    visible: Boolean = true,
) {
    CmpPopUpBase(
        modalState = sheetState,
        backgroundColor = if (isSystemInDarkTheme())
            CoubTheme.colors.background
        else
            CoubTheme.colors.surface,
        isDismissible = false,
    ) {
        // When visible is false, the sheet body emits nothing, but CmpPopUpBase is still called
        // with the same state and colour.
        if (visible) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Image(
                    painter = painterResource(AppIcons.ageRestriction),
                    contentDescription = ""
                )
                Spacer(modifier = Modifier.height(20.dp))
                Text(
                    text = stringResource(StringResources.age_confirmation_title),
                    color = CoubTheme.colors.content,
                    textAlign = TextAlign.Center,
                    style = CoubTheme.typography.font17Bold
                )
                Spacer(modifier = Modifier.height(5.dp))
                Text(
                    text = stringResource(StringResources.age_confirmation_description),
                    color = CoubTheme.colors.contentSecondary,
                    textAlign = TextAlign.Center,
                    style = CoubTheme.typography.font15Medium
                )
                Spacer(modifier = Modifier.height(40.dp))
                // The button text comes from a string resource, and each click runs onClickAccept.
                // Nothing in this popup changes sheetState itself.
                CmpButtonMain(
                    text = stringResource(StringResources.age_confirmation_button),
                    onClick = { onClickAccept() }
                )
            }
        }
    }
}
