/*
 * Shows an ExoPlayer video inside a Compose box sized to the crop rectangle of the current
 * orientation, with an optional preview frame and a play or progress overlay drawn on top. One
 * player is remembered per composition and gets new media whenever the selected source key
 * changes, while a coroutine reports item index and position to the caller as long as playback is
 * on. A lifecycle observer pauses the player on pause and restores it on resume. Seek requests
 * arrive as seekPosition and are acknowledged through onSeekConsumed. The video is zoomed by
 * scaling a graphics layer with ratios from CropCalculator, and VideoPlayerView binds the player
 * to a TextureView and releases it on disposal.
 */
package com.evnelor.android.editor.presentation.editor.components

import android.graphics.Rect
import android.view.TextureView
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.request.videoFrameMillis
import com.evnelor.android.editor.R
import com.evnelor.android.editor.presentation.editor.Frame
import com.evnelor.android.editor.presentation.editor.VideoEditorUiState
import crop.CropCalculator
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SeekParameters
import com.google.android.exoplayer2.video.VideoSize
import logging.Logger
import color.parseColor
import androidx.compose.material.CircularProgressIndicator
import rect.viewHeight
import rect.viewWidth

/**
 * VideoPlayer component
 *
 * Implementation details:
 * - use TextureView inside of AndroidView
 * - set video size after changing crop mode to fit player view
 * - run playback events callback every PLAYBACK_UPDATE_EVERY_MILLIS
 * - zoom video by scaling the graphics layer
 */

private const val PLAYBACK_UPDATE_EVERY_MILLIS = 10L

/**
 * A negative seekPosition, the default -1, means no seek is pending; any non-negative value is
 * acted on and acknowledged through onSeekConsumed.
 */
