/*
 * Lays out a centred column inside CmpPopUpBase: the icon, the title in the main content colour
 * and bold 17 font, the text in the secondary colour and medium 15 font, then the single main
 * button. Fixed gaps of 20, 5 and 40 dp separate them, so only the icon, the two strings and the
 * click handler change from caller to caller.
 */
package app.popup

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.compose.radio.CmpButtonMain
import com.evnelor.android.R
import theme2.CoubTheme

/**
 * An information sheet: icon, title, text and one button. The button calls
 * onPositiveButtonClicked; closing the sheet otherwise calls onDismissRequest.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CmpPopUpInfo(
    bottomSheetState: ModalBottomSheetState,
    @DrawableRes icon: Int,
    title: String,
    text: String,
    onDismissRequest: () -> Unit,
    onPositiveButtonClicked: () -> Unit,
) {
    CmpPopUpBase(modalState = bottomSheetState) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the icon as decorative, so accessibility services
            // skip it and read the title instead.
            Image(painter = painterResource(icon), contentDescription = null)
            Spacer(modifier = Modifier.height(20.dp))
            Text(
                text = title,
                color = CoubTheme.colors.content,
                textAlign = TextAlign.Center,
                style = CoubTheme.typography.font17Bold
            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = text,
                color = CoubTheme.colors.contentSecondary,
                textAlign = TextAlign.Center,
                style = CoubTheme.typography.font15Medium
            )
            // The 40 dp gap is the largest of the three and sets the button apart from the text
            // above it.
            Spacer(modifier = Modifier.height(40.dp))
            // The label is always the got_it string resource; callers can set only what the button
            // does, not what it says.
            CmpButtonMain(text = stringResource(R.string.got_it), onClick = onPositiveButtonClicked)
        }
    }
}
