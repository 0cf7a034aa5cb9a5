/*
 * A frame layout that fades its chosen edges by drawing the children into an offscreen layer and
 * then drawing gradient rectangles over them with DST_IN. The enabled edges and their sizes are
 * read from XML once, in init. Each edge's rectangle and shader are rebuilt lazily in
 * dispatchDraw, and only when that edge's bit in dirtyFlags is set. Changes to size or padding set
 * those bits, so the geometry work happens on the next draw rather than at the moment of the
 * change.
 */
package com.evnelor.core.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Shader
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import app.resources2.StyleableResources

/**
 * A FrameLayout that fades out its edges by masking them with gradients
 * drawn over the children.
 */
class FadingEdgeLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Fade lengths in pixels, defaulting to EDGE_SHADOW_SIZE dp; each is clamped to the content
     * height or width when its gradient is built.
     */
    private val sizeTop: Int
    private val sizeBottom: Int
    private val sizeLeft: Int
    private val sizeRight: Int

    private val fadeTop: Boolean
    private val fadeBottom: Boolean
    private val fadeLeft: Boolean
    private val fadeRight: Boolean

    /**
     * Bit set of the edges whose rect and shader must be recomputed before drawing. Init,
     * onSizeChanged and setPadding set these bits, and dispatchDraw clears them one edge at a
     * time.
     */
    private var dirtyFlags = 0

    private val paintTop: Paint
    private val paintBottom: Paint
    private val paintLeft: Paint
    private val paintRight: Paint

    private val rectTop: Rect
    private val rectLeft: Rect
    private val rectBottom: Rect
    private val rectRight: Rect

    companion object {
        private val TRANSPARENT_TO_BLACK_COLORS = intArrayOf(Color.TRANSPARENT, Color.BLACK)
        private val BLACK_TO_TRANSPARENT_COLORS = intArrayOf(Color.BLACK, Color.TRANSPARENT)
        private const val EDGE_SHADOW_SIZE = 80

        // Bits of the fel_edge attribute
        private const val EDGE_FLAG_TOP = 0x1
        private const val EDGE_FLAG_BOTTOM = 0x2
        private const val EDGE_FLAG_LEFT = 0x4
        private const val EDGE_FLAG_RIGHT = 0x8

        private const val DIRTY_FLAG_TOP = 0x1
        private const val DIRTY_FLAG_BOTTOM = 0x2
        private const val DIRTY_FLAG_LEFT = 0x4
        private const val DIRTY_FLAG_RIGHT = 0x8
    }

    init {
        val defaultSize: Int = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            EDGE_SHADOW_SIZE.toFloat(),
            resources.displayMetrics
        ).toInt()

        val arr = context.theme.obtainStyledAttributes(attrs, StyleableResources.FadingEdgeLayout, 0, 0)

        val edge = arr.getInt(StyleableResources.FadingEdgeLayout_fel_edge, 0)
        // Example: an fel_edge value of 5 (0x1 | 0x4) enables only the top and left edges; when
        // the attribute is unset the value is 0 and nothing fades.
        fadeTop = edge and EDGE_FLAG_TOP == EDGE_FLAG_TOP
        fadeBottom = edge and EDGE_FLAG_BOTTOM == EDGE_FLAG_BOTTOM
        fadeLeft = edge and EDGE_FLAG_LEFT == EDGE_FLAG_LEFT
        fadeRight = edge and EDGE_FLAG_RIGHT == EDGE_FLAG_RIGHT

        sizeTop = arr.getDimensionPixelSize(StyleableResources.FadingEdgeLayout_fel_size_top, defaultSize)
        sizeBottom =
            arr.getDimensionPixelSize(StyleableResources.FadingEdgeLayout_fel_size_bottom, defaultSize)
        sizeLeft = arr.getDimensionPixelSize(StyleableResources.FadingEdgeLayout_fel_size_left, defaultSize)
        sizeRight =
            arr.getDimensionPixelSize(StyleableResources.FadingEdgeLayout_fel_size_right, defaultSize)

        // Only edges that fade and have a positive size start out dirty, so the first draw builds
        // just their gradients.
        if (fadeTop && sizeTop > 0) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_TOP
        }
        if (fadeLeft && sizeLeft > 0) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_LEFT
        }
        if (fadeBottom && sizeBottom > 0) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_BOTTOM
        }
        if (fadeRight && sizeRight > 0) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_RIGHT
        }
        arr.recycle()

        // DST_IN keeps the layer's existing pixels and multiplies their alpha by the paint's
        // alpha. Black areas of a gradient therefore keep the content and transparent areas erase
        // it. One mode object is shared by all four paints.
        val porterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        paintTop = Paint(Paint.ANTI_ALIAS_FLAG)
        paintTop.xfermode = porterDuffXfermode

        paintBottom = Paint(Paint.ANTI_ALIAS_FLAG)
        paintBottom.xfermode = porterDuffXfermode

        paintLeft = Paint(Paint.ANTI_ALIAS_FLAG)
        paintLeft.xfermode = porterDuffXfermode

        paintRight = Paint(Paint.ANTI_ALIAS_FLAG)
        paintRight.xfermode = porterDuffXfermode

        rectTop = Rect()
        rectLeft = Rect()
        rectBottom = Rect()
        rectRight = Rect()
    }

    private fun updateTopGradient() {
        // Example: with height 300, no padding and sizeTop 160, the strip runs from 0 to 160; with
        // height 100 the strip is clamped to 100.
        val h = height - paddingTop - paddingBottom
        val fadeSize = Math.min(sizeTop, h)
        val l = paddingLeft
        val t = paddingTop
        val r = width - paddingRight
        val b = t + fadeSize
        rectTop.set(l, t, r, b)

        // A vertical gradient running from transparent at the outer edge to black at the inner
        // end, so the content vanishes completely at the very top.
        val top = LinearGradient(
            l.toFloat(), t.toFloat(), l.toFloat(), b.toFloat(),
            TRANSPARENT_TO_BLACK_COLORS, null, Shader.TileMode.CLAMP
        )

        paintTop.shader = top
    }

    private fun updateLeftGradient() {
        val w = width - paddingLeft - paddingRight
        val fadeSize = Math.min(sizeLeft, w)
        val l = paddingLeft
        val t = paddingTop
        val r = l + fadeSize
        val b = height - paddingBottom
        rectLeft.set(l, t, r, b)

        val left = LinearGradient(
            l.toFloat(), t.toFloat(), r.toFloat(), t.toFloat(),
            TRANSPARENT_TO_BLACK_COLORS, null, Shader.TileMode.CLAMP
        )

        paintLeft.shader = left
    }

    private fun updateBottomGradient() {
        val h = height - paddingTop - paddingBottom
        val fadeSize = Math.min(sizeBottom, h)
        val l = paddingLeft
        // The strip is anchored to the bottom of the content area: height 300, no padding and
        // sizeBottom 160 give t = 140 and b = 300.
        val t = paddingTop + h - fadeSize
        val r = width - paddingRight
        val b = t + fadeSize
        rectBottom.set(l, t, r, b)

        val bottom = LinearGradient(
            l.toFloat(), t.toFloat(), l.toFloat(), b.toFloat(),
            BLACK_TO_TRANSPARENT_COLORS, null, Shader.TileMode.CLAMP
        )

        paintBottom.shader = bottom
    }

    private fun updateRightGradient() {
        val w = width - paddingLeft - paddingRight
        val fadeSize = Math.min(sizeRight, w)
        // Example: width 200, padding 10 on each side and sizeRight 160 give w = 180, l = 30 and r
        // = 190.
        val l = paddingLeft + w - fadeSize
        val t = paddingTop
        val r = l + fadeSize
        val b = height - paddingBottom
        rectRight.set(l, t, r, b)

        // Runs from black at the inner end to transparent at the outer edge, mirroring the left
        // gradient so the fade again points outward.
        val right = LinearGradient(
            l.toFloat(), t.toFloat(), r.toFloat(), t.toFloat(),
            BLACK_TO_TRANSPARENT_COLORS, null, Shader.TileMode.CLAMP
        )

        paintRight.shader = right
    }

    override fun dispatchDraw(canvas: Canvas) {
        val w = width
        val h = height

        val needTransparency = fadeTop || fadeBottom || fadeLeft || fadeRight

        // Skips all masking when there is nothing to draw into or no edge is enabled, and draws
        // the children directly instead.
        if (visibility == View.GONE || w == 0 || h == 0 || !needTransparency) {
            super.dispatchDraw(canvas)
            return
        }

        when {
            // Each edge is checked on its own, so several dirty edges are all rebuilt in one pass,
            // and each bit is cleared before its rebuild.
            dirtyFlags and DIRTY_FLAG_TOP == DIRTY_FLAG_TOP -> {
                dirtyFlags = dirtyFlags and DIRTY_FLAG_TOP.inv()
                updateTopGradient()
            }
        }

        when {
            dirtyFlags and DIRTY_FLAG_LEFT == DIRTY_FLAG_LEFT -> {
                dirtyFlags = dirtyFlags and DIRTY_FLAG_LEFT.inv()
                updateLeftGradient()
            }
        }

        when {
            dirtyFlags and DIRTY_FLAG_BOTTOM == DIRTY_FLAG_BOTTOM -> {
                dirtyFlags = dirtyFlags and DIRTY_FLAG_BOTTOM.inv()
                updateBottomGradient()
            }
        }

        when {
            dirtyFlags and DIRTY_FLAG_RIGHT == DIRTY_FLAG_RIGHT -> {
                dirtyFlags = dirtyFlags and DIRTY_FLAG_RIGHT.inv()
                updateRightGradient()
            }
        }

        // The offscreen layer confines DST_IN to the children's pixels; drawn straight onto the
        // canvas, the masks would also erase whatever the parent had already drawn beneath.
        val temporaryDetachedSaved = canvas.saveLayer(
            0f, 0f, width.toFloat(), height.toFloat(),
            null, Canvas.ALL_SAVE_FLAG
        )
        super.dispatchDraw(canvas)

        // The masks are drawn after the children so they act on what the children produced; the
        // conditions here match those that made an edge dirty in init.
        if (fadeTop && sizeTop > 0) canvas.drawRect(rectTop, paintTop)
        if (fadeBottom && sizeBottom > 0) canvas.drawRect(rectBottom, paintBottom)
        if (fadeLeft && sizeLeft > 0) canvas.drawRect(rectLeft, paintLeft)
        if (fadeRight && sizeRight > 0) canvas.drawRect(rectRight, paintRight)

        // Restoring to the saved count composites the masked layer back onto the real canvas.
        canvas.restoreToCount(temporaryDetachedSaved)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Only marks edges as dirty; the rebuild waits for the next dispatchDraw, when width and
        // height already hold the new size.
        if (w != oldw) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_LEFT or DIRTY_FLAG_RIGHT
        }
        if (h != oldh) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_TOP or DIRTY_FLAG_BOTTOM
        }
    }

    /**
     * Marks only the sides whose padding actually changes before delegating to super, so setting
     * an equal value causes no gradient rebuild.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        if (paddingLeft != left) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_LEFT
        }
        if (paddingTop != top) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_TOP
        }
        if (paddingRight != right) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_RIGHT
        }
        if (paddingBottom != bottom) {
            dirtyFlags = dirtyFlags or DIRTY_FLAG_BOTTOM
        }

        super.setPadding(left, top, right, bottom)
    }
}
