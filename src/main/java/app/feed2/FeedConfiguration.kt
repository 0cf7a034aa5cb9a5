/*
 * Immutable value grouping a feed type, a path and the isShowMyProcessingCoubs flag.
 */
package app.feed2

data class FeedConfiguration(
  val type: String,
  val path: String,
  val isShowMyProcessingCoubs: Boolean
)
