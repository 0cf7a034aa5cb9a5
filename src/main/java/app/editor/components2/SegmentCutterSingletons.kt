/*
 * Holds composable content lambdas in one object, so each is created once and shared by whatever
 * references it.
 */
package app.editor.components2

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object SegmentCutterSingletons {
    val lambda1: @Composable () -> Unit = {}

    val lambda2: @Composable () -> Unit = {}

    val lambda3: @Composable () -> Unit = {}

    val lambda4: @Composable () -> Unit = {}

    /**
     * Draws the ic_jump_to_next icon at 16 dp in white; the null content description marks it as
     * decorative for accessibility services.
     */
    val lambda5: @Composable () -> Unit = {
        Icon(
            painter = painterResource(EditorIcons.ic_jump_to_next),
            contentDescription = null,
            modifier = Modifier.size(16.dp),
            tint = Color.White,
        )
    }
}
