/*
 * Gives the selected tab a bold label and returns each unselected tab to medium weight. The two
 * fonts are loaded only on first use by the provider classes, then kept for the life of the view.
 * The listener expects each tab's text to be the second child of the tab view, and leaves the tab
 * unchanged if that child is not a TextView.
 */
package com.evnelor.android.editor.presentation.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.tabs.TabLayout
import app.resources2.Fonts
import app.ui.tabs.TabSelectedListenerAdapter

class EditorTabLayout : TabLayout {

    /**
     * The provider objects are plain functions used as lazy initializers; if getFont returns null,
     * the label falls back to the default typeface.
     */
    private val mediumTypeface: Typeface? by lazy(MediumTypefaceProvider(this.context))
    private val boldTypeface: Typeface? by lazy(BoldTypefaceProvider(this.context))

    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    init {
        addOnTabSelectedListener(object : TabSelectedListenerAdapter() {
            override fun onTabSelected(tab: Tab) {
                (tab.view.getChildAt(1) as? TextView)?.run {
                    typeface = boldTypeface
                }
            }

            override fun onTabUnselected(tab: Tab) {
                (tab.view.getChildAt(1) as? TextView)?.run {
                    typeface = mediumTypeface
                }
            }
        })
    }

    /**
     * This reads a font resource through ResourcesCompat using the context it was built with.
     */
    class MediumTypefaceProvider(private val context: Context) : () -> Typeface? {
        override fun invoke(): Typeface? {
            return ResourcesCompat.getFont(context, Fonts.font_display_medium)
        }
    }

    class BoldTypefaceProvider(private val context: Context) : () -> Typeface? {
        override fun invoke(): Typeface? {
            return ResourcesCompat.getFont(context, Fonts.font_display_bold)
        }
    }
}
