/*
 * This lays out one SegmentView per segment of the assigned Draft in a horizontal row, with each
 * width scaled from the segment's duration against availableWidth. The row is rebuilt from scratch
 * whenever the draft is set or the view is resized. During a rebuild, segmentIndex counts up so
 * that each width calculation gets its position. Tapping a segment publishes it through
 * selectedSegment and swaps corner drawables so that only the tapped child has the second style.
 */
package com.evnelor.android.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.LiveData
import com.evnelor.android.editor.widget.SegmentView
import com.evnelor.core.entities.Draft
import com.evnelor.core.entities.DraftSegment
import unnamed.SegmentSizes
import unnamed.SettableLiveData
import unnamed.children
import unnamed.dpToPx
import unnamed.onClick

class CoubSegmentsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var draft: Draft? = null
        set(value) {
            field = value
            // Setting null clears every child view.
            rebuildSegments()
        }

    /**
     * Reset to 0 at each rebuild, it ends equal to the number of segments.
     */
    var segmentIndex = 0

    /**
     * Stays 0 until the first onSizeChanged, so segments built by the draft setter before layout
     * are sized against 0 and then rebuilt.
     */
    private var availableWidth = 0

    private val selectedSegmentLiveData = SettableLiveData<DraftSegment>()

    val selectedSegment: LiveData<DraftSegment>
        get() = selectedSegmentLiveData

    init {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        layoutParams = LayoutParams(-1, -2)
        val horizontalMargin = dpToPx(context, 8)
        setPadding(horizontalMargin, paddingTop, horizontalMargin, paddingBottom)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val letterImage = resources.getDimensionPixelSize(2131165378)
        // Example: with a parent width of 1080 px, a dimension of 120 px and 16 dp equal to 48 px,
        // this gives 1080 − 600 − 48 = 432 px. The cast assumes the parent is a ViewGroup.
        availableWidth = (parent as ViewGroup).measuredWidth - letterImage * 5 - dpToPx(context, 16)
        rebuildSegments()
    }

    private fun rebuildSegments() {
        removeAllViews()
        segmentIndex = 0
        draft?.segments?.forEach {
            addSegmentView(it)
            segmentIndex++
        }
    }

    private fun addSegmentView(segment: DraftSegment) {
        val height = resources.getDimensionPixelSize(2131165324)
        val horizontalMargin =
            context.resources.getDimensionPixelSize(2131165607) / 2

        val width = SegmentSizes.calculateWidth(
            context,
            segmentIndex,
            segment.segmentDuration,
            availableWidth
        )

        val params = LayoutParams(width, height)
        params.marginStart = horizontalMargin
        params.marginEnd = horizontalMargin

        val segmentView =
            SegmentView(
                context
            )
        segmentView.layoutParams = params
        segmentView.setPreviewUrl(segment.cutterPreviewUrl)
        segmentView.setPlaybackProgress(0)
        segmentView.setDuration(segment.segmentDuration)
        segmentView.setRoundCorners(2131231223)
        // The closure captures this segment and this view, so a tap selects exactly this entry.
        segmentView.onClick { highlightSegment(segment, segmentView) }

        addView(segmentView)

        invalidate()
    }

    private fun highlightSegment(segment: DraftSegment, view: SegmentView) {
        selectedSegmentLiveData.update(segment)
        // The cast relies on every child being a SegmentView, as added by addSegmentView.
        for (child in children.map { it as SegmentView }) {
            if (child != view) {
                child.setRoundCorners(2131231223)
            } else {
                child.setRoundCorners(2131230942)
            }
        }
    }
}
