/*
 * Each call builds a new AuthDialogTrigger from the feed's context, paired with a
 * RequestLoginAction for the same feed.
 */
package com.evnelor.android.fragments.feed

import app.notify.AuthDialogTrigger

class CreateLoginDialogAction(
    private val feed: FeedFragment,
) : Function0<AuthDialogTrigger>
{
    override fun invoke()
    = AuthDialogTrigger(
        feed.requireContext(),
        RequestLoginAction(feed)
    )
}
