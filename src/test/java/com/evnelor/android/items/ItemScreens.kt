package com.evnelor.android.items

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.feed.FeedAdapter2
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.shown
import com.evnelor.android.ui.SuggestionsActivity
import com.evnelor.android.ui.coubCard.CoubCard
import com.evnelor.core.model.CoubVO
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * How the item and channel tests reach their screens from the app's start: the item page opens
 * with the intent the navigator's openWebPage starts, and every other screen with the intent the
 * screen before it starts.
 */

/** The item page for the permalink, opened as the navigator opens it, once its card is shown. */
fun openItemPage(permalink: String): SuggestionsActivity {
    val from = Robolectric.buildActivity(Activity::class.java).create().get()
    NavigationDelegate.requireInstance().openWebPage(from, permalink)
    val page = startedScreen(SuggestionsActivity::class.java)
    idleUntil { page.card(permalink) != null }
    return page
}

/** The ids of the items the screen's feed holds, shown or not. */
fun FragmentActivity.feedIds(): List<Int> {
    val adapter = findViewById<RecyclerView>(R.id.recyclerView)?.adapter as? FeedAdapter2 ?: return emptyList()
    return adapter.getItems().filterIsInstance<CoubVO>().map { it.id }
}

/** The card of the item among the page's list. */
fun FragmentActivity.card(permalink: String): CoubCard? {
    val list = findViewById<RecyclerView>(R.id.recyclerView) ?: return null
    return (0 until list.childCount).flatMap { descendants(list.getChildAt(it)) }
        .filterIsInstance<CoubCard>()
        .firstOrNull { it.coub?.permalink == permalink }
}

fun descendants(view: View): List<View> =
    listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { descendants(group.getChildAt(it)) } }
        ?: emptyList())

/** The intent of the screen a click just started. */
fun startedIntent(): Intent =
    requireNotNull(shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity)

/** Opens the screen a click just started, with the intent it was started with. */
fun <T : Activity> startedScreen(screen: Class<T>): T {
    val intent = startedIntent()
    assertEquals(screen.name, intent.component?.className)
    return shown(Robolectric.buildActivity(screen, intent))
}

/** Forgets the screens started so far, so the next one is the click's. */
fun clearStarted() {
    shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).clearNextStartedActivities()
}

/** The sheet or screen part of the type shown on the activity, nested ones included. */
inline fun <reified T : Fragment> FragmentActivity.shown(): T {
    idleUntil { find(supportFragmentManager, T::class.java) != null }
    return find(supportFragmentManager, T::class.java)!!
}

fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
    for (fragment in manager.fragments) {
        if (type.isInstance(fragment) && fragment.isAdded && fragment.view != null) return type.cast(fragment)
        find(fragment.childFragmentManager, type)?.let { return it }
    }
    return null
}

fun Fragment.click(id: Int) {
    requireView().findViewById<View>(id).performClick()
}
