package com.evnelor.android.account

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Base64
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evnelor.android.R
import com.evnelor.android.accountSettings.AccountSettingsActivity
import com.facebook.FacebookSdk
import com.facebook.internal.FacebookInitProvider
import com.evnelor.android.idleUntil
import com.evnelor.android.shown
import com.evnelor.android.reg.tg.DorreDexActivity
import com.evnelor.android.settings.SettingsActivity
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The account screens from the app's start (App is the application): the launcher's start intent
 * opens MainActivity; the drawer opens the settings hub; each screen opens the next with the intent
 * it starts.
 */
fun startMain(): MainActivity {
    startFacebookSdk()
    val splash = shown(Robolectric.buildActivity(SplashActivity::class.java))
    return next(splash, MainActivity::class.java)
}

/**
 * The Facebook SDK's start, as its content provider does when the process starts (the manifest
 * declares it; Robolectric starts no providers by itself). Logout and the sign-in screens need it.
 */
fun startFacebookSdk() {
    if (!FacebookSdk.isInitialized()) {
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.evnelor.android.FacebookInitProvider")
    }
}

/** The activity the given one started last, built from the intent it started. */
fun <T : Activity> next(from: Activity, type: Class<T>): T =
    shown(Robolectric.buildActivity(type, started(from, type)))

/** The intent the given activity started last, for a screen of this type. */
fun started(from: Activity, type: Class<out Activity>): Intent {
    idleUntil { shadowOf(from).peekNextStartedActivity() != null }
    val intent = shadowOf(from).nextStartedActivity
    assertEquals(type.name, intent.component!!.className)
    return intent
}

/** The settings hub as the drawer's Settings row opens it from MainActivity. */
fun openSettings(main: MainActivity = startMain()): SettingsActivity {
    val drawer = main.supportFragmentManager.findFragmentById(R.id.navigationFragment)!!
    shadowOf(main).clearNextStartedActivities()
    drawer.requireView().list().row("Settings").performClick()
    return next(main, SettingsActivity::class.java)
}

/** Account settings as the settings hub's "Account settings" row opens them. */
fun openAccountSettings(): AccountSettingsActivity {
    val settings = openSettings()
    settings.window.decorView.list().row("Account settings").performClick()
    return next(settings, AccountSettingsActivity::class.java)
}

/** The first list under this view. */
fun View.list(): RecyclerView = findAll<RecyclerView>().first()

/** Lays the list out tall enough to hold all its rows, once it has some. */
fun RecyclerView.laidOut(): RecyclerView {
    idleUntil {
        measure(0, 0)
        layout(0, 0, 1080, 6000)
        (adapter?.itemCount ?: 0) > 0 && childCount > 0
    }
    return this
}

/** The row of the list that shows this text. */
fun RecyclerView.row(text: String): View {
    var row: View? = null
    idleUntil {
        laidOut()
        row = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in it.texts() }
        row != null
    }
    return row!!
}

/** The texts the view and its children show, in order. */
fun View.texts(): List<String> = findAll<TextView>().map { it.text.toString() }

inline fun <reified T : View> View.findAll(): List<T> = descendants().filterIsInstance<T>()

/** This view and every view under it, depth first. */
fun View.descendants(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).descendants() } }.orEmpty())

/** The login page's WebView, once it has loaded the widget page. */
fun DorreDexActivity.webView(): WebView {
    var view: WebView? = null
    idleUntil {
        view = window.decorView.findAll<WebView>().firstOrNull()
        view != null && shadowOf(view).lastLoadedUrl != null
    }
    return view!!
}

/** The widget's page redirecting the WebView to this url; whether the page took it over. */
fun DorreDexActivity.webViewClientRedirect(url: String): Boolean {
    val view = webView()
    return view.webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })
}

/** The url the Telegram login widget redirects to with its result for this Telegram account. */
fun telegramWidgetResult(id: Long, username: String): String {
    val json = """{"id":$id,"first_name":"T","last_name":"","username":"$username","photo_url":"","auth_date":1,"hash":"h"}"""
    return "https://videoapp.example/widgets/login#?dorreDexResult=" + Base64.encodeToString(json.toByteArray(), Base64.NO_WRAP)
}
