/*
 * Supplies wheel picker rows for text items by inflating the item layout as a TextView without
 * attaching it to the parent; binding is left to the view holder.
 */
package com.evnelor.core.widget.wheelpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import app.resources2.LayoutIds

class TextWheelPickerAdapter : BaseWheelPickerView.WheelAdapter<TextWheelPickerView.Item, TextWheelPickerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextWheelPickerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(LayoutIds.wheel_picker_item, parent, false) as TextView
        return TextWheelPickerViewHolder(view)
    }
}
