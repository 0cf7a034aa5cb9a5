package com.evnelor.messenger.ui

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.AuthApi
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import dagger.hilt.internal.GeneratedComponentManagerHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (where the screens get their results) until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}

/** Signs in on the stand-in server as the seed's Anna and loads her session, as the app does. */
fun signIn(app: Application) {
    val credentials = FetchOAuthDataResponse().apply {
        session.email = "anna@example.org"
        session.password = "loops-and-cats"
    }
    val signIn = GlobalScope.async(Dispatchers.IO) {
        RetrofitFactory.buildService(AuthApi::class.java).signIn(credentials)
    }
    idleUntil { signIn.isCompleted }
    SessionManager.init(
        app,
        TorusRepository(app, RetrofitFactory.buildService(TorusApi::class.java)),
        PreferenceManager.getDefaultSharedPreferences(app)
    )
    SessionManager.onUserLoggedIn(AuthProvider.password, signIn.getCompleted().body()!!.apiToken)
    val session = RetrofitFactory.buildService(CoubApi::class.java).getSession().blockingFirst()
    SessionManager.setCurrentSession(session)
}

/** The texts of the shown views under this one, depth first (without the joiner messages start with). */
fun View.texts(): List<String> {
    if (!isShown) return emptyList()
    if (this is TextView) return listOf(text.toString().replace("\u200D", ""))
    if (this is ViewGroup) return (0 until childCount).flatMap { getChildAt(it).texts() }
    return emptyList()
}

/** A Hilt-style activity for a screen whose own host (MainActivity's Chats tab) is not built yet. */
class HostActivity : androidx.appcompat.app.AppCompatActivity(), GeneratedComponentManagerHolder {
    private val componentManager by lazy { dagger.hilt.android.internal.managers.ActivityComponentManager(this) }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val defaultViewModelProviderFactory: androidx.lifecycle.ViewModelProvider.Factory
        get() = dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(
            this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: android.os.Bundle?) {
        setTheme(com.evnelor.android.R.style.AppTheme)
        super.onCreate(savedInstanceState)
        setContentView(android.widget.FrameLayout(this).apply { id = android.R.id.content + 1 })
    }

    fun show(fragment: androidx.fragment.app.Fragment) {
        supportFragmentManager.beginTransaction().replace(android.R.id.content + 1, fragment).commitNow()
    }
}
