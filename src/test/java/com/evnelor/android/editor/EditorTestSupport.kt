package com.evnelor.android.editor

import android.app.Application
import android.app.job.JobInfo
import android.app.job.JobWorkItem
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import app.resources2.Navigator
import com.evnelor.android.editor.domain.upload.UploadService
import com.evnelor.android.editor.presentation.EditorActivity
import com.evnelor.android.editor.presentation.editor.VideoEditorFragment
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.shown
import com.evnelor.android.ui.MainActivity
import com.evnelor.core.service.UrlProvider
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowJobScheduler
import java.time.Duration

// Helpers of the Create/editor tests, which run on App against the stand-in server.

/** How far the main looper's clock moves on each turn the editor tests wait (the upload service polls on it). */
val clockStep: Duration = Duration.ofMillis(10)

/** The editor the navigator's call opens from the main screen (the intent the call starts). */
fun openEditor(navigate: Navigator.(Context) -> Unit): EditorActivity {
    val app: Application = ApplicationProvider.getApplicationContext()
    val navigator = NavigationDelegate.requireInstance()
    val main = shown(Robolectric.buildActivity(MainActivity::class.java, navigator.createStartIntent(app)))
    navigator.navigate(main)
    val intent = generateSequence { shadowOf(main).nextStartedActivity }.last()
    assertEquals(EditorActivity::class.java.name, intent.component!!.className)
    return shown(Robolectric.buildActivity(EditorActivity::class.java, intent))
}

/** The Create screen, or an item's info when id is given, as CoubNavigator.createCoubPageIntent builds it. */
fun openCreate(id: Int? = null): EditorActivity {
    val app: Application = ApplicationProvider.getApplicationContext()
    val intent = NavigationDelegate.requireInstance().createCoubPageIntent(app, id)
    return shown(Robolectric.buildActivity(EditorActivity::class.java, intent))
}

/** The Create screen on its tab at index (Gallery, Link, Drafts). */
fun openCreateTab(index: Int): EditorActivity {
    val activity = openCreate()
    idleUntil(clockStep) { activity.findViewById<TabLayout>(R.id.tabLayout) != null }
    activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(index)!!.select()
    return activity
}

/** Submits the link on the Create screen's Link tab. */
fun EditorActivity.submit(link: String) {
    val tab = allFragments().first { it.javaClass.simpleName == "UploadLinkFragment" }.requireView()
    tab.findViewById<EditText>(R.id.input).setText(link)
    tab.findViewById<View>(R.id.uploadButton).performClick()
}

/** The editor CoubNavigator.openTag opens for the link of the item permalink (a remix), the item's segments fetched. */
fun remix(permalink: String): VideoEditorFragment {
    val activity = openEditor { openTag(it, UrlProvider.COUB_VIEW + permalink) }
    idleUntil(clockStep) { activity.allFragments().any { it is UploadVideoProgressFragment && it.isResumed } }
    idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
    runEnqueuedUploads()
    idleUntil(clockStep) { activity.allFragments().any { it is VideoEditorFragment && it.isResumed } }
    return activity.allFragments().filterIsInstance<VideoEditorFragment>().single()
}

/** The list of the Drafts tab while it is shown. */
fun EditorActivity.drafts(): RecyclerView? = allFragments()
    .firstOrNull { it.javaClass.simpleName == "UploadPrivoRioFragment" && it.isResumed }?.view?.findViewById(R.id.recyclerView)

/** Taps the row of the Drafts tab (its last row unless told); gives the actions sheet it opens. */
fun EditorActivity.draftActions(row: Int = drafts()!!.childCount - 1): View {
    drafts()!!.getChildAt(row).performClick()
    idleUntil(clockStep) { allFragments().any { it.tag == "video_draft_actions" && it.view != null } }
    return allFragments().single { it.tag == "video_draft_actions" && it.view != null }.requireView()
}

/** Taps the row of the Drafts tab (its last row unless told), then the action of the sheet it opens. */
fun EditorActivity.onDraft(action: Int, row: Int = drafts()!!.childCount - 1) {
    draftActions(row).findViewById<View>(action).performClick()
}

/**
 * Adds an item's link as a video in the editor (the add button ending the row of segments, then the
 * sheet's Link tab); gives the chooser it opens, with the item's segments. Run the Compose frames first.
 */
fun VideoEditorFragment.addItemLink(permalink: String): View {
    val manager = parentFragmentManager
    val nodes = requireView().composeNodes()
    val row = nodes.first { "5.00" in it.texts }.boundsInRoot.center.y
    nodes.filter { it.clickable && it.boundsInRoot.center.y == row }.maxBy { it.boundsInRoot.left }.click()
    idleUntil(clockStep) { manager.findFragmentByTag("upload_video")?.view != null }
    val sheet = manager.findFragmentByTag("upload_video")!!.requireView()
    sheet.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
    sheet.findViewById<EditText>(R.id.input).setText(UrlProvider.COUB_VIEW + permalink)
    sheet.findViewById<View>(R.id.uploadButton).performClick()
    idleUntil(clockStep) { WorkKeepingJobScheduler.enqueued.isNotEmpty() }
    runEnqueuedUploads()
    idleUntil(clockStep) { manager.findFragmentByTag("choose_segments")?.view != null }
    return manager.findFragmentByTag("choose_segments")!!.requireView()
}

/** Every fragment the activity holds, nested ones included. */
fun FragmentActivity.allFragments(): List<Fragment> {
    fun FragmentManager.walk(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.walk() }
    return supportFragmentManager.walk()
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

/**
 * Waits until the media download worker (one thread for the whole process, app.download.MediaDownloadQueue)
 * has stopped, then has the main looper take the stop it posted last, so that no test's downloads run
 * on into the next.
 */
fun awaitDownloadWorkerStopped() {
    idleUntil { Thread.getAllStackTraces().keys.none { it.javaClass.name == "app.download.MediaDownloadQueue\$WorkerThread" } }
    shadowOf(Looper.getMainLooper()).idle()
}

/** The texts the view shows now, in layout order. */
fun View.shownTexts(): List<String> {
    if (!isShown) return emptyList()
    val own = if (this is TextView && text.isNotEmpty()) listOf(text.toString()) else emptyList()
    return own + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).shownTexts() } else emptyList()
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
