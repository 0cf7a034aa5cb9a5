/*
 * Describes the selectable default-feed choices, each pairing a DefaultFeed value with a title
 * string, an icon resource and selection and enabled flags. getOptions builds a new list of four
 * entries in a fixed order: FEED, HOT, RANDOM, EXPERIMENTAL.
 */
package com.evnelor.android.settings.contentsettings

import com.evnelor.android.R
import com.evnelor.core.model.feed.DefaultFeed
import icons.FeedOptionIconProvider

/**
 * As a data class, two options are equal only when all five fields match, so a selection change
 * produces a distinct value.
 */
data class FeedOption(
    val option: DefaultFeed,
    val titleRes: Int,
    val iconRes: Int,
    val isSelected: Boolean,
    val isEnabled: Boolean,
) {
    companion object {
        /**
         * Selection is hard-coded here, with FEED as the only selected entry and EXPERIMENTAL as
         * the only disabled one, so the result does not reflect any stored choice. Icons are
         * fetched from FeedOptionIconProvider on every call.
         */
        fun getOptions(): List<FeedOption> {
            return listOf(
                FeedOption(
                    DefaultFeed.FEED,
                    R.string.feed_title_timeline,
                    FeedOptionIconProvider.timelineIcon(),
                    isSelected = true,
                    isEnabled = true
                ),
                FeedOption(
                    DefaultFeed.HOT,
                    R.string.hot,
                    FeedOptionIconProvider.hotIcon(),
                    isSelected = false,
                    isEnabled = true
                ),
                FeedOption(
                    DefaultFeed.RANDOM,
                    R.string.ordering_random,
                    FeedOptionIconProvider.randomIcon(),
                    isSelected = false,
                    isEnabled = true
                ),
                FeedOption(
                    DefaultFeed.EXPERIMENTAL,
                    R.string.feed_option_experimental,
                    FeedOptionIconProvider.experimentalIcon(),
                    isSelected = false,
                    isEnabled = false
                )
            )
        }
    }
}
