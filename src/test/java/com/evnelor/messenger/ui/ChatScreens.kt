package com.evnelor.messenger.ui

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.resources2.NavigationDelegate
import com.evnelor.android.R
import com.evnelor.android.idleUntil
import com.evnelor.android.ui.MainActivity
import com.evnelor.android.ui.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.evnelor.android.shown

/** The texts of the shown views under this one, depth first (without the joiner messages start with). */
fun View.texts(): List<String> {
    if (!isShown) return emptyList()
    if (this is TextView) return listOf(text.toString().replace("\u200D", ""))
    if (this is ViewGroup) return (0 until childCount).flatMap { getChildAt(it).texts() }
    return emptyList()
}

/** MainActivity as the launcher opens it (SplashActivity's start intent). */
fun openMain(): MainActivity {
    val splash = shown(Robolectric.buildActivity(SplashActivity::class.java))
    return shown(Robolectric.buildActivity(MainActivity::class.java, shadowOf(splash).nextStartedActivity))
}

/** The main screen with its Chats tab tapped: the chat list shows. */
fun openChats(): MainActivity {
    val main = openMain()
    main.findViewById<View>(R.id.chatsLayout).performClick()
    idleUntil { main.currentFragment === main.chatsFragment && main.chatsFragment.view?.isShown == true }
    return main
}

/** The chat list of the Chats tab. */
val MainActivity.chatList: RecyclerView
    get() = chatsFragment.requireView().findViewById(R.id.recycler)

/** The row of the list that shows the text. */
fun RecyclerView.rowWith(text: String): View = (0 until childCount).map { getChildAt(it) }.first { text in it.texts() }

/** The chat the list shows under the title, opened by a tap on its row (the main screen's "chat" command). */
fun openChatFromList(title: String): ChatActivity {
    val main = openChats()
    idleUntil { title in main.chatList.texts() }
    shadowOf(main).clearNextStartedActivities()
    main.chatList.rowWith(title).performClick()
    idleUntil { shadowOf(main).peekNextStartedActivity() != null }
    return shown(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(main).nextStartedActivity))
}

/** The chat as the navigator opens it (openChat) for a chat id or link. */
fun openChat(target: Any): ChatActivity {
    val from = Robolectric.buildActivity(AppCompatActivity::class.java).get()
    NavigationDelegate.requireInstance().openChat(from, target)
    return shown(Robolectric.buildActivity(ChatActivity::class.java, shadowOf(from).nextStartedActivity))
}
