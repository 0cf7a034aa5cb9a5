package com.evnelor.core.service

import app.resources2.Flags

internal object UrlProvider {

    /**
     * Read once when the object initializes; every URL below is built from this host.
     */
    private val HOST = if (Flags.USE_STAGING) "staging.video.example" else "video.example"
    val HTTPS_WWW_COUB_COM_VIEW = "https://www.$HOST/view/"
    val HTTPS_COUB_COM_VIEW = "https://$HOST/view/"

    val HTTP_WWW_COUB_COM_VIEW = "http://www.$HOST/view/"
    val HTTP_COUB_COM_VIEW = "http://$HOST/view/"

    /**
     * The back end's base URL from the system property evnelor.server (set by the tests and the start
     * command to the stand-in server), or null; when set, every API, GraphQL and gateway address is
     * built from it instead of the coded hosts.
     */
    @JvmStatic
    val SERVER: String? = System.getProperty("evnelor.server")

    @JvmStatic
    val COUB_COM = SERVER ?: "https://$HOST/"
    @JvmStatic
    val COUB_VIEW = "https://$HOST/view/"
    @JvmStatic
    val COUB_REMIX = "https://$HOST/coubs/%s/recoubs"

    @JvmStatic
    val API_URL = (SERVER ?: "https://$HOST/") + "api/v2/"
}
