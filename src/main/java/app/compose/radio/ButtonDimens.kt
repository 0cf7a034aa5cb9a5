package app.compose.radio

import androidx.compose.ui.unit.dp

/**
 * The sizes of the compose buttons.
 */
object ButtonDimens {
    val height = 48.dp
    val horizontalPadding = 16.dp
    val cornerRadius = 12.dp
}
