/*
 * Holds one detected link's URL and the character range it spans.
 */
package app.linkify

data class LinkInfo(val url: String, val start: Int, val end: Int)
