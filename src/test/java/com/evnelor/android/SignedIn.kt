package com.evnelor.android

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import com.evnelor.android.fragments.feed.FeedFragment
import com.evnelor.core.background.CoubUploadService
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SessionManager
import io.reactivex.Observable
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubserver.StubServer
import java.time.Duration

/**
 * For tests on App (the manifest's application) against the stand-in server, started in @BeforeClass
 * with StubServer.start(): signs in as the server's session user the way the login screens end
 * (App.loginUser, then the session loaded and made current).
 */
fun signIn(): SessionVO {
    val app: App = ApplicationProvider.getApplicationContext()
    app.loginUser(AuthProvider.password, StubServer.get().state().sessionUser().token)
    val session = await(RetrofitFactory.buildService(CoubApi::class.java).getSession())
    SessionManager.putCurrentUserId(session)
    SessionManager.setCurrentSession(session)
    return session
}

/**
 * Robolectric starts no service for a bind: a bind to the upload service (the signed-in timeline's
 * first page waits for it) is handed the binder of the service started here, as the system would.
 */
fun serveUploadService() {
    val app: App = ApplicationProvider.getApplicationContext()
    val intent = Intent(app, CoubUploadService::class.java)
    val service = Robolectric.buildService(CoubUploadService::class.java, intent).create().get()
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
        intent, ComponentName(app, CoubUploadService::class.java), service.onBind(intent))
}

/**
 * Runs the main looper (where results are delivered) until the condition holds. Given a step, the
 * looper's clock moves on by it each turn, so what the main thread runs later (status polls) comes
 * in turn.
 */
fun idleUntil(step: Duration = Duration.ZERO, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        if (step.isZero) shadowOf(Looper.getMainLooper()).idle() else shadowOf(Looper.getMainLooper()).idleFor(step)
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}

/** The first item of the source, its result delivered on the main looper. */
fun <T : Any> await(source: Observable<T>): T {
    var result: Result<T>? = null
    source.firstOrError().subscribe({ result = Result.success(it) }, { result = Result.failure(it) })
    idleUntil { result != null }
    return result!!.getOrThrow()
}

/** The first feed list with a view among fragments and their children, depth first. */
fun feedOf(fragments: FragmentManager): FeedFragment? {
    for (f: Fragment in fragments.fragments) {
        if (f is FeedFragment && f.view != null) return f
        feedOf(f.childFragmentManager)?.let { return it }
    }
    return null
}

private val openScreens = mutableListOf<ActivityController<*>>()

/** The screen of the controller, set up as the system shows it and closed again by closeScreens. */
fun <T : Activity> shown(controller: ActivityController<T>): T = controller.setup().get().also { openScreens += controller }

/**
 * Destroys the screens shown since the last call, as leaving them does (in @After): Robolectric
 * keeps a test's activities alive, and their players and page loads would go on posting to the
 * main looper of the next test.
 */
fun closeScreens() {
    openScreens.asReversed().forEach { it.close() }
    openScreens.clear()
}
