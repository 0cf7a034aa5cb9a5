/*
 * Shows a video as a horizontal strip of square thumbnail views whose total width grows with the
 * clip duration. Setting the duration creates twice as many placeholder views as square cells fit
 * in that width. Loading a source then decodes frames on a background thread and hands them to the
 * main thread in order, into the bitmaps list. The views and bitmaps are indexed together: zoomOut
 * shows only even-indexed bitmaps in the first half of the views, and zoomIn shows every bitmap,
 * with the first frame filling any slot that has none.
 */
package com.evnelor.editor

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.media.MediaMetadataRetriever
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.evnelor.android.editor.soundfile.SoundFile
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import kotlin.coroutines.CoroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.apache.commons.io.IOUtils
import com.evnelor.android.R

class TimelineView : AbstractTimeline, CoroutineScope {

    private val thumbnailPath = context.cacheDir.toString() + "/editor_thumbnail.png"

    private val frames = ArrayList<ImageView>()
    private val bitmaps = ArrayList<Bitmap?>()
    private var firstFrame: Bitmap? = null
    private val frameRect = Rect()

    private var maximalSegmentLength: Long = 10_000

    /**
     * Read on the frame-decoding thread inside the scaling step, so main-thread writes must be
     * visible there.
     */
    @Volatile
    private var frameHeight: Int = 0

    private lateinit var job: Job

