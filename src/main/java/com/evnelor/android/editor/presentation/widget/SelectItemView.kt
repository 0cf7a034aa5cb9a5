/*
 * Builds a radio-style row whose icon and title come from the SelectItemView attributes; tapping
 * anywhere on the row toggles its radio button. Each change the user makes calls onCheckedChange
 * with the row itself. The isChecked setter sets the state without calling that callback, so code
 * can change rows, even from inside the callback, without firing it again.
 */
package com.evnelor.android.editor.presentation.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.CompoundButton
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RadioItemBinding
import app.resources2.Drawables
import app.ui.dpToPxInt
import app.upload.resources.LayoutIds
import app.upload.resources.StyleableIds

class SelectItemView(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    val binding = RadioItemBinding.bind(inflate(context, LayoutIds.view_select_item, this))

    var onCheckedChange: ((SelectItemView) -> Unit)? = null

    private var checkChangeListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        // The listener is kept in a field so the isChecked setter can reattach this same instance.
        // It ignores the new state, and it reads onCheckedChange at call time, so a callback
        // assigned after construction is still reached.
        checkChangeListener = CompoundButton.OnCheckedChangeListener { _, _ ->
            onCheckedChange?.invoke(this)
        }

        val array = context.theme.obtainStyledAttributes(attrs, StyleableIds.SelectItemView, 0, 0)

        binding.titleImage.setImageResource(array.getResourceId(StyleableIds.SelectItemView_siv_icon, 0))
        binding.titleLabel.text = array.getString(StyleableIds.SelectItemView_siv_title)

        array.recycle()

        setOnClickListener { binding.radioButton.toggle() }

        // Registered after the attributes are applied, so the initial setup does not call
        // onCheckedChange.
        binding.radioButton.setOnCheckedChangeListener(checkChangeListener)

        setBackgroundResource(Drawables.ripple_mask_rectangle)

        // Padding is 10dp vertical and 20dp horizontal, converted to pixels for the screen
        // density.
        val padVertical = context.dpToPxInt(10)
        val padHorizontal = context.dpToPxInt(20)

        setPadding(padHorizontal, padVertical, padHorizontal, padVertical)
    }

    var isChecked: Boolean
        get() = binding.radioButton.isChecked
        set(checked) {
            // The listener is detached so that changing the state from code does not notify it
            with(binding.radioButton) {
                setOnCheckedChangeListener(null)
                isChecked = checked
                setOnCheckedChangeListener(checkChangeListener)
            }
        }
}
