/*
 * Holds one parsed attachment with its optional nested image; only id and type are non-null.
 */
package app.chat.adapters

data class Attachment(
    val description: String?,
    val id: String,
    val image: Image?,
    val title: String?,
    val type: String,
    val url: String?,
) {
    data class Image(
        val height: Int?,
        val url: String?,
        val width: Int?,
    )
}
