package com.evnelor.core.widget.wheelpicker

import android.widget.TextView

class TextWheelPickerViewHolder(val textView: TextView) : BaseWheelPickerView.WheelViewHolder(textView) {

    override fun bind(data: Any) {
        // Data that is not a TextWheelPickerView.Item throws ClassCastException here.
        bindData(data as TextWheelPickerView.Item)
    }

    fun bindData(data: TextWheelPickerView.Item) {
        textView.text = data.text
        textView.isEnabled = data.isEnabled
    }
}
