/*
 * Opens the common user-action dialog through the navigation delegate with the feed's context;
 * requireContext throws if the fragment is detached.
 */
package com.evnelor.android.fragments.feed

import app.resources2.NavigationDelegate
import com.evnelor.core.model.UserAction

class RequestLoginAction(
    private val feed: FeedFragment,
) : Function0<Unit>
{
    override fun invoke() = NavigationDelegate.requireInstance()
        .openActionDialog(feed.requireContext(), UserAction.COMMON)
}
