/*
 * Adds a rounded highlight band, one item tall, centered vertically and tinted with the theme's
 * colorOnSurface, behind the wheel inherited from BaseWheelPickerView. The layout attribute
 * highlighting_visible can hide the band, and setHighlightingVisible does the same at runtime.
 */
package com.evnelor.core.widget.wheelpicker

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import app.resources2.Dimens
import app.resources2.Drawables
import app.resources2.StyleableResources
import app.ui.getThemeColor
import com.google.android.material.R

class TextWheelPickerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseWheelPickerView(context, attrs, defStyleAttr) {

    data class Item(val id: String, val text: CharSequence, val isEnabled: Boolean = true)



    private val highlightView by lazy {
        View(context).apply {
            setBackgroundResource(Drawables.shape_rounded_15dp)
            setBackgroundTintList(ColorStateList.valueOf(context.getThemeColor(R.attr.colorOnSurface)))
        }
    }


    fun setHighlightingVisible(visible: Boolean) {
        // INVISIBLE rather than GONE keeps the band's layout in place while hiding it.
        highlightView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    init {
        addView(highlightView)
        (highlightView.layoutParams as? FrameLayout.LayoutParams)?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = context.resources.getDimensionPixelSize(Dimens.text_wheel_picker_item_height)
            gravity = Gravity.CENTER_VERTICAL
        }
        // The band was added after the recycler view, so it would draw on top; raising the
        // recycler puts the items over the band.
        recyclerView.bringToFront()
        attrs?.let { attrs ->
            val array = context.theme.obtainStyledAttributes(attrs, StyleableResources.TextWheelPickerView, defStyleAttr, 0)
            // Only attributes that are actually set are visited, so the default of true applies
            // just when the attribute is present without a value.
            for (i in 0 until array.indexCount) {
                when (array.getIndex(i)) {
                    StyleableResources.TextWheelPickerView_highlighting_visible -> setHighlightingVisible(
                        array.getBoolean(StyleableResources.TextWheelPickerView_highlighting_visible, true)
                    )
                }
            }
        }
    }



}
