/*
 * Holds one shared composable that draws the video selection icon in white, at the Icon's default
 * size because no modifier is given.
 */
package app.editor.components2

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource

object VideoEditorControlsSingletons {
    val lambda1: @Composable () -> Unit = {
        Icon(
            painter = painterResource(EditorIcons.ic_video_video_selection),
            tint = Color.White,
            contentDescription = "",
        )
    }
}
