/*
 * Provides a settings row view that inflates its own layout into itself and fills the icon, the
 * title and the arrow visibility from XML attributes when it is constructed. The three child views
 * are looked up by id only on first access. That first access happens in init, after inflation, so
 * the lookups find the inflated children. The row then gets a ripple background and fixed padding.
 */
package com.evnelor.android.settings

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.di2.StyleableAttrs
import app.ui.dpToPxInt
import com.evnelor.android.R

class SettingsItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * The lookup runs once and its result is cached, so no child property may be read before the
     * inflate call in init.
     */
    private val titleImageLazy = lazy { findViewById<ImageView>(R.id.titleImage) }
    val titleImage: ImageView by titleImageLazy
    private val titleLabelLazy = lazy { findViewById<TextView>(R.id.titleLabel) }
    val titleLabel: TextView by titleLabelLazy
    private val arrowImageLazy = lazy { findViewById<ImageView>(R.id.arrowImage) }
    val arrowImage: ImageView by arrowImageLazy

    init {
        View.inflate(context, R.layout.view_settings_item, this)
        // The styled attributes are read with no default style attribute and no default style
        // resource, so only the XML attributes and the theme supply values.
        val attrArgs = context.theme.obtainStyledAttributes(attrs, StyleableAttrs.SettingsItemView, 0, 0)
        // Attribute indices: 0 = title image, 1 = show arrow, 2 = title text
        titleImage.setImageDrawable(attrArgs.getDrawable(0))
        titleLabel.text = attrArgs.getString(2)
        // When the attribute is absent, the arrow is shown by default.
        arrowImage.visibility = if (attrArgs.getBoolean(1, true)) VISIBLE else GONE
        // The array is recycled once all three values have been read, and is not used afterwards.
        attrArgs.recycle()

        setBackgroundResource(R.drawable.ripple_mask_rectangle)
        val pad1 = context.dpToPxInt(10)
        val pad2 = context.dpToPxInt(20)
        // The padding is 20dp on the left and right and 10dp on the top and bottom.
        setPadding(pad2, pad1, pad2, pad1)
    }
}