    /**
     * The job is created in onAttachedToWindow, so launching before attach fails on the
     * uninitialized lateinit property; cancelling it on detach stops a pending thumbnail save.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
    }

    /**
     * Only layout_height is read; it is the cell size for the frame count and the target height
     * for scaled frames, so it must resolve to a positive pixel size.
     */
    override fun initTimeline(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, intArrayOf(android.R.attr.layout_height))
            frameHeight = a.getDimensionPixelSize(0, LayoutParams.WRAP_CONTENT)
            a.recycle()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        job = Job()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        job.cancel()
    }

    override fun setSoundFileInternal(soundFile: SoundFile) {
        // Audio sources are rejected; only video frames can be displayed.
        throw RuntimeException("TimelineView does not support audio files")
    }

    /**
     * Views are created at once, while frame loading is posted to run on a later main-looper pass.
     */
    override fun loadSourceInternal(path: String) {
        setDurationInternal(duration)
        post {
            subscribeFrames(retriever, duration)
        }
    }

    override fun setDurationInternal(duration: Long) {
        // Example: with viewWidth 1080 and a 25000 ms duration, toPixels gives 1080 * 2.5 = 2700
        // px.
        zoomedWidth = toPixels(duration)
        createFrameViews()
    }

    override fun setMaximalSegmentLength(length: Long) {
        maximalSegmentLength = length
    }

    override fun getMaximalSegmentLength(): Long {
        return maximalSegmentLength
    }

    /**
     * Every view gets the first frame at once, so the strip is filled before decoded frames
     * arrive.
     */
    override fun setFirstFrameInternal(bitmap: Bitmap?) {
        firstFrame = bitmap
        fillFrames(bitmap)
        launch(Dispatchers.IO) {
            saveThumbnail(bitmap)
        }
    }

    private fun subscribeFrames(retriever: MediaMetadataRetriever, totalDuration: Long) {
        createFrameObservable(retriever, totalDuration).subscribe(
                object : Observer<Bitmap?> {
                    override fun onSubscribe(d: Disposable) {
                    }

                    // Bitmaps arrive in index order, so even ones go into the first half of the
                    // views, matching the zoomed-out layout while loading continues.
                    override fun onNext(bitmap: Bitmap) {
                        addBitmap(bitmap)
                        if (bitmaps.indexOf(bitmap) % 2 == 0) {
                            frames[bitmaps.indexOf(bitmap) / 2].setImageBitmap(bitmap)
                        }
                    }

                    override fun onError(e: Throwable) {
                        Log.e("Editor", "Cannot load frames. Reason ${e.message}")
                        // On error as on completion, the strip falls back to the zoomed-out layout
                        // with whatever frames were decoded.
                        zoomOut()
                    }

                    override fun onComplete() {
                        zoomOut()
                    }
                }
        )
    }

    private fun createFrameViews() {
        // Example: 2700 px wide and 120 px high gives ceil(22.5) = 23 cells, doubled to 46 views
        // so a twofold zoom has one view per frame.
        val frameCount = ceil((zoomedWidth.toDouble() / frameHeight.toDouble())).toInt() * 2
        for (i in 0 until frameCount) {
            val iv = ImageView(context)
            iv.scaleType = ImageView.ScaleType.CENTER_CROP
            iv.setImageResource(R.drawable.editor_placeholder)
            addView(iv)
            frames.add(iv)
        }
        requestLayout()
    }

    private fun fillFrames(bitmap: Bitmap?) {
        frames.forEach { iv ->
            iv.setImageBitmap(bitmap)
        }
    }

    /**
     * View i takes bitmap 2i, so the first half of the views stays visible and the rest are gone,
     * which onLayout skips.
     */
    override fun zoomOut() {
        var i = 0
        for (j in 0 until frames.size) {
            frames[j].visibility = View.GONE
            if (j % 2 == 0) {
                val bitmap = try {
                    // Indices past the decoded count fall back to the first frame.
                    bitmaps[j]
                } catch(ioobe: IndexOutOfBoundsException) {
                    firstFrame
                }
                frames[i].setImageBitmap(bitmap)
                frames[i++].visibility = View.VISIBLE
            }
        }
    }

    override fun zoomIn() {
        for (j in frames.indices) {
            val bitmap = try {
                bitmaps[j]
            } catch(ioobe: IndexOutOfBoundsException) {
                firstFrame
            }
            frames[j].visibility = View.VISIBLE
            frames[j].setImageBitmap(bitmap)
        }
    }

    private fun addBitmap(bitmap: Bitmap?) {
        bitmaps.add(bitmap)
    }

    private fun saveThumbnail(bitmap: Bitmap?) {
        if (bitmap != null) {
            try {
                val file = File(thumbnailPath)
                val fout = FileOutputStream(file)
                // PNG is lossless, so the quality argument of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fout)
                IOUtils.closeQuietly(fout)
            } catch (e: Exception) {
                Log.e("Editor", "Cannot save thumbnail. Reason ${e.message}")
            }
        }
    }

    private fun createFrameObservable(retriever: MediaMetadataRetriever, totalDuration: Long): Observable<Bitmap?> {
        val count = ceil((zoomedWidth.toDouble() / frameHeight.toDouble())).toInt() * 2
        // Frame spacing in milliseconds; with 46 views and a 25000 ms clip it is 25000 / 46 = 543
        // ms.
        val frameInterval = (totalDuration / count).toInt()
        // Emits count - 1 indices, 0 through count - 2, so the last view has no decoded frame;
        // decoding and scaling run on a new thread and results are observed on the main thread.
        return Observable.range(0, count - 1)
                .map(FrameLoader(retriever, frameInterval))
                .map { bitmap -> scaleBitmap(bitmap, frameHeight) }
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Visible views are placed left to right as squares whose side is this view's measured height.
     */
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        var x = 0
        for (iv in frames) {
            if (iv.visibility != View.VISIBLE) continue
            setFrameRect(frameRect, x)
            iv.measure(
                    View.MeasureSpec.makeMeasureSpec(frameRect.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(frameRect.height(), View.MeasureSpec.EXACTLY)
            )
            iv.layout(frameRect.left, frameRect.top, frameRect.right, frameRect.bottom)
            x += frameRect.width()
        }
    }

    private fun setFrameRect(r: Rect, x: Int) {
        r.set(x, 0, measuredHeight + x, measuredHeight)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        for (iv in frames) {
            measureChild(iv, widthMeasureSpec, heightMeasureSpec)
        }
        setMeasuredDimension(zoomedWidth, View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
    }

    private fun toPixels(time: Long): Int {
        // Ten seconds of media map to one viewWidth.
        return (viewWidth * (time / 10000f)).toInt()
    }

    private class FrameLoader(private val retriever: MediaMetadataRetriever,
                              private val interval: Int) : Function<Int, Bitmap?> {
        @Throws(Exception::class)
        override fun apply(it: Int): Bitmap? {
            // getFrameAtTime takes microseconds; index 3 with a 543 ms interval asks for 1629000.
            return retriever.getFrameAtTime(it * interval * 1000L)
        }
    }

    /**
     * Matches the doubled view count, where zooming in shows twice as many frames.
     */
    override fun getMaximalZoom(): Float {
        return 2F
    }

    companion object {
        private fun scaleBitmap(bitmap: Bitmap?, height: Int): Bitmap? {
            if (bitmap == null) {
                return null
            }
            // From KITKAT on, the frame is copied into an RGB_565 bitmap before scaling.
            var source: Bitmap = bitmap
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                source = bitmap.copy(Bitmap.Config.RGB_565, false) ?: bitmap
                // The original is recycled only when the copy is a distinct bitmap.
                if (source !== bitmap) bitmap.recycle()
            }
            val width = source.width
            val originalHeight = source.height
            // Example: a 1920x1080 frame with target height 120 gives ratio 9, width 1920 / 9 /
            // 1.25 = 170 and height 96; CENTER_CROP then trims it to the square cell.
            val ratio = originalHeight / height.toFloat()
            // the result is scaled down to 1/1.25 of the target height
            val croppingCoeff = 1.25f
            val scaledWidth = (width / ratio / croppingCoeff).toInt()
            val scaleHeight = (height / croppingCoeff).toInt()
            val result = Bitmap.createScaledBitmap(source, scaledWidth, scaleHeight, true)
            source.recycle()
            return result
        }
    }
}
