/*
 * Shows a full-screen status page whose content depends on fromCheckEmail: either a confirmation
 * that an email was sent, or an error message with tappable links. EvlaRenScreen passes all its
 * arguments unchanged to EvlaRenScreenContent. That function stacks a toolbar, a centered status
 * block built by CmpContentStatus and a bottom OK button. The same flag chooses the toolbar's
 * start icon, the image and strings, and the button colors; nothing is remembered between
 * recompositions.
 */
package recover

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import button.ButtonStyles
import app.compose.radio.CmpButtonMain
import com.evnelor.android.R
import images.StatusImages
import linkify.LinkifyText
import theme2.CoubTheme
import app.compose.toolbar.CmpToolbar

/**
 * Centers an image, a bold title and a secondary subtitle in a column; only the subtitle handles
 * links, and onLinkClicked defaults to a no-op so callers without links can leave it out.
 */
@Composable
internal fun CmpContentStatus(
    @DrawableRes imageRes: Int,
    title: String,
    subtitle: String,
    onLinkClicked: (String) -> Unit = {}
) {

    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = imageRes),
            contentDescription = ""
        )
        Spacer(
            modifier = Modifier.height(5.dp)
        )
        Text(
            color = CoubTheme.colors.content,
            text = title,
            textAlign = TextAlign.Center,
            style = CoubTheme.typography.font17Bold
        )

        Spacer(
            modifier = Modifier.height(5.dp)
        )
        LinkifyText(
            color = CoubTheme.colors.contentSecondary,
            text = subtitle,
            style = CoubTheme.typography.font15Medium,
            textAlign = TextAlign.Center,
            onLinkClicked = onLinkClicked,
        )
    }
}

@Composable
fun EvlaRenScreen(
    fromCheckEmail: Boolean,
    onLinkClicked: (String) -> Unit,
    onNavigationBack: () -> Unit,
    onNavigationClose: () -> Unit,
    onPositiveClicked: () -> Unit
) {

    EvlaRenScreenContent(
        fromCheckEmail = fromCheckEmail,
        onLinkClicked = onLinkClicked,
        onNavigationBack = onNavigationBack,
        onNavigationClose = onNavigationClose,
        onPositiveClicked = onPositiveClicked
    )
}

@Composable
fun EvlaRenScreenContent(
    fromCheckEmail: Boolean,
    onLinkClicked: (String) -> Unit,
    onNavigationBack: () -> Unit,
    onNavigationClose: () -> Unit,
    onPositiveClicked: () -> Unit
) {

    Column(
        modifier = Modifier.fillMaxSize()
    ) {

        // When fromCheckEmail is true no start icon is passed, yet onStartClick is still wired to
        // onNavigationBack.
        CmpToolbar(
            title = R.string.password_hint,
            startIcon = if (fromCheckEmail) null else R.drawable.ic_new_back,
            endIcon = R.drawable.ic_new_close_no_bkgrnd,
            onStartClick = onNavigationBack,
            onEndClick = onNavigationClose
        )

        // weight(1.0f) gives this box all the height the toolbar and button leave over, which
        // keeps the status block vertically centered and the button at the bottom.
        Box(modifier = Modifier.weight(1.0f).padding(horizontal = 20.dp), contentAlignment = Alignment.Center) {

            when {
                // This branch passes no onLinkClicked, so links in the confirmation subtitle reach
                // only the default no-op.
                fromCheckEmail -> CmpContentStatus(
                    imageRes = StatusImages.emailSent,
                    title = stringResource(id = R.string.check_email_title),
                    subtitle = stringResource(id = R.string.check_email_description)
                )
                else -> CmpContentStatus(
                    imageRes = StatusImages.error,
                    title = stringResource(id = R.string.phone_sign_in_title),
                    subtitle = stringResource(
                        R.string.check_email_error,
                        stringResource(id = R.string.report_a_problem_email_address)
                    ),
                    onLinkClicked = onLinkClicked
                )
            }
        }

        // isSystemInDarkTheme matters only when fromCheckEmail is true: dark theme gives
        // primaryDark and light theme gives primaryLight, while fromCheckEmail false gives
        // secondary in either theme.
        val buttonState = when {
            isSystemInDarkTheme() && fromCheckEmail -> ButtonStyles.primaryDark
            !isSystemInDarkTheme() && fromCheckEmail -> ButtonStyles.primaryLight
            else -> ButtonStyles.secondary
        }

        Box(modifier = Modifier.padding(horizontal = 20.dp, vertical = 10.dp)) {
            CmpButtonMain(text = stringResource(id = R.string.btn_ok), onClick = onPositiveClicked, colors = buttonState)
        }
    }
}
