package com.evnelor.android.fragments.feed

/**
 * The fragment component fills SmartFeedFragment's injected field through this when the fragment
 * attaches.
 */
interface SmartFeedFragmentInjector {
    fun inject(smartFeedFragment: SmartFeedFragment)
}
