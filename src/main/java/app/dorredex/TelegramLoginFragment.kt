/*
 * Shows a full-screen WebView with the Telegram login page and, once the page navigates to a URL
 * carrying a result, finishes the hosting activity with that result. onViewCreated sets margins
 * for the system bars, turns on JavaScript, DOM storage and zoom, and installs a client that
 * checks every navigation. It clears cookies and loads the auth page only after that finishes, so
 * each login starts without an earlier session. The result goes back as the "tg_auth_result" extra
 * with RESULT_OK.
 */
package app.dorredex

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import app.resources2.Flags

class TelegramLoginFragment : HiltDorreDexFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = WebView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val webView = view as WebView

        // The top margin follows the system bars and the bottom margin the navigation bar, so the
        // page is not drawn under them; the insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(webView) { _, insets ->
            webView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top
            }
            webView.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
            insets
        }

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        // Scale 1, together with overview mode and the wide viewport, opens the page zoomed out to
        // fit the screen width.
        webView.setInitialScale(1)

        webView.webChromeClient = object : WebChromeClient() {}
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // The login widget hands its result back in the URL fragment
                val dorreDexResult = runCatching {
                    // The fragment is parsed as a URI of its own, so the value must sit in a query
                    // inside it: a fragment "?dorreDexResult=abc" yields "abc". A missing URL or
                    // fragment, or a parse failure, becomes null through runCatching.
                    Uri
                        .parse(request?.url?.fragment)
                        ?.getQueryParameter("dorreDexResult")
                }.getOrNull()
                // Returning true keeps the WebView from loading the result URL. The activity
                // closes instead, and any other URL is left to default handling.
                return if (dorreDexResult != null) {
                    requireActivity().apply {
                        val bundle = Intent().apply {
                            putExtra("tg_auth_result", dorreDexResult)
                        }
                        setResult(Activity.RESULT_OK, bundle)
                        finish()
                    }
                    true
                } else {
                    super.shouldOverrideUrlLoading(view, request)
                }
            }
        }
        // Loading waits for the cookie-clearing callback so the page cannot reuse a stored
        // session.
        CookieManager.getInstance().removeAllCookies {
            webView.loadAuthPage(Flags.USE_STAGING)
        }
    }

    companion object {
        /**
         * debug picks the staging bot id, so Flags.USE_STAGING switches between the two bots.
         */
        private fun WebView.loadAuthPage(debug: Boolean) {
            val botId = if (debug) {
                "STAGING_BOT_ID"
            } else {
                "PRODUCTION_BOT_ID"
            }
            loadUrl("https://oauth.telegram.org/auth?bot_id=$botId&origin=https%3A%2F%2Fvideoapp.example&embed=1&return_to=https%3A%2F%2Fvideoapp.example%2Fwidgets%2Flogin%23widget-configuration")
        }
    }
}
