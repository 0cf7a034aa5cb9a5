/*
 * Maps a share-video status to its URL, returning null when the status has none.
 */
package app.sheets

import com.evnelor.core.model.ShareVideoStatus

object ShareUrlMapper : (ShareVideoStatus) -> String? {

    fun extractUrl(status: ShareVideoStatus): String? = status.url

    override fun invoke(status: ShareVideoStatus): String? {
        return extractUrl(status)
    }
}
