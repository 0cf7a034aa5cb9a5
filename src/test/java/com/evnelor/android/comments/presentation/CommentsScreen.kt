package com.evnelor.android.comments.presentation

import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.singleCoub.SingleCoubActivity
import com.evnelor.android.ui.coubCard.CoubView
import com.evnelor.android.ui.stories.StoryActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The comments of an item as the app reaches them: the item's page as the navigator opens it by
 * id, then its comment button (CoubView.onCommentsClick, the navigator's openCoubById).
 */
fun openItemComments(id: Int): CommentsActivity {
    val app: Application = ApplicationProvider.getApplicationContext()
    val page = Robolectric.buildActivity(SingleCoubActivity::class.java, NavigationDelegate.requireInstance().createUserIntent(app, id))
        .setup().visible().get()
    val card = page.findViewById<ViewGroup>(R.id.container).getChildAt(0) as CoubView
    idleUntil { card.coub != null }
    // The page's card (CoubPage lists it above the suggestions) shows its controls once loaded.
    idleUntil { page.findViewById<View>(R.id.commentsImage)?.isShown == true }
    page.findViewById<View>(R.id.commentsImage).performClick()
    return Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(page).nextStartedActivity).setup().get()
}

/**
 * The comments of a story as the app reaches them: the story screen the navigator's openUri opens
 * from the story's link, then the comments button of its bottom bar (the navigator's
 * openChannel).
 */
fun openStoryComments(link: String): CommentsActivity {
    val from = Robolectric.buildActivity(AppCompatActivity::class.java).get()
    NavigationDelegate.requireInstance().openUri(from, Uri.parse(StubServer.get().baseUrl() + link))
    val story = Robolectric.buildActivity(StoryActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
    val list = story.findViewById<RecyclerView>(R.id.recyclerView)
    idleUntil { (list.adapter?.itemCount ?: 0) > 0 }
    story.findViewById<View>(R.id.storyBottomBar).findViewById<View>(R.id.commentsLayout).performClick()
    return Robolectric.buildActivity(CommentsActivity::class.java, shadowOf(story).nextStartedActivity).setup().get()
}

/**
 * The posted comment rows the list shows now, as "author: body". A comment still being sent shows
 * as a row with the same author and body but without its time; it is left out.
 */
fun RecyclerView.commentRows(): List<String> = (0 until childCount).map { getChildAt(it) }
    .filter { it.findViewById<View>(R.id.timeLabel)?.visibility == View.VISIBLE }
    .map { "${it.findViewById<TextView>(R.id.author).text}: ${it.findViewById<TextView>(R.id.body).text}" }

/** The first view under this one that shows text, or null. */
fun View.withText(text: String): View? {
    if (this is TextView && this.text.toString() == text && isShown) return this
    if (this is android.view.ViewGroup) {
        for (i in 0 until childCount) getChildAt(i).withText(text)?.let { return it }
    }
    return null
}

/** The row of the list whose body reads text. */
fun RecyclerView.rowOf(text: String): View = (0 until childCount).map { getChildAt(it) }
    .first { it.findViewById<TextView>(R.id.body)?.text?.toString() == text }
