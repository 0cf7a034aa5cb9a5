/*
 * A vertical RecyclerView that snaps items to its center, draws each child as if on a rotating
 * cylinder, and tracks which adapter position sits under the vertical midpoint. Programmatic
 * scrolls first jump or glide to a position, then measure the remaining snap distance and scroll
 * by it before updating the current position and running the caller's callback. The selection
 * listener is told only when the position changes while the list is idle. While the user scrolls,
 * a haptic tick plays each time a new item crosses the center; ticks are held back during
 * programmatic scrolls made with haptics enabled.
 */
package com.evnelor.core.widget.wheelpicker

import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import ui.recycler.SnapToVisibleLayoutHelper
import recycler.WheelItemDecoration
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class WheelPickerRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): RecyclerView(context, attrs, defStyleAttr) {

    interface ItemSelectionListener {
        fun onItemSelected(position: Int)
    }

    private var wheelListener: ItemSelectionListener? = null

    private val camera = Camera()
    private val matrix = Matrix()
    private val snapHelper = SnapToVisibleLayoutHelper()

    var currentPosition = RecyclerView.NO_POSITION
        private set

    /**
     * True from the start of a haptic-enabled programmatic scroll until its callback, so
     * onScrolled skips the ticks for items passed on the way.
     */
    private var isProgrammaticScroll = false

    private var layoutListener: ViewTreeObserver.OnGlobalLayoutListener? = null


    init {
        LinearLayoutManager(context, VERTICAL, false).setStackFromEnd(true)
        setLayoutManager(LinearLayoutManager(context, VERTICAL, false))
        snapHelper.attachToRecyclerView(this)
        overScrollMode = OVER_SCROLL_NEVER
        setHasFixedSize(true)
        addItemDecoration(
            WheelItemDecoration()
        )
        (itemAnimator as? SimpleItemAnimator)?.apply {
            // Without change animations, the full rebinds after notifyDataSetChanged replace rows
            // in place instead of cross-fading them.
            supportsChangeAnimations = false
        }
    }

    private var lastReportedIndex = 0

    /**
     * A change made mid-scroll is stored but not reported; onScrolled sets the position only when
     * it is NO_POSITION, so during a drag the change usually arrives at the idle state.
     */
    private fun changeCurrentPosition(position: Int) {
        if (currentPosition != position) {
            currentPosition = position
            if (scrollState == SCROLL_STATE_IDLE) {
                wheelListener?.onItemSelected(currentPosition)
            }
        }
    }


    fun updateCurrentPosition() = changeCurrentPosition(findCenteredPosition())


    private fun scrollToPositionInternal(position: Int, callback: (() -> Unit)? = null) {
        // Drops any fix-up still pending from an earlier request, so only the latest target is
        // corrected and reported.
        viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        layoutListener = object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                viewTreeObserver.removeOnGlobalLayoutListener(this)
                // After the layout pass, the target row is nudged by the snap helper's distance so
                // it sits exactly at center; if the row is not laid out, the position is still
                // recomputed and the callback still runs.
                layoutManager?.let { lm ->
                    lm.findViewByPosition(position)?.let { view ->
                        snapHelper.calculateDistanceToFinalSnap(lm, view)?.let { dist ->
                            if (dist[0] != 0 || dist[1] != 0) {
                                scrollBy(dist[0], dist[1])
                            }
                        }
                    }

                }
                updateCurrentPosition()
                callback?.invoke()
            }
        }
        // Registered before the jump so the layout that the jump triggers is the one that fires
        // it.
        viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        super.scrollToPosition(position)
    }

    fun scrollToPositionWithHaptic(position: Int, isHapticEnabled: Boolean, callback: (() -> Unit)?) {
        // The flag only matters when haptics are on, because onScrolled never ticks otherwise; the
        // wrapped callback clears it once the position is settled.
        if (isHapticEnabled && isHapticFeedbackEnabled) {
            isProgrammaticScroll = true
            scrollToPositionInternal(position) {
                isProgrammaticScroll = false
                callback?.invoke()
            }
        } else {
            scrollToPositionInternal(position, callback)
        }
    }

    private fun smoothScrollToPositionInternal(position: Int, callback: (() -> Unit)?) {
        val listener = object: OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == SCROLL_STATE_IDLE) {
                    recyclerView.removeOnScrollListener(this)
                    updateCurrentPosition()
                    callback?.invoke()
                }
            }
        }
        super.smoothScrollToPosition(position)
        // Posted so the smooth scroll has begun and laid out rows before the target is looked up.
        post {
            val distance = layoutManager?.let { lm ->
                lm.findViewByPosition(position)?.let { view ->
                    snapHelper.calculateDistanceToFinalSnap(lm, view)
                }
            }
            if (distance == null) {
                // The target is not laid out yet, so the callback waits for the smooth scroll to
                // reach idle.
                if (scrollState == SCROLL_STATE_IDLE) {
                    updateCurrentPosition()
                    callback?.invoke()
                } else addOnScrollListener(listener)
            } else if (distance[0] != 0 || distance[1] != 0) {
                addOnScrollListener(listener)
                smoothScrollBy(distance[0], distance[1])
            } else callback?.invoke()
        }
    }

    fun smoothScrollToPositionWithHaptic(position: Int, isHapticEnabled: Boolean, callback: (() -> Unit)?) {
        if (isHapticEnabled && isHapticFeedbackEnabled) {
            isProgrammaticScroll = true
            smoothScrollToPositionInternal(position) {
                isProgrammaticScroll = false
                callback?.invoke()
            }
        } else {
            smoothScrollToPositionInternal(position, callback)
        }
    }

    private fun findCenteredPosition(): Int {
        layoutManager
            ?.let { it as? LinearLayoutManager }
            ?.let {
                // Returns the first visible row whose bounds contain height / 2, or NO_POSITION
                // when none does or the layout manager is not linear.
                for (i in it.findFirstVisibleItemPosition()..it.findLastVisibleItemPosition()) {
                    val viewHolder = findViewHolderForAdapterPosition(i) ?: continue
                    val view = viewHolder.itemView
                    val center = height / 2
                    if (view.top <= center && view.bottom >= center) {
                        return i
                    }
                }
            }

        return RecyclerView.NO_POSITION
    }



    // Projects each item onto a rotating cylinder
    override fun drawChild(canvas: Canvas, child: View?, drawingTime: Long): Boolean {
        if (child == null) return super.drawChild(canvas, child, drawingTime)
        // Example with 300 px inner height: a child centered at 50 gives diffY = 100 and absDiff ≈
        // 0.667, so alpha = (1 − 0.467)³ ≈ 0.15 and scale = 0.8.
        val height = height - paddingBottom - paddingTop
        val halfHeight = height / 2

        val centerY = child.top + (child.height / 2F)
        val viewCenter = halfHeight.toFloat()

        val diffY = viewCenter - centerY
        val absDiff = (abs(diffY) / viewCenter)

        child.alpha = (1F - (absDiff * 0.7F)).let { it * it * it }
        val scale = 1F - (absDiff * 0.3F)
        child.scaleX = scale
        child.scaleY = scale


        // The radius, 300 / π ≈ 95.5 in the example, turns the offset into an angle of about 1.05
        // rad (60°); translationY = 100 − sin(60°) × 95.5 × 1.3 ≈ −7.5, pulling the row toward the
        // center.
        val radius = (viewCenter * 2F / PI).toFloat()
        val rawCenterAngle = diffY / radius
        val translationY = diffY - (sin(rawCenterAngle) * radius * 1.3f)
        child.translationY = translationY

        canvas.save()
        camera.save()

        // The camera pushes the row back by radius × (1 − cos) (about 47.7 in the example) and
        // tilts it by the same angle in degrees.
        camera.translate(0f, 0f, radius * (1f - cos(rawCenterAngle)))
        camera.rotateX(180 * rawCenterAngle / PI.toFloat())
        camera.getMatrix(matrix)


        camera.restore()
        // Moves the pivot to the child's horizontal center and vertical center, so the tilt turns
        // the row about its own middle instead of the list's origin.
        matrix.preTranslate(-child.width / 2F, -centerY)
        matrix.postTranslate(child.width / 2F, centerY)
        canvas.concat(matrix)

        val rv = super.drawChild(canvas, child, drawingTime)
        canvas.restore()
        return rv
    }


    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        // The first centered row found fills an unset position, so a freshly laid-out list has a
        // selection before any idle event.
        val index = findCenteredPosition().takeIf { it != RecyclerView.NO_POSITION } ?: return
        if (currentPosition == RecyclerView.NO_POSITION) {
            changeCurrentPosition(index)
        }
        if (lastReportedIndex != index) {
            lastReportedIndex = index
            // FLAG_IGNORE_GLOBAL_SETTING plays the tick even when system haptics are off, leaving
            // the view's own flag in control.
            if (isHapticFeedbackEnabled && !isProgrammaticScroll) {
                performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING)
            }
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == SCROLL_STATE_IDLE) {
            changeCurrentPosition(findCenteredPosition())
        }
    }

    override fun scrollToPosition(index: Int) {
        // Routed through the internal path so any external caller also gets the snap correction.
        scrollToPositionInternal(index)
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        super.setAdapter(adapter)
        // Any full data change, such as new items or a circular toggle, recomputes the centered
        // position.
        adapter?.registerAdapterDataObserver(object : AdapterDataObserver() {
            override fun onChanged() {
                updateCurrentPosition()
            }
        })
    }

    override fun smoothScrollToPosition(index: Int) {
        smoothScrollToPositionInternal(index, null)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Item decoration offsets are marked stale so they are measured again for the new size.
        invalidateItemDecorations()
    }

    fun setWheelListener(listener: ItemSelectionListener) {
        wheelListener = listener
    }
}
