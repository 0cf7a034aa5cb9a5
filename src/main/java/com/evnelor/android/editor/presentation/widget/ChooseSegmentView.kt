/*
 * Shows one selectable tile with a segment's preview image, loaded through Glide, and its duration
 * in seconds. The selected flag is private and changes only through toggleSelected. Each change,
 * and each setSegment call, repaints the tile through applySelectionState. Taps on the preview go
 * to onItemClick, which decides whether to toggle.
 */
package com.evnelor.android.editor.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.VideoItemBinding
import app.editor.components2.decimalFormat
import app.upload.resources.LayoutIds
import com.bumptech.glide.Glide

class ChooseSegmentView : ConstraintLayout {

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    private var selected = false
    var onItemClick : (() -> Unit)? = null

    val binding = VideoItemBinding.bind(inflate(context, LayoutIds.item_choose_segment, this))

    init {
        binding.previewImage.setOnClickListener { this.onItemClick?.invoke() }
    }

    fun isSegmentSelected() = selected

    private fun setSegmentSelected(selected: Boolean) {
        this.selected = selected

        applySelectionState(selected)
    }

    /**
     * This only paints the tile and leaves the stored flag alone: selected means full opacity and
     * a visible border, unselected means half opacity and no border.
     */
    fun applySelectionState(selected: Boolean) {
        binding.previewImage.alpha = if (selected) 1f else 0.5f
        binding.borderView.visibility = if (selected) View.VISIBLE else View.GONE
    }

    fun setSegment(imageUrl: String, duration: Long) {
        Glide.with(context).load(imageUrl).into(binding.previewImage)
        // The value is divided by 1000 before formatting, so 2500 is shown as 2.5, with the digits
        // set by the shared decimalFormat pattern.
        binding.durationLabel.text = decimalFormat.format(duration / 1000f)

        applySelectionState(selected)
    }

    fun toggleSelected() {
        setSegmentSelected(!selected)
    }
}
