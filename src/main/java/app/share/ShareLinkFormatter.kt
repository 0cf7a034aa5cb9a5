package app.share

import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.Shareable
import com.evnelor.core.service.UrlProvider

/**
 * The public web link of a shareable: an item's page (view/<permalink>, the original's for a
 * recoub) or a channel's page (<permalink>). Other shareables have no link and read as "".
 */
class ShareLinkFormatter(private val shareable: Shareable?) : CharSequence {

    private val link: String by lazy {
        when (shareable) {
            is CoubVO -> UrlProvider.COUB_VIEW + shareable.originalCoub.permalink
            is ChannelBaseVO -> UrlProvider.COUB_VIEW.removeSuffix("view/") + shareable.permalink
            else -> ""
        }
    }

    override val length: Int
        get() = link.length

    override fun get(index: Int): Char = link[index]

    override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
        link.subSequence(startIndex, endIndex)

    override fun toString(): String = link
}
