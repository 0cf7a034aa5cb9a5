/*
 * Draws a looping shimmer across a skeleton text label by sweeping a narrow gradient band over the
 * label's text paint with a repeating ValueAnimator. The animator needs the label's measured
 * width, so it is built either straight away in init or from a one-shot layout listener, and in
 * both cases stored in shimmerAnimator. The detach callback cancels it and the attach callback
 * starts it again.
 */
package com.evnelor.android.ui.widget

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.dpToPx
import com.evnelor.android.R
import kotlin.math.absoluteValue

class BalanceLoaderView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    private var shimmerAnimator: ValueAnimator? = null

    init {
        inflate(context, R.layout.view_balance_loader, this)

        // Negated band width, used as the start offset so that at the first frame the band's right
        // edge sits at x = 0 and the band is wholly left of the text.
        val dipScreenWidth = -context.dpToPx(79F)
        val label = findViewById<TextView>(R.id.skeletonLabel)

        // The shimmer needs the label's measured width, so wait for layout if it hasn't happened yet
        if (label.isLaidOut && !label.isLayoutRequested) {
            val screenWidth = label.measuredWidth
            val paintWidth = dipScreenWidth.absoluteValue
            val paintTextSize = label.textSize

            val colors = intArrayOf(
                Color.parseColor("#00FFFFFF"),
                Color.parseColor("#D9FFFFFF"),
                Color.parseColor("#00FFFFFF")
            )

            // Sweeps the band's left edge from minus its width to the label's width; for a band
            // 200 wide on a 600-wide label the offset runs from -200 to 600, entering from the
            // left and leaving fully past the right edge.
            shimmerAnimator = ValueAnimator.ofFloat(dipScreenWidth, screenWidth.toFloat()).apply {
                startDelay = 1_000 // ms
                duration = 2_000 // ms
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART

                // Each frame builds a new gradient at the current offset, sets it on the label's
                // paint and invalidates the label so the text is redrawn; with CLAMP, text outside
                // the band takes the zero-alpha end color.
                addUpdateListener { animation ->
                    val offset = animation.animatedValue as Float

                    // Running from (offset, textSize) to (offset + width, 0) slants the band
                    // rather than keeping it vertical.
                    val textShader = LinearGradient(
                        offset,
                        paintTextSize,
                        offset + paintWidth,
                        0f,
                        colors,
                        floatArrayOf(0.0f, 0.5f, 1.0f),
                        Shader.TileMode.CLAMP
                    )
                    label.paint.shader = textShader
                    label.invalidate()
                }
                start()
            }
        } else {
            label.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View,
                    left: Int,
                    top: Int,
                    right: Int,
                    bottom: Int,
                    oldLeft: Int,
                    oldTop: Int,
                    oldRight: Int,
                    oldBottom: Int
                ) {
                    // Removed first so the animator is built once; left in place, every later
                    // layout would start another animator and overwrite the reference to the one
                    // still running.
                    v.removeOnLayoutChangeListener(this)

                    val dipScreenWidth = -context.dpToPx(79F)

                    // Same setup as the laid-out branch, now that measuredWidth holds the real
                    // width.
                    val screenWidth = label.measuredWidth
                    val paintWidth = dipScreenWidth.absoluteValue
                    val paintTextSize = label.textSize

                    val colors = intArrayOf(
                        Color.parseColor("#00FFFFFF"),
                        Color.parseColor("#D9FFFFFF"),
                        Color.parseColor("#00FFFFFF")
                    )

                    shimmerAnimator = ValueAnimator.ofFloat(dipScreenWidth, screenWidth.toFloat()).apply {
                        startDelay = 1_000 // ms
                        duration = 2_000 // ms
                        repeatCount = ValueAnimator.INFINITE
                        repeatMode = ValueAnimator.RESTART

                        addUpdateListener { animation ->
                            val offset = animation.animatedValue as Float

                            val textShader = LinearGradient(
                                offset,
                                paintTextSize,
                                offset + paintWidth,
                                0f,
                                colors,
                                floatArrayOf(0.0f, 0.5f, 1.0f),
                                Shader.TileMode.CLAMP
                            )
                            label.paint.shader = textShader
                            label.invalidate()
                        }
                        start()
                    }
                }
            })
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The isStarted check skips an animator already started by init or the layout listener,
        // including one still in its start delay, and restarts one cancelled on detach.
        shimmerAnimator?.let { if (!it.isStarted) it.start() }
    }

    override fun onDetachedFromWindow() {
        shimmerAnimator?.cancel()
        super.onDetachedFromWindow()
    }
}
