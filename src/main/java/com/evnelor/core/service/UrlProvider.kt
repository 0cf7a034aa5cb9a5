package com.evnelor.core.service

import app.resources2.Flags

internal object UrlProvider {

    /**
     * Read once when the object initializes; every URL below is built from this host.
     */
    private val HOST = if (Flags.USE_STAGING) "staging.video.example" else "video.example"

    /**
     * The back end's address. The system property evnelor.server (e.g. "http://127.0.0.1:8080/")
     * points the REST API at another server, such as the stand-in one of tests and the start
     * command.
     */
    private val SERVER = System.getProperty("evnelor.server") ?: "https://$HOST/"
    val HTTPS_WWW_COUB_COM_VIEW = "https://www.$HOST/view/"
    val HTTPS_COUB_COM_VIEW = "https://$HOST/view/"

    val HTTP_WWW_COUB_COM_VIEW = "http://www.$HOST/view/"
    val HTTP_COUB_COM_VIEW = "http://$HOST/view/"

    @JvmStatic
    val COUB_COM = SERVER
    @JvmStatic
    val COUB_VIEW = "https://$HOST/view/"
    @JvmStatic
    val COUB_REMIX = "https://$HOST/coubs/%s/recoubs"

    @JvmStatic
    val API_URL = "${SERVER}api/v2/"
}
