/*
 * Holds two shared composable lambdas with an AnimatedVisibilityScope receiver, so they can be
 * passed as AnimatedVisibility content. One draws a white pause icon and the other a white play
 * icon.
 */
package app.editor.components2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

object VideoPlayerSingletons {
    val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
        val modifier = Modifier.size(40.dp)
        Icon(
            painter = painterResource(EditorIcons.ic_pause_outline_unscaled),
            contentDescription = "",
            modifier = modifier,
            tint = Color.White,
        )
    }

    val lambda2: @Composable AnimatedVisibilityScope.() -> Unit = {
        val modifier = Modifier.size(55.dp)
        Icon(
            painter = painterResource(EditorIcons.ic_play_outlined),
            contentDescription = "",
            modifier = modifier,
            tint = Color.White,
        )
    }
}
