package com.evnelor.android.reg.tg

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.test.core.app.ApplicationProvider
import com.evnelor.android.account.AccountTestApp
import com.evnelor.android.account.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The Telegram sign-in page (O5) as the sign-in screens open it (DorreDexActivity.AuthResultContract):
 * the login widget page is loaded, and the widget's redirect hands its result back to the caller.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = AccountTestApp::class)
class TelegramLoginPageTest {

    private fun openPage(): Pair<DorreDexActivity, WebView> {
        val intent = DorreDexActivity.AuthResultContract().createIntent(ApplicationProvider.getApplicationContext(), "")
        val activity = Robolectric.buildActivity(DorreDexActivity::class.java, intent).setup().get()
        var webView: WebView? = null
        idleUntil {
            webView = activity.findViewById<ViewGroup>(android.R.id.content).findWebView()
            webView != null && shadowOf(webView).lastLoadedUrl != null
        }
        return activity to webView!!
    }

    private fun View.findWebView(): WebView? = when (this) {
        is WebView -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findWebView() }
        else -> null
    }

    private fun redirect(webView: WebView, url: String): Boolean = webView.webViewClient.shouldOverrideUrlLoading(
        webView,
        object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
    )

    @Test
    fun theWidgetsRedirectHandsTheResultBack() {
        val (activity, webView) = openPage()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("https://oauth.telegram.org/auth?bot_id="))

        assertTrue(redirect(webView, "https://videoapp.example/widgets/login#?dorreDexResult=eyJpZCI6NDJ9"))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val result = shadowOf(activity).resultIntent
        assertEquals("eyJpZCI6NDJ9", DorreDexActivity.AuthResultContract().parseResult(Activity.RESULT_OK, result))
    }

    @Test
    fun pagesWithoutAResultStayInThePage() {
        val (activity, webView) = openPage()

        assertFalse(redirect(webView, "https://oauth.telegram.org/auth/push?phone=123"))

        assertFalse(activity.isFinishing)
    }
}