@Composable
fun BoxWithConstraintsScope.VideoPlayer(
    uiState: State<VideoEditorUiState>,
    onPlaybackUpdate: (Int, Long) -> Unit,
    onSeekConsumed: () -> Unit,
    onTap: () -> Unit,
    onDoubleTap: () -> Unit,
    seekPosition: Long = -1L
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    val state = uiState.value

    val scope = rememberCoroutineScope()

    // Starts at 1 to 1 so the scale computation has a non-zero size before the listener reports
    // the real video dimensions.
    var videoSize by remember {
        mutableStateOf(1 to 1)
    }

    // Remembered without keys, so one player lives for this composition; the listener writes
    // videoSize, which changes the remember key of the scale ratios and recomputes them.
    val player = remember {
        ExoPlayer
            .Builder(context)
            .build()
            .apply {
                addListener(object : Player.Listener {
                    override fun onVideoSizeChanged(size: VideoSize) {
                        val width = size.width
                        val height = size.height
                        Logger.tag("playerView").d("onVideoSizeChanged: width=$width, height=$height")
                        videoSize = width to height
                    }
                })
            }
    }

    // region prepare media
    val selectedMedia = state.mediaSourceData ?: state.originalMediaSourceData
    // Keyed on the source key, so a new key or a switch between edited and original data
    // re-prepares the player; a null source does nothing. EXACT seek parameters make seeks land on
    // the requested position rather than a nearby keyframe, and a pending seek is applied right
    // after prepare.
    LaunchedEffect(selectedMedia?.key) {
        selectedMedia?.mediaSource?.let {
            player.setMediaSource(it)
            player.prepare()
            player.setSeekParameters(SeekParameters.EXACT)

            if (seekPosition >= 0L) {
                player.seekTo(seekPosition)
                onSeekConsumed.invoke()
            }
        }
    }
    // endregion

    // region playback updates
    val isPlaying = state.play
    // Restarted whenever play flips; the old loop is cancelled, and when play is false the new one
    // reports one final position and exits. At 10 ms per tick that is about 100 reports per second
    // while playing.
    LaunchedEffect(isPlaying) {
        // report the position at least once, then keep reporting while playing
        while (true) {
            onPlaybackUpdate.invoke(player.currentMediaItemIndex, player.currentPosition)
            if (!isPlaying) break
            delay(PLAYBACK_UPDATE_EVERY_MILLIS)
        }
    }
    // endregion

    // region playback pause/resume
    val lifecycleOwner = LocalLifecycleOwner.current

    DisposableEffect(key1 = lifecycleOwner) {

        val observer = object : DefaultLifecycleObserver {

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)

                // Only playWhenReady changes here, not the UI state, so onResume can restore
                // playback from uiState.value.play, read at resume time.
                player.playWhenReady = false
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

                if(!player.isPlaying) {
                    player.playWhenReady = uiState.value.play
                }
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }
    // endregion

    var videoIsSeeking by remember { mutableStateOf(false) }
    var videoSeekingOverlay by remember { mutableStateOf(false) }

    // seek logic
    if (seekPosition >= 0L && player.currentPosition == seekPosition) {
        // Runs during composition on each recomposition while a seek is pending; if the player
        // already sits at the target, the request is acknowledged without seeking again.
        onSeekConsumed.invoke()
    }
    else if (seekPosition >= 0L) {

        // seek player to the requested position
        player.seekTo(seekPosition)

        // Only a seek to 0 is acknowledged here; any other target stays pending and is sought
        // again on each recomposition until the player reports that position or the media effect
        // consumes it.
        if(seekPosition == 0L) {
            onSeekConsumed.invoke()
            videoIsSeeking = true

            // hide the seek overlay after a short delay
            SideEffect {
                // Launched after the composition commits; after 300 ms both flags are cleared,
                // which hides the progress indicator.
                scope.launch {
                    delay((300).toLong())
                    videoIsSeeking = false
                    videoSeekingOverlay = false
                }
            }
        }
    }

    // region player view
    val cropMode = state.orientation
    // cropRect corresponds to frame of video that will be shown after applying crop mode
    val cropRect = remember(cropMode) {
        // Pixel size comes from the box's max constraints, but the result is remembered by
        // cropMode only, so it is recomputed when the mode changes and not when the constraints
        // do.
        cropMode.calculate(
            with(density) { maxWidth.toPx() }.roundToInt(),
            with(density) { maxHeight.toPx() }.roundToInt()
        )
    }
    val cropRectWidth = cropRect.viewWidth()
    val cropRectHeight = cropRect.viewHeight()
    // Built from the crop rectangle and the mode's aspect ratio, and used for both the video and
    // the ghost frame.
    val cropCalculator = remember(cropMode) {
        CropCalculator(cropRectWidth, cropRectHeight, cropMode.aspectRatio())
    }

    // Set on every recomposition so the player follows state.play; volume is editSettingsValue
    // when segment sound is on, otherwise 0, which mutes it.
    player.playWhenReady = isPlaying
    player.volume = if (state.isSegmentSoundOn) state.editSettingsValue else 0F

    Box(
        modifier = with(density) { Modifier.size(cropRectWidth.toDp(), cropRectHeight.toDp()) }
            .align(Alignment.Center)
            .clipToBounds()
            .pointerInput(Unit) {
                // A double tap sets videoSeekingOverlay, but the spinner shows only while
                // videoIsSeeking is also true, which the seek-to-0 path sets.
                detectTapGestures(
                    onDoubleTap = {
                        videoSeekingOverlay = true
                        onDoubleTap.invoke()
                    },
                    onTap = {
                        onTap.invoke()
                    }
                )
            }
    ) {
        // The calculator fills rect with the size the video should occupy, and dividing by the
        // crop rectangle gives the layer scale. If it yields 1500x500 for a 1000x500 crop
        // rectangle, scaleX is 1.5 and scaleY 1.0, and clipToBounds trims the overflow.
        val (videoScaleX, videoScaleY) = remember(cropMode, videoSize) {
            val rect = Rect()
            cropCalculator.calculate(videoSize.first, videoSize.second, rect)
            val (videoWidth, videoHeight) = rect.width() to rect.height()
            videoWidth.toFloat() / cropRectWidth to videoHeight.toFloat() / cropRectHeight
        }

        val playerViewModifier = Modifier
            .fillMaxSize()
            .graphicsLayer {
                scaleX = videoScaleX
                scaleY = videoScaleY
            }

        VideoPlayerView(modifier = playerViewModifier, player = player)
        // endregion

        // region ghost frame
        state.preview?.let { frame ->
            val frameSize = frame.size
            // Only ghost frames are checked for scaling; any other frame is always drawn with Fit.
            val isGhostFrame = frame is Frame.GhostFrame
            // a ghost frame whose cropped size differs from the player view gets cropped
            val isScaled = remember(cropMode, frameSize, isGhostFrame) {
                if (isGhostFrame) {
                    val rect = Rect()
                    cropCalculator.calculate(frameSize.first, frameSize.second, rect)
                    val (frameWidth, frameHeight) = rect.width() to rect.height()
                    // If the calculated frame rect equals the crop rectangle, say 1000x500 against
                    // 1000x500, both ratios are 1 and the frame uses Fit; any difference switches
                    // it to Crop.
                    frameWidth.toFloat() / cropRectWidth != 1F || frameHeight.toFloat() / cropRectHeight != 1F
                } else {
                    false
                }
            }

            // videoFrameMillis asks Coil to decode the frame at 1000 ms when the model is a video;
            // alpha comes from the frame itself.
            AsyncImage(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(frame.model)
                    .videoFrameMillis(1000L)
                    .build(),
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = if (isScaled) ContentScale.Crop else ContentScale.Fit,
                alpha = frame.alpha
            )
        }
        // endregion

        // playback overlay
        VideoPlayerOverlay(
            modifier = Modifier.align(Alignment.Center),
            showOverlay = selectedMedia != null,
            isPlaying = isPlaying,
            seekPending = videoIsSeeking && videoSeekingOverlay
        )
    }
}

@Composable
private fun VideoPlayerOverlay(
    modifier: Modifier = Modifier,
    showOverlay: Boolean,
    isPlaying: Boolean,
    seekPending: Boolean
) {
    // Nothing is drawn when no media is selected. The play icon shows only when paused and no seek
    // is pending, and the spinner only while a seek is pending, so the two never show together.
    if(showOverlay) {
        AnimatedVisibility(
            visible = !isPlaying && !seekPending,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_player_play),
                tint = "#3982F7".parseColor(),
                contentDescription = null,
                modifier = Modifier
                    .size(75.dp)
                    .padding(10.dp)
            )
        }

        AnimatedVisibility(
            visible = seekPending,
            modifier = modifier,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            CircularProgressIndicator(modifier = Modifier.size(75.dp))
        }
    }
}

@Composable
private fun VideoPlayerView(
    modifier: Modifier = Modifier,
    player: ExoPlayer
) {
    BoxWithConstraints(modifier = modifier) {
        val context = LocalContext.current

        AndroidView(
            factory = { TextureView(context).apply { layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT) } },
            update = { view ->
                if (view.tag != "exo") {
                    // The tag marks the view as bound, so although update runs again on
                    // recompositions, the player is attached to this TextureView only once.
                    player.setVideoTextureView(view)
                    view.tag = "exo"
                }
            }
        )

        DisposableEffect(Unit) {
            onDispose {
                // The player remembered in VideoPlayer is released when this view leaves
                // composition, so its lifetime ends with the view.
                player.release()
            }
        }
    }
}
