/*
 * Tells whether an app bar child scrolls and also collapses, either on exit or on enter.
 */
package app.ui.community

import com.google.android.material.appbar.AppBarLayout

fun isScrollAndSnap(params: AppBarLayout.LayoutParams): Boolean {
    // For example, SCROLL with EXIT_UNTIL_COLLAPSED gives true, and SCROLL alone gives false.
    return (params.scrollFlags and AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL &&
            params.scrollFlags and (AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED) != 0
}
