/*
 * Reply target name, post id and message; name and id may be null.
 */
package app.comments2

data class PendingReply(
	val name: String? = null,
	val postId: Int? = null,
	val message: String = ""
)
