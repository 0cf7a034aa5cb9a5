/*
 * Draws a video timeline as a strip of square thumbnail views whose total width follows the
 * duration. setDurationInternal sets contentWidth and creates two ImageViews per slot, and
 * loadFile then extracts frames on the Rx single thread and shows them on the main thread as they
 * arrive. Frames are kept in frameBitmaps in arrival order: zoomToMax shows every view, while
 * resetZoom shows only the first half of the views with the even-indexed frames. The first frame
 * fills all views as a placeholder and is saved as a PNG on an IO coroutine tied to a Job that
 * lives from attach to detach.
 */
package com.evnelor.android.editor.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.evnelor.android.R
import com.evnelor.android.editor.soundfile.SoundFile

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream

import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import com.evnelor.core.background.CoroutineContextProvider
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import timber.log.Timber

class TimelineView(context: Context, attrs: AttributeSet?, defStyle: Int) : AbstractTimeline(context, attrs, defStyle),
    CoroutineContextProvider {
    override val maximalZoom: Float
        get() = 2f
    override var maximalSegmentLength: Long = 10000L

    /**
     * Each saveThumbnail call overwrites this single cache file.
     */
    private val thumbnailPath = context.cacheDir.toString() + "/editor_thumbnail.png"
    private val frameViews = ArrayList<ImageView>()
    private val frameBitmaps = ArrayList<Bitmap>()
    private val frameRect = Rect()
    /**
     * Pixel height from layout_height, used as the width of one slot; volatile because the map in
     * extractFrames reads it on the Rx single thread.
     */
    @Volatile
    private var frameHeight: Int = 0

    private var firstFrame: Bitmap? = null

    /**
     * Created on attach and cancelled on detach; the contexts below throw if read before the first
     * attach, since job is lateinit.
     */
    private lateinit var job: Job

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override val mainContext: CoroutineContext
        get() = coroutineContext

    override val ioContext: CoroutineContext
        get() = Dispatchers.IO + job

    /**
     * Each view gets its own frame, falling back to firstFrame when that frame has not arrived
     * yet.
     */
    override fun zoomToMax() {
        frameViews.indices.forEach {
            val frame = frameBitmaps.getOrNull(it) ?: firstFrame
            frameViews[it].isGone = false
            frameViews[it].setImageBitmap(frame)
        }
    }

    /**
     * Every view is hidden, and view i/2 is then shown with frame i for even i; with 6 views,
     * views 0, 1 and 2 end up showing frames 0, 2 and 4, while views 3 to 5 stay invisible.
     */
    override fun resetZoom() {
        frameViews.forEachIndexed { i, frame ->
            frame.isInvisible = true
            if (i % 2 == 0) {
                val b = frameBitmaps.getOrNull(i) ?: firstFrame
                frameViews[i / 2].setImageBitmap(b)
                frameViews[i / 2].isGone = false
            }
        }
    }

    private fun createFrameViews() {
        // Example: contentWidth 1000 and frameHeight 120 give ceil(8.33) = 9 slots, which makes 18
        // views.
        val frames = ceil(contentWidth.toDouble() / frameHeight).toInt()
        // Two views per slot let zoomToMax show twice as many frames as resetZoom.
        for (i in 0 until frames * 2) {
            val frame = ImageView(context)
            frame.scaleType = ImageView.ScaleType.CENTER_CROP
            // Placeholder image
            frame.setImageResource(R.drawable.cb_circle)
            addView(frame)
            // Save views for thumbnail filling
            frameViews.add(frame)
        }
        requestLayout()
    }

    override fun setSoundFileInternal(soundFile: SoundFile) {
        throw RuntimeException("TimelineView does not support audio files")
    }

    /**
     * launch uses job, so this must run while the view is attached.
     */
    override fun setFirstFrameInternal(frame: Bitmap?) {
        firstFrame = frame
        fillFrameViews(frame)
        launch(Dispatchers.IO) {
            saveThumbnail(frame)
        }
    }

    /**
     * A null bitmap writes nothing, and any failure is only logged at debug level.
     */
    private fun saveThumbnail(bitmap: Bitmap?) {
        try {
            bitmap?.let {
                val file = File(thumbnailPath)
                val stream = FileOutputStream(file)
                // PNG is lossless, so the quality argument 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                runCatching { stream.close() }
            }
        } catch (e: Exception) {
            Timber.tag("Editor").d("Cannot save thumbnail. Reason ${e.message}")
        }
    }

    override fun setDurationInternal(duration: Long) {
        // contentWidth must be set before createFrameViews, which divides it by frameHeight.
        contentWidth = durationToWidth(duration)
        createFrameViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        job = Job()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        frameViews.forEach {
            measureChild(it, widthMeasureSpec, heightMeasureSpec)
        }

        // The measured width is the whole content width, which can exceed the screen; the height
        // follows the parent's spec.
        setMeasuredDimension(contentWidth, View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    /**
     * Only visible children are placed, left to right, each re-measured to an exact square of the
     * measured height, so hidden views take no space.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var childLeft = 0
        frameViews.forEach {
            if (it.visibility != View.VISIBLE) return@forEach
            layoutFrameRect(frameRect, childLeft)

            val childWidthSpec = View.MeasureSpec.makeMeasureSpec(
                frameRect.width(),
                View.MeasureSpec.EXACTLY
            )
            val childHeightSpec = View.MeasureSpec.makeMeasureSpec(
                frameRect.height(),
                View.MeasureSpec.EXACTLY
            )
            it.measure(childWidthSpec, childHeightSpec)
            it.layout(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom)

            childLeft += frameRect.width()
        }
    }

    override fun loadFile(path: String) {
        // Uses the inherited duration and mmr: frame views are created now, and extraction is
        // posted to a later main-thread message.
        setDurationInternal(duration)
        post {
            loadFrames(mmr, duration)
        }
    }

    override fun setupViews(context: Context, attrs: AttributeSet?, defStyle: Int) {
        attrs?.let {
            // Reads layout_height as a pixel size; when attrs is null, frameHeight stays 0.
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_height))
            frameHeight = a.getDimensionPixelSize(0, ViewGroup.LayoutParams.WRAP_CONTENT)
            a.recycle()
        }
    }

    private fun loadFrames(retriever: MediaMetadataRetriever, duration: Long) {
        extractFrames(retriever, duration).subscribe(object : Observer<Bitmap> {
            override fun onSubscribe(d: Disposable) {
                // do nothing
            }

            override fun onNext(it: Bitmap) {
                addBitmap(it)

                // indexOf returns the position just added, so even position k goes to view k/2,
                // matching the layout that resetZoom ends with.
                if (frameBitmaps.indexOf(it) % 2 == 0) {
                    frameViews[frameBitmaps.indexOf(it) / 2].setImageBitmap(it)
                }
            }

            // Completion and failure both end in resetZoom, so frames that loaded before an error
            // are still shown.
            override fun onComplete() {
                resetZoom()
            }

            override fun onError(e: Throwable) {
                Timber.tag("Editor").e("Cannot load frames. Reason ${e.message}")
                resetZoom()
            }
        })
    }

    private fun addBitmap(bitmap: Bitmap) {
        frameBitmaps.add(bitmap)
    }

    private fun fillFrameViews(frame: Bitmap?) {
        frameViews.forEach {
            it.setImageBitmap(frame)
        }
    }

    private fun extractFrames(retriever: MediaMetadataRetriever, duration: Long): Observable<Bitmap> {
        // Example: 18 frames over a duration of 20000 give a timestep of 1111, and range(0, frames
        // - 1) emits indices 0 to 16.
        val frames = ceil(contentWidth.toDouble() / frameHeight).toInt() * 2
        val timestep = (duration / frames).toInt()
        // Retrieval and scaling run on the Rx single thread, and items are delivered on the main
        // thread, where the observer changes views.
        return Observable.range(0, frames - 1)
            .map(FrameExtractor(retriever, timestep))
            .map {
                // Rx takes no null item: a frame that could not be read ends in onError.
                scaleFrame(it, frameHeight)!!
            }
            .subscribeOn(Schedulers.single())
            .observeOn(AndroidSchedulers.mainThread())
    }

    private fun layoutFrameRect(rect: Rect, left: Int) {
        // Square slot with side measuredHeight, starting at left.
        rect.set(left, 0, measuredHeight + left, measuredHeight)
    }

    /**
     * A duration of 10000 spans one screenWidth, so 20000 gives twice screenWidth.
     */
    private fun durationToWidth(duration: Long): Int = (screenWidth * (duration / 10000f)).toInt()

    companion object {
        // Returns null for a null frame. Example: a 1920x1080 frame with targetHeight 120 gives aR
        // 213.33, and dividing both sides by 1.25 yields a 170x96 bitmap.
        fun scaleFrame(frame: Bitmap?, targetHeight: Int): Bitmap? = frame?.let { source ->
            // The frame is copied into an RGB_565 bitmap; setConfig would reinterpret its pixels.
            val it = source.copy(Bitmap.Config.RGB_565, false) ?: source
            // The source is recycled only when copy produced a new bitmap.
            if (it !== source) source.recycle()
            val srcWidth = it.width
            val srcHeight = it.height
            val aR = srcWidth / (srcHeight.toFloat() / targetHeight)

            val compressionAspect = 1.25f
            val targetWidth = (aR / compressionAspect).toInt()
            val compressedHeight = (targetHeight / compressionAspect).toInt()

            val scaledFrame = Bitmap.createScaledBitmap(it, targetWidth, compressedHeight, true)
            // Whichever path was taken, the passed-in frame has been recycled by now, so callers
            // must not use it after this call.
            it.recycle()
            scaledFrame
        }
    }
}
