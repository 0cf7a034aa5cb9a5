/*
 * Lays a row of video frames across a width given in dp, loading each frame through the caller's
 * Coil ImageLoader with a memory key tied to the edit.
 */
package app.editor.components2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.ImageLoader
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import kotlin.math.max

/**
 * A strip of frames of the video at [sourcePath], one 40 dp frame every stretch of
 * [originDuration], over [width] dp.
 */
@Composable
fun VideoFrameTimelineContent(
    imageLoader: ImageLoader,
    sourcePath: String,
    width: Float,
    originDuration: Long,
    color: Long,
    editUUID: String,
    isFadeIn: Boolean,
    contentPadding: PaddingValues = PaddingValues(),
) {
    // Truncated to whole 40 dp slots but never below one. A width of 130 gives 3 frames, each
    // 130/3 ≈ 43.3 dp wide, and a width of 20 gives one frame 20 dp wide.
    val frameCount = max(1, (width / 40f).toInt())
    Row(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
        // Frame i is taken at originDuration * i / frameCount ms, so 9000 ms and 3 frames give 0,
        // 3000 and 6000, and the last frame never reaches the end. The memory key uses editUUID
        // and index but not the path, so a new path under the same UUID can show cached frames.
        repeat(frameCount) { index ->
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(sourcePath)
                    .videoFrameMillis(originDuration * index / frameCount)
                    .memoryCacheKey("$editUUID-$index")
                    .crossfade(isFadeIn)
                    .build(),
                contentDescription = null,
                imageLoader = imageLoader,
                contentScale = ContentScale.Crop,
                modifier = Modifier.width((width / frameCount).dp).fillMaxHeight()
            )
        }
    }
}
