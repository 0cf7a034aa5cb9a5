package com.evnelor.android.comments.presentation

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.preference.PreferenceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comments.EntityType
import app.resources2.AuthProvider
import app.resources2.RetrofitFactory
import com.evnelor.android.R
import com.evnelor.core.dto.FetchOAuthDataResponse
import com.evnelor.core.repository.TorusRepository
import com.evnelor.core.service.AuthApi
import com.evnelor.core.service.CoubApi
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.TorusApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** Runs the main looper (where the screen and its view model work) until the condition holds. */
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

/** The intent CoubNavigator.startComments builds for an item (openCoubById) or a story (openChannel). */
fun commentsIntent(app: Application, id: Int, type: EntityType): Intent =
    Intent(app, CommentsActivity::class.java).apply {
        putExtra("extra_entity_id", id)
        putExtra("extra_entity_type", type)
    }

/** The comment rows the list shows now, as "author: body". */
fun RecyclerView.commentRows(): List<String> = (0 until childCount).map { getChildAt(it) }
    .filter { it.findViewById<View>(R.id.body) != null }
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
