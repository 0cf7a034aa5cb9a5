/*
 * Maps each default-feed choice to its drawable resource id, one function per choice.
 */
package icons

import com.evnelor.android.R

/**
 * The icons of the default-feed choices.
 */
object FeedOptionIconProvider {
    fun timelineIcon() = R.drawable.ic_sidebar_flow_24_dp
    fun hotIcon() = R.drawable.ic_sidebar_hot_24_dp
    fun randomIcon() = R.drawable.ic_new_remix_15
    fun experimentalIcon() = R.drawable.ic_best
}
