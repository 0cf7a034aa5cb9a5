/*
 * Closed type hierarchy whose subclass tells StoriesContent which stories to load.
 */
package feed.additional

sealed class ContentType
