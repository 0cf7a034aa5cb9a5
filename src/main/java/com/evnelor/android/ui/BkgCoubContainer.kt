/*
 * Shows a looping, muted video over a preview image and sizes both to fill the view while keeping
 * the video's aspect ratio. `coubPlayer` and `dataSourceFactory` must be assigned before any other
 * method runs, since every method and the image callbacks use the player. `playCoub` loads the
 * preview into the overlay, starts the video on the texture and records the media size that
 * `onLayout` uses to scale both children. `loadPreviewImage` and `setEmptyCover` reset that size
 * to zero, so both children then fill the view exactly.
 */
package com.evnelor.android.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.TextureView
import android.view.View
import android.widget.ImageView
import app.base.BkgCoubContainerBase
import app.evnelor.attachFirstFrameListener
import app.resources2.ImageLoader
import app.ui.isPlaying
import app.ui.makeVisible
import app.ui.setGone
import com.evnelor.core.model.CoubVO
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.DataSource

class BkgCoubContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : BkgCoubContainerBase(context, attributeSet, defStyle) {

    /**
     * Lateinit, so any method called before this is assigned throws.
     */
    lateinit var coubPlayer: SimpleExoPlayer
    lateinit var dataSourceFactory: DataSource.Factory
    private val videoTexture = TextureView(context).also { addView(it) }
    val videoOverlay = ImageView(context).also { addView(it) }

    /**
     * Set by `setEmptyCover` and cleared whenever a preview image finishes loading.
     */
    private var emptyCover = false

    /**
     * Zero means no known media size, and `onLayout` then stretches both children to the view's
     * own bounds.
     */
    private var mediaWidth = 0
    private var mediaHeight = 0

    /**
     * True from `startPlayback` until the first-frame listener hides the overlay.
     */
    private var awaitingPlayback = false

    fun loadPreviewImage(
        previewUrl: String?,
        fallbackResource: Int,
        onLoaded: (() -> Unit)? = null
    ) {
        // The player is stopped and emptied, so only the still image shows after this call.
        coubPlayer.stop()
        coubPlayer.clearMediaItems()
        mediaWidth = 0
        mediaHeight = 0
        makeVisible(videoOverlay)
        setGone(videoTexture)
        ImageLoader.builder(context)
            .setUrl(previewUrl)
            .setPlaceholderResId(fallbackResource)
            .setCallback {
                emptyCover = false
                onLoaded?.invoke()
            }
            .into(videoOverlay)
    }

    fun playCoub(coubVO: CoubVO, fallbackResource: Int, onLoaded: (() -> Unit)? = null) {
        ImageLoader.builder(context)
            .setUrl(coubVO.previewUrl)
            .setPlaceholderResId(fallbackResource)
            .setCallback {
                emptyCover = false
                // A preview that finishes loading after the video has started stays hidden, so it
                // does not cover the playing video.
                if (coubPlayer.isPlaying().not()) {
                    makeVisible(videoOverlay)
                }
                onLoaded?.invoke()
            }
            .into(videoOverlay)
        val source = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(Uri.parse(coubVO.mediaInfo.videoUrl)))
        // Playback is muted and loops the clip indefinitely.
        coubPlayer.setVolume(0f)
        coubPlayer.repeatMode = Player.REPEAT_MODE_ALL
        coubPlayer.setMediaSource(source)
        coubPlayer.prepare()
        makeVisible(videoTexture)
        coubPlayer.setVideoTextureView(videoTexture)
        startPlayback()
        // The size is read from the first two entries of `med`, taken as width then height; it
        // only takes effect on the next layout pass.
        mediaWidth = coubVO.dimensions.med[0]
        mediaHeight = coubVO.dimensions.med[1]
    }

    fun setEmptyCover(imageRes: Int) {
        // Zeroing the size makes the next layout fit the cover image to the view.
        emptyCover = true
        mediaWidth = 0
        mediaHeight = 0
        videoOverlay.setImageResource(imageRes)
    }

    fun startPlayback() {
        awaitingPlayback = true
        // The overlay is hidden on the first rendered frame, so the preview stays up until video
        // is actually on screen.
        coubPlayer.attachFirstFrameListener {
            if (awaitingPlayback || videoOverlay.visibility == View.VISIBLE) {
                setGone(videoOverlay)
                awaitingPlayback = false
            }
        }
        coubPlayer.playWhenReady = true
    }

    fun releasePlayer() {
        coubPlayer.stop()
        // Detaching the texture lets the player be reused or released without drawing into this
        // view.
        coubPlayer.setVideoTextureView(null)
    }

    public override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // Height is fitted first, and width is fitted instead if the result is too narrow; for
        // example, 640x360 media in a 1080x1080 view gives 1920x1080 at offset -420, so the sides
        // are cropped.
        if (mediaWidth != 0 && mediaHeight != 0) {
            // Scale the media to fill the view while keeping its aspect ratio, centered horizontally
            var coubProjectedWidth = mediaWidth * height / mediaHeight
            var coubProjectedHeight = height
            // For example, 360x640 media in a 1080x1080 view gives width 607, so the code uses
            // 1080x1920 instead; the top edge stays at 0 and the extra height extends below the
            // view.
            if (coubProjectedWidth < width) {
                coubProjectedWidth = width
                coubProjectedHeight = mediaHeight * width / mediaWidth
            }
            val horizontalOffset = (width - coubProjectedWidth) / 2
            videoOverlay.measure(
                View.MeasureSpec.makeMeasureSpec(
                    coubProjectedWidth,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(coubProjectedHeight, View.MeasureSpec.EXACTLY)
            )
            videoOverlay.layout(
                horizontalOffset,
                0,
                horizontalOffset + coubProjectedWidth,
                coubProjectedHeight
            )

            videoTexture.measure(
                View.MeasureSpec.makeMeasureSpec(
                    coubProjectedWidth,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(coubProjectedHeight, View.MeasureSpec.EXACTLY)
            )
            videoTexture.layout(
                horizontalOffset,
                0,
                horizontalOffset + coubProjectedWidth,
                coubProjectedHeight
            )
            videoTexture.invalidate()
        } else {
            videoOverlay.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            videoOverlay.layout(0, 0, width, height)
            videoTexture.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
            )
            videoTexture.layout(0, 0, width, height)
            videoTexture.invalidate()
        }
    }
}
