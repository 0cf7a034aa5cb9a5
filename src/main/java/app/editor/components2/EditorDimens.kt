package app.editor.components2

import androidx.compose.ui.unit.dp

/**
 * Sizes of the video editor's screen and of its segment rows.
 */
object EditorDimens {
    val horizontalPadding = 20.dp
}

object SegmentChooserDimens {
    val itemSize = 60.dp
    val itemSpacing = 8.dp
    val cornerRadius = 10.dp
    val borderWidth = 2.dp
}

object VideoSegmentsDimens {
    val cornerRadius = 6.dp
    val horizontalPadding = 20.dp
}
