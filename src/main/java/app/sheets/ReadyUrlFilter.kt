/*
 * Accepts a share-video status only when it is READY and its URL is neither null nor blank.
 */
package app.sheets

import com.evnelor.core.model.ShareVideoStatus

object ReadyUrlFilter : (ShareVideoStatus) -> Boolean {

    fun isReadyWithUrl(status: ShareVideoStatus): Boolean {
        return status.status == ShareVideoStatus.Status.READY && !status.url.isNullOrBlank()
    }

    override fun invoke(status: ShareVideoStatus): Boolean {
        return isReadyWithUrl(status)
    }
}
