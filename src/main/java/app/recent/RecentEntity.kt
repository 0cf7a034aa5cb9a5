/*
 * Immutable record of a recently requested file, with its size and last request time.
 */
package app.recent

data class RecentEntity(
        val uri: String,
        val filePath: String,
        val displayName: String,
        val imagePath: String,
        val size: Long,
        val lastRequestAt: Long
)
