package com.evnelor.android.items

import android.app.Application
import android.os.Looper
import android.preference.PreferenceManager
import androidx.work.Configuration
import app.di2.AppComponent
import app.lifecycle.FragmentAttachCallbacks
import app.resources2.RetrofitFactory
import app.resources2.AuthProvider
import com.evnelor.core.service.CoubApi
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import io.reactivex.Observable
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The application of the item and channel screen tests: it builds the app's component as AppBase
 * does and hands WorkManager its configuration on demand as App does (App itself is not in the
 * build yet). signIn() signs in as the stand-in server's session user and loads her session.
 */
class ItemsTestApp : Application(), GeneratedComponentManagerHolder, Configuration.Provider {

    private val componentManager = ApplicationComponentManager {
        AppComponent.builder().contextModule(ApplicationContextModule(this)).build()
    }

    override fun onCreate() {
        super.onCreate()
        // As App does: screens that host a view model get their state and events delivered.
        registerActivityLifecycleCallbacks(FragmentAttachCallbacks())
    }

    override fun componentManager() = componentManager

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /** Signs in with the session user's token and makes her session the current one. */
    fun signIn() {
        SessionManager.init(
            this,
            TorusRepository(this, RetrofitFactory.buildService(TorusApi::class.java)),
            PreferenceManager.getDefaultSharedPreferences(this)
        )
        val server = StubServer.get().state()
        SessionManager.onUserLoggedIn(AuthProvider.password, server.sessionUser().token)
        val session = await(RetrofitFactory.buildService(CoubApi::class.java).getSession())
        SessionManager.putCurrentUserId(session)
        SessionManager.setCurrentSession(session)
    }

    companion object {
        /** Runs the main looper (where results are delivered) until the condition holds. */
        fun idleUntil(condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (!condition() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
            assertTrue("timed out", condition())
        }

        fun <T : Any> await(source: Observable<T>): T {
            var result: Result<T>? = null
            source.firstOrError().subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
            idleUntil { result != null }
            return result!!.getOrThrow()
        }
    }
}
