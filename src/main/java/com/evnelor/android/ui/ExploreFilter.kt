/*
 * Supplies a new explore feed fragment, created with true, on each invocation.
 */
package com.evnelor.android.ui

import app.explore.CoubFeedFragment

object ExploreFilter : () -> CoubFeedFragment {

    override fun invoke(): CoubFeedFragment {
        return CoubFeedFragment.createExplore(true)
    }
}
