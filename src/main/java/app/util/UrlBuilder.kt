/*
 * Builds web page URLs by appending a fixed path segment and the raw id or permalink, without
 * encoding, to the UrlProvider base.
 */
package app.util

import com.evnelor.core.service.UrlProvider

object UrlBuilder {

    fun songUrl(id: String): String {
        return UrlProvider.COUB_COM + "songs/" + id
    }

    fun artistUrl(id: String): String {
        return UrlProvider.COUB_COM + "artists/" + id
    }

    /**
     * The Int is printed in decimal, so 42 ends the URL with "stories/42".
     */
    fun storyUrl(storyId: Int): String {
        return UrlProvider.COUB_COM + "stories/" + storyId
    }

    fun communityUrl(permalink: String): String {
        return UrlProvider.COUB_COM + "community/" + permalink
    }

}
