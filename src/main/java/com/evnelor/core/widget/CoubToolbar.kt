/*
 * A custom toolbar row that inflates its own layout and then styles a title label, a start button
 * and an end button from XML attributes. It also exposes setters to change these at runtime.
 * Construction must inflate before any child lookup, because the three lazy view fields resolve by
 * id against the inflated children on first use. The end button's visibility follows whether an
 * end icon drawable is present, while the start button changes only through setOnNavigateBack or
 * setStartButtonVisibility.
 */
package com.evnelor.core.widget

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.resources2.LayoutIds
import app.resources2.StyleableResources
import app.resources2.ViewIds
import app.ui.dpToPxInt
import app.ui.getThemeColor
import com.google.android.material.R

class CoubToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Looked up once, on first access, which must come after inflate in init has added the
     * children.
     */
    val titleLabel: TextView by lazy { findViewById<TextView>(ViewIds.titleLabel) }
    private val navigateBackButton: ImageButton by lazy { findViewById<ImageButton>(ViewIds.navigateBackButton) }
    private val endButton: ImageView by lazy { findViewById<ImageView>(ViewIds.endButton) }

    init {
        // Inflates with this view as the root and attaches the children, so the lazy view fields
        // above can find them by id.
        inflate(context, LayoutIds.view_coub_toolbar, this)

        // No default style attribute or style resource is passed, so values come only from the XML
        // attributes and the theme.
        val typedArray = context.theme.obtainStyledAttributes(attrs, StyleableResources.CoubToolbar, 0, 0)
        typedArray.run {

            title = getString(StyleableResources.CoubToolbar_coubTitle)

            // Each optional attribute is applied only when present, so an unset one leaves the
            // inflated layout's own styling untouched.
            if (hasValue(StyleableResources.CoubToolbar_coubTitleColor)) {
                val color = getColor(StyleableResources.CoubToolbar_coubTitleColor, context.getThemeColor(android.R.attr.textColorPrimary))
                titleLabel.setTextColor(color)
            }

            if (hasValue(StyleableResources.CoubToolbar_coubStartIcon)) {
                navigateBackButton.setImageDrawable(getDrawable(StyleableResources.CoubToolbar_coubStartIcon))
            }
            if (hasValue(StyleableResources.CoubToolbar_coubStartIconTint)) {
                val tint = getColor(StyleableResources.CoubToolbar_coubStartIconTint, context.getThemeColor(androidx.appcompat.R.attr.colorPrimaryDark))
                navigateBackButton.imageTintList = ColorStateList.valueOf(tint)
            }

            if (hasValue(StyleableResources.CoubToolbar_coubStartBackgroundTint)) {
                val tint = getColor(StyleableResources.CoubToolbar_coubStartBackgroundTint, context.getThemeColor(R.attr.colorPrimarySurface))
                navigateBackButton.setBackgroundTintList(ColorStateList.valueOf(tint))
            }

            // Unlike the start button attributes, the end background tint is always applied,
            // falling back to the theme's colorPrimarySurface when unset.
            val endTint = getColor(StyleableResources.CoubToolbar_coubEndBackgroundTint, context.getThemeColor(R.attr.colorPrimarySurface))
            endButton.backgroundTintList = ColorStateList.valueOf(endTint)

            // A missing coubEndIcon yields a null drawable, which hides the end button through the
            // private setEndIcon.
            setEndIcon(getDrawable(StyleableResources.CoubToolbar_coubEndIcon))
        }

        // Sets left and right padding to 20 via dpToPxInt, replacing any horizontal padding from
        // XML, while top and bottom padding stay as they were.
        val padding = context.dpToPxInt(20)
        setPadding(padding, paddingTop, padding, paddingBottom)
        minHeight = context.dpToPxInt(56)

        // Recycled only after every read in the run block, because a TypedArray must not be used
        // once it is returned.
        typedArray.recycle()
    }

    /**
     * The setter keeps the label's visibility in step with the text: null, empty or
     * whitespace-only text such as "  " hides it with INVISIBLE, so the label still keeps its
     * layout space.
     */
    var title: String? = null
        set(value) {
            field = value

            titleLabel.visibility = if (value == null || value.isBlank()) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            titleLabel.text = value ?: ""
        }

    /**
     * Passing null hides the button, but a listener is still installed; it then invokes nothing.
     */
    fun setOnNavigateBack(onNavigateBack: (() -> Unit)?) {
        navigateBackButton.visibility = if (onNavigateBack == null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        navigateBackButton.setOnClickListener { onNavigateBack?.invoke() }
    }

    fun setStartButtonVisibility(visible: Boolean) {
        navigateBackButton.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Only installs the click handler; the button's visibility is still governed by the icon or by
     * setEndButtonVisibility.
     */
    fun setOnEndButtonClick(callback: () -> Unit) {
        endButton.setOnClickListener { callback.invoke() }
    }

    fun setEndButtonVisibility(visible: Boolean) {
        endButton.visibility = if (visible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }
    }

    /**
     * Resolves the resource through ContextCompat and hands it to the drawable overload, so the
     * button's visibility follows whether a drawable was returned.
     */
    fun setEndIcon(@DrawableRes drawableRes: Int) {
        setEndIcon(ContextCompat.getDrawable(context, drawableRes))
    }

    private fun setEndIcon(drawable: Drawable?) {
        endButton.visibility = if (drawable == null) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        endButton.setImageDrawable(drawable)
    }
}
