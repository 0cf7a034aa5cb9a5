package com.evnelor.android.editor

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import app.di2.AppComponent
import app.resources2.Navigator
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.EditorExtra
import java.lang.reflect.Proxy
import app.lifecycle.FragmentAttachCallbacks
import app.resources2.AuthProvider
import app.resources2.NavigationDelegate
import app.resources2.RetrofitFactory
import com.evnelor.android.editor.domain.upload.UploadService
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import dagger.hilt.android.internal.managers.ApplicationComponentManager
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManagerHolder
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import stubserver.StubServer
import java.time.Duration

/**
 * The application of the Create/editor tests: it builds the app's component as AppBase does,
 * registers the flow callbacks and the navigator as App does (App itself is not in the build yet).
 */
class EditorTestApp : Application(), GeneratedComponentManagerHolder {

    private val componentManager = ApplicationComponentManager {
        AppComponent.builder().contextModule(ApplicationContextModule(this)).build()
    }

    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(FragmentAttachCallbacks())
        NavigationDelegate.initialize(Proxy.newProxyInstance(
            Navigator::class.java.classLoader, arrayOf(Navigator::class.java)
        ) { _, method, args ->
            navigated.add(method.name)
            if (method.name == "createCoubPageIntent") createCoubPageIntent(args[0] as android.content.Context, args[1] as Int?) else null
        } as Navigator)
    }

    override fun componentManager() = componentManager

    companion object {
        /** The navigator calls made (CoubNavigator, app/di2, is not in the build yet). */
        val navigated = mutableListOf<String>()

        /** The intent CoubNavigator.createCoubPageIntent builds: Create, or the info of item id. */
        fun createCoubPageIntent(context: android.content.Context, id: Int?): Intent =
            EditorActivity.createIntent(context, id?.let { EditorExtra.EditCoubInfo(it) })
    }

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /** Signs in with the stand-in server's session user (Anna) and makes her session current. */
    fun signIn() {
        SessionManager.init(
            this,
            TorusRepository(this, RetrofitFactory.buildService(TorusApi::class.java)),
            PreferenceManager.getDefaultSharedPreferences(this)
        )
        SessionManager.onUserLoggedIn(AuthProvider.password, StubServer.get().state().sessionUser().token)
        val session = RetrofitFactory.buildService(CoubApi::class.java).getSession().blockingFirst()
        SessionManager.putCurrentUserId(session)
        SessionManager.setCurrentSession(session)
    }
}

/**
 * JobScheduler as Robolectric's, keeping the work of enqueue() (JobIntentService's path on API 26+)
 * so a test can hand it to the service as the system would.
 */
@Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
class WorkKeepingJobScheduler : ShadowJobScheduler.ShadowJobSchedulerImpl() {
    @Implementation
    override fun enqueue(job: JobInfo, work: JobWorkItem): Int {
        synchronized(enqueued) { enqueued += work.intent }
        return super.enqueue(job, work)
    }

    companion object {
        val enqueued = mutableListOf<Intent>()
    }
}

/** Runs the upload service's enqueued work, as JobIntentService would, on a worker thread. */
fun runEnqueuedUploads() {
    val work = synchronized(WorkKeepingJobScheduler.enqueued) {
        WorkKeepingJobScheduler.enqueued.toList().also { WorkKeepingJobScheduler.enqueued.clear() }
    }
    if (work.isEmpty()) return
    val service = Robolectric.buildService(UploadService::class.java).create().get()
    val onHandleWork = UploadService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
        .apply { isAccessible = true }
    work.forEach { onHandleWork.invoke(service, it) }
}

/** Runs the main looper, moving its clock on, until the condition holds (20 s at most). */
fun idleUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 20_000
    while (!condition() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
    assertTrue("timed out", condition())
}

/** The texts the view shows now, in layout order. */
fun View.shownTexts(): List<String> {
    if (!isShown) return emptyList()
    val own = if (this is TextView && text.isNotEmpty()) listOf(text.toString()) else emptyList()
    return own + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).shownTexts() } else emptyList()
}

/** The first shown view under this one whose text reads text, or null. */
fun View.withText(text: String): View? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    }
    return null
}

/** The Compose nodes shown under this view, merged as accessibility services read them. */
fun View.composeNodes(): List<SemanticsNode> = when (this) {
    is ViewRootForTest -> semanticsOwner.getAllSemanticsNodes(mergingEnabled = true)
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).composeNodes() }
    else -> emptyList()
}

/** The texts a Compose node shows. */
val SemanticsNode.texts: List<String>
    get() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

/** Whether the Compose node takes taps. */
val SemanticsNode.clickable: Boolean
    get() = config.contains(SemanticsActions.OnClick)

/** Taps a Compose node (runs its click action, as a tap on it does). */
fun SemanticsNode.click() {
    config[SemanticsActions.OnClick].action!!.invoke()
}

/** Taps the Compose button under this view that reads text. */
fun View.clickCompose(text: String) {
    composeNodes().first { it.clickable && text in it.texts }.click()
}
