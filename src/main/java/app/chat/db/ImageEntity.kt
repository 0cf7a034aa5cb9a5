/*
 * Image URL with optional height and width; not a table itself.
 */
package app.chat.db

data class ImageEntity(
    var url: String,
    var height: Int?,
    var width: Int?
)
