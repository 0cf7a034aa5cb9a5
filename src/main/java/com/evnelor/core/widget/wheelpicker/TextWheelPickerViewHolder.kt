/*
 * Shows a text item in its TextView: bind delegates to bindData, which copies the item's text and
 * enabled flag onto the view.
 */
package com.evnelor.core.widget.wheelpicker

import android.widget.TextView

class TextWheelPickerViewHolder(val textView: TextView) : BaseWheelPickerView.WheelViewHolder<TextWheelPickerView.Item>(textView) {

    override fun bind(item: TextWheelPickerView.Item) = bindData(item)

    fun bindData(data: TextWheelPickerView.Item) {
        textView.text = data.text
        textView.isEnabled = data.isEnabled
    }
}
