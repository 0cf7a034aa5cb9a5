package com.evnelor.android.comments.presentation

import android.app.Application
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.comments.EntityType
import com.evnelor.android.R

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
