/*
 * Shows draft segments as fixed-size square tiles in a bottom sheet, lets the user pick up to a
 * limit, and returns the picks through the fragment result API. newInstance packs the segment list
 * and the limit into arguments, and onViewCreated reads them back, builds one tile per segment and
 * makes each tile click toggle that segment in selectedSegments. The add button is enabled only
 * while something is selected, and it posts the list under "choose_segments" before dismissing.
 * Cancel dismisses without posting a result.
 */
package editor.segments

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.AddSegmentBinding as BottomSheetChooseSegmentsBinding
import app.upload.resources.LayoutIds
import com.evnelor.android.editor.presentation.widget.ChooseSegmentView
import com.evnelor.core.entities.DraftSegment
import app.ui.dpToPxInt
import app.ui.requireParcelableList

class ChooseSegmentsSheet : BaseBottomSheetFragment(LayoutIds.bottom_sheet_choose_segments) {

    private val viewBinding by viewBinding { fragment: Fragment -> BottomSheetChooseSegmentsBinding.bind(fragment.requireView()) }

    /**
     * Segments are appended as they are picked, so the result follows click order, not sheet
     * order.
     */
    private val selectedSegments = mutableListOf<DraftSegment>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding
        val arguments = requireArguments()
        val segments: List<DraftSegment> = arguments.requireParcelableList("segments_extra").map { it as DraftSegment }
        // getInt returns 0 when the key is missing, and then no tile can be selected.
        val maxCount: Int = arguments.getInt("max_count_extra")
        // 64 dp is converted to pixels once and used for both the width and the height of each
        // tile.
        val viewWidth = requireContext().dpToPxInt(64)
        val views = segments.map { createSegmentView(it, viewWidth) }

        views.forEachIndexed { index, segmentView ->
            segmentView.onItemClick = {
                // Deselecting is always allowed, selecting only while below maxCount
                if (segmentView.isSegmentSelected() || selectedSegments.size < maxCount) {
                    // With maxCount 2 and two tiles already selected, tapping a third tile does
                    // nothing, while tapping a selected tile deselects it and frees a slot.
                    val segment = segments[index]
                    segmentView.toggleSelected()
                    if (segmentView.isSegmentSelected()) {
                        selectedSegments.add(segment)
                    } else {
                        selectedSegments.remove(segment)
                    }
                    // Checked again after every toggle, so the button tracks whether the selection
                    // is empty.
                    binding.addButton.isEnabled = selectedSegments.size > 0
                }
            }
        }
        // A fresh view has no selection, so the button starts out disabled.
        binding.addButton.isEnabled = selectedSegments.size > 0
        binding.addButton.setOnClickListener {
            val result = selectedSegments
            // Listeners registered for "choose_segments" receive the picked segments under
            // "segments_result".
            setFragmentResult("choose_segments", bundleOf("segments_result" to result))
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
    }

    private fun createSegmentView(
        segment: DraftSegment,
        preferredWidth: Int,
    ): ChooseSegmentView {
        return ChooseSegmentView(requireContext()).apply {
            id = View.generateViewId()
            setSegment(segment.cutterPreviewUrl, segment.duration.toLong())
            // layoutParams stay null until the view has a parent, so the size is set only after
            // the addView calls.
            viewBinding.root.addView(this)
            viewBinding.segmentFlow.addView(this)
            layoutParams = layoutParams.apply {
                width = preferredWidth
                height = preferredWidth
            }
        }
    }

    companion object {
        fun newInstance(segments: List<DraftSegment>, maxCount: Int): ChooseSegmentsSheet = ChooseSegmentsSheet().apply {
            arguments = bundleOf(
                "segments_extra" to segments,
                "max_count_extra" to maxCount,
            )
        }
    }
}
