package com.evnelor.android.account

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.Configuration
import app.di2.AppComponent
import app.lifecycle.FragmentAttachCallbacks
import app.resources2.AuthProvider
import app.resources2.NavigationDelegate
import app.resources2.Navigator
import app.resources2.RetrofitFactory
import com.evnelor.core.model.SessionVO
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Proxy

/**
 * The application of the account screens' tests: builds AppComponent and collects the screens'
 * view-model flows as App does (FragmentAttachCallbacks); WorkManager configures itself from it, as
 * from App (session updates, logout).
 */
class AccountTestApp : Application(), GeneratedComponentManagerHolder, Configuration.Provider {
    private val componentManager = ApplicationComponentManager {
        AppComponent.builder().contextModule(ApplicationContextModule(this)).build()
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(FragmentAttachCallbacks())
    }
}

/** Runs the main looper until the condition holds. */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}

/**
 * Signs in as the seed user with her API token and loads her session from the stand-in server,
 * as the app does after sign-in.
 */
fun signInAsAnna(app: Application): SessionVO = signInWithToken(app, "anna-token-0001")

/** Signs in as the seed user whose API token this is, as signInAsAnna does. */
fun signInWithToken(app: Application, token: String): SessionVO {
    SessionManager.init(app, TorusRepository(app, RetrofitFactory.buildService(TorusApi::class.java)),
        PreferenceManager.getDefaultSharedPreferences(app))
    SessionManager.onUserLoggedIn(AuthProvider.password, token)
    var session: SessionVO? = null
    RetrofitFactory.buildService(CoubApi::class.java).getSession().subscribe { session = it }
    idleUntil { session != null }
    SessionManager.putCurrentUserId(session)
    SessionManager.setCurrentSession(session)
    return session!!
}

/**
 * Binds a navigator that records the names of the navigation calls made, in order.
 */
fun recordNavigation(): List<String> {
    navigationCalls.clear()
    NavigationDelegate.initialize(recordingNavigator)
    return navigationCalls
}

private val navigationCalls = mutableListOf<String>()

private val recordingNavigator = Proxy.newProxyInstance(Navigator::class.java.classLoader, arrayOf(Navigator::class.java)) { _, method, _ ->
    navigationCalls.add(method.name)
    if (method.returnType == Boolean::class.javaPrimitiveType) false else null
} as Navigator
