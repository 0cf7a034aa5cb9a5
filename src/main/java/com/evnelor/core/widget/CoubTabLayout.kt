/*
 * Stretches every tab, and any custom view it carries, to MATCH_PARENT width on each measure pass,
 * before TabLayout measures itself.
 */
package com.evnelor.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

/**
 * A [TabLayout] whose tabs and their custom views fill the available width.
 */
class CoubTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = R.attr.tabStyle
) : TabLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The first child is TabLayout's internal strip, which holds one view per tab in the same
        // order as getTabAt.
        val tabLayout = getChildAt(0) as ViewGroup
        if (tabLayout.childCount != 0) {
            for (i: Int in 0 until tabLayout.childCount) {
                val tab = tabLayout.getChildAt(i)
                val params = tab.layoutParams
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                tab.layoutParams = params

                getTabAt(i)?.customView?.let {
                    val tabParams = it.layoutParams
                    tabParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    it.layoutParams = tabParams
                }
            }
        }
        // The widths are changed before super.onMeasure so they apply in this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }
}
