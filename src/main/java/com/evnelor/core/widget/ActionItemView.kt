/*
 * Builds a clickable row showing an optional icon next to a title, filled from the ActionItemView
 * XML attributes. The constructor inflates the row layout and reads the icon, the title and their
 * tints from the styled attributes. It then applies a rounded ripple background tinted with the
 * theme's colorOnSurface, 5dp vertical padding and a 60dp minimum height. After construction,
 * text, setIcon and setIconTint change the same child views directly.
 */
package com.evnelor.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import app.resources2.Drawables
import app.resources2.LayoutIds
import app.resources2.StyleableResources
import app.resources2.ViewIds
import app.ui.dpToPxInt
import app.ui.getThemeColor

class ActionItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * The lookups are lazy because the children exist only once init has inflated the layout; the
     * first access happens inside init, after that inflate.
     */
    private val titleLabelLazy = lazy { findViewById<TextView>(ViewIds.titleLabel) }
    private val titleImageLazy = lazy { findViewById<ImageView>(ViewIds.titleImage) }

    private val titleLabel: TextView
        get() = titleLabelLazy.value

    val titleImage: ImageView
        get() = titleImageLazy.value

    init {
        inflate(context, LayoutIds.view_action_item, this)
        context.theme
            .obtainStyledAttributes(attrs, StyleableResources.ActionItemView, 0, 0).apply {
                val icon: Drawable? = getDrawable(StyleableResources.ActionItemView_icon)
                // Both tints fall back to the theme's textColorPrimary when the attribute is
                // absent.
                val iconTint: Int = getColor(
                    StyleableResources.ActionItemView_iconTint,
                    context.getThemeColor(android.R.attr.textColorPrimary)
                )
                val title: String? = getString(StyleableResources.ActionItemView_title)
                val titleTint: Int = getColor(
                    StyleableResources.ActionItemView_titleTint,
                    context.getThemeColor(android.R.attr.textColorPrimary)
                )

                titleImage.apply {
                    imageTintList = ColorStateList.valueOf(iconTint)
                    setImageDrawable(icon)
                    // An absent icon attribute hides the image view entirely.
                    isVisible = icon != null
                }
                titleLabel.apply {
                    text = title
                    setTextColor(titleTint)
                }
                // The TypedArray is recycled only after every value has been read and applied.
                recycle()
            }

        isFocusable = true
        isClickable = true
        setBackgroundResource(Drawables.ripple_rounded_15dp)
        backgroundTintList =
            ColorStateList.valueOf(context.getThemeColor(com.google.android.material.R.attr.colorOnSurface))
        context.dpToPxInt(5).let { setPadding(paddingLeft, it, paddingRight, it) }
        minHeight = context.dpToPxInt(60)
    }

    var text: CharSequence?
        get() = titleLabel.text
        set(value) {
            titleLabel.text = value
        }

    /**
     * Only swaps the drawable; the visibility chosen in init is left as it was.
     */
    fun setIcon(@DrawableRes resId: Int) = titleImage.setImageResource(resId)

    fun setIconTint(@ColorInt color: Int) =
        titleImage.setImageTintList(ColorStateList.valueOf(color))
}
