/*
 * Builds intents that open the chat screen from several payload shapes, then hosts a ChatFragment
 * chosen from the permalink or chat id in those extras. createIntent turns a payload into extras,
 * and onCreate reads them back, falling back to the current session's channel for the user channel
 * id. onCreate places the fragment in a FrameLayout built in code and logs a screen-shown event.
 * Between onResume and onPause, a CommandHandler is registered with the shared NavigationHolder so
 * that Forward commands open the fullscreen image viewer or another chat. Removing it on pause
 * keeps commands from reaching an activity that is not in the foreground.
 */
package com.evnelor.messenger.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.app.ActivityOptionsCompat
import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putBoolean
import app.analytics.putString
import app.chat.members.Hilt_ChatActivity
import app.mapping.JoinRequestViewObject
import app.resources2.NavigationDelegate
import app.resources2.NavigationHolder
import app.resources2.ViewIds
import app.ui.getClassName
import com.evnelor.core.service.SessionManager
import com.evnelor.messenger.viewObjects.ChatViewObject
import ru.terrakok.cicerone.Navigator
import ru.terrakok.cicerone.commands.Command
import ru.terrakok.cicerone.commands.Forward

/**
 * Activity that hosts the chat screen and handles its navigation commands.
 */

class ChatActivity: Hilt_ChatActivity() {

    companion object {

        /**
         * Create intent for open chat activity.
         */
        fun createIntent(context: Context, payload: Any?, openedFromPush: Boolean = false): Intent? = when (payload) {

            //chat id and permalink, or chat object and user channel id
            is Pair<*, *> -> {
                // Two String values are read as chat id and permalink with no user channel id. A
                // ChatViewObject with a String supplies its own id and permalink and uses the
                // String as the user channel id. Any other pair gives null.
                val first = payload.first
                val second = payload.second
                if (first is String && second is String) {
                    createChatIntent(context, first, second, null, openedFromPush)
                } else if (first is ChatViewObject && second is String) {
                    createChatIntent(context, first.id, first.permalink, second, openedFromPush)
                } else {
                    null
                }
            }

            //chat object, user channel id and the opened-from-search flag
            is Triple<*, *, *> -> {
                val chat = payload.first
                val userChannelId = payload.second
                val fromSearch = payload.third

                // All three parts must have the expected types; otherwise no intent is built.
                if (chat is ChatViewObject && userChannelId is String && fromSearch is Boolean) {
                    createChatIntent(context, chat.id, chat.permalink, userChannelId, openedFromPush, fromSearch)
                } else {
                    null
                }
            }

            //deep link by permalink
            is String -> {
                // A bare String is treated as a permalink only.
                createChatIntent(context, null, payload, null, openedFromPush)
            }
            is Int -> {
                // An Int becomes the chat id as decimal text, so 42 is stored as "42".
                createChatIntent(context, payload.toString(), null, null, openedFromPush)
            }

            //open join request
            is JoinRequestViewObject -> {
                // Join requests store their id as the chat id and set no permalink, so onCreate
                // always falls back to the id here.
                Intent(context, ChatActivity::class.java)
                        .putExtra("extra_chat_id", payload.id)
                        .putExtra("extra_user_channel_id", payload.channel.id)
                        .putExtra("is_join_request", true)
                        .putExtra("opened_from_push", openedFromPush)
            }
            else -> null
        }

        /**
         * Null arguments are still put as extras, so getStringExtra later returns null for them.
         */
        private fun createChatIntent(context: Context, chatId: String?, permalink: String?, userChannelId: String?,
                                     openedFromPush: Boolean, openedFromSearch: Boolean = false): Intent {
            return Intent(context, ChatActivity::class.java)
                    .putExtra("extra_chat_id", chatId)
                    .putExtra("extra_chat_permalink", permalink)
                    .putExtra("extra_user_channel_id", userChannelId)
                    .putExtra("opened_from_push", openedFromPush)
                    .putExtra("opened_from_search", openedFromSearch)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The container gets a fixed id so the fragment transaction below can target it.
        val container = FrameLayout(this)
                .apply {
                    id = ViewIds.container
                    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                }

        setContentView(container)

        val chatId = intent.getStringExtra("extra_chat_id")
        val permalink = intent.getStringExtra("extra_chat_permalink")

        // When the intent has no channel id, the current session's channel is used instead. This
        // may still be null if there is no session or channel.
        val userChannelId =  intent.getStringExtra("extra_user_channel_id")
                ?: SessionManager.currentSession.value?.currentChannel?.id?.toString()

        val isJoinRequest = intent.getBooleanExtra("is_join_request", false)

        val openedFromPush = intent.getBooleanExtra("opened_from_push", false)
        val openedFromSearch = intent.getBooleanExtra("opened_from_search", false)

        // A non-empty permalink wins over the id. Empty strings count as absent, so ("7", "")
        // opens by id "7", and ("", "") throws.
        val chatFragment = when {
            permalink != null && permalink.isNotEmpty() -> ChatFragment.newInstance(permalink, userChannelId, isJoinRequest)
            chatId != null && chatId.isNotEmpty() -> ChatFragment.newInstance(chatId, userChannelId, isJoinRequest)
            else -> throw IllegalArgumentException("Chat id or permalink must be provided")
        }

        supportFragmentManager.beginTransaction()
                .replace(container.id, chatFragment, getClassName(chatFragment))
                .commit()

        logScreenShown(isJoinRequest, chatId, permalink, openedFromPush, openedFromSearch)
    }

    private fun logScreenShown(isJoinRequest: Boolean, chatId: String?, permalink: String?, openedFromPush: Boolean, openedFromSearch: Boolean) {
        // A join request without an id is logged as an ordinary chat screen instead.
        if (isJoinRequest && chatId != null) {
            Analytics.logEvent("joinRequest_screen_shown", buildEventParams {
                putString("requestId", chatId)
            })
        } else {
            Analytics.logEvent("chat_screen_shown", buildEventParams {
                // Both the id and the permalink are written under the key "chatId", with the
                // permalink written after the id.
                chatId?.let { putString("chatId", it) }
                permalink?.let { putString("chatId", it) }
                // Flags are added only when true, so a false value leaves the key out.
                if (openedFromPush) putBoolean("openedFromPush", true)
                if (openedFromSearch) putBoolean("fromSearch", true)
            })
        }
    }

    override fun onPause() {
        super.onPause()
        NavigationHolder.navigatorHolder.removeNavigator()
    }

    override fun onResume() {
        super.onResume()
        // A new handler is set on every resume, pairing with the removal in onPause.
        NavigationHolder.navigatorHolder.setNavigator(CommandHandler())
    }

    private inner class CommandHandler : Navigator {
        override fun applyCommands(commands: Array<Command>) {
            // Commands are applied in array order, one at a time.
            commands.forEach { handleCommand(it) }
        }

        private fun handleCommand(command: Command) {
            // Only Forward commands are handled. Any other command, or an unknown name, is ignored.
            if (command is Forward) {
                when (command.screenKey) {
                    "fullscreen_image" -> {
                        // The transition data must be FullscreenImageActivity.Options; any other
                        // type throws ClassCastException here.
                        val options = command.transitionData as FullscreenImageActivity.Options
                        val urls = options.urls
                        val rounded = options.rounded
                        val transitionName = options.transitionName
                        val view = options.view

                        val intent = Intent(this@ChatActivity, FullscreenImageActivity::class.java)
                        intent.putExtra("extra_image_urls", urls)
                        intent.putExtra("extra_rounded", rounded)
                        intent.putExtra("extra_transition_name", transitionName)

                        // The same transitionName is passed in the extras and to the animation, so
                        // the shared view can be matched in the opened activity.
                        val activityOptions = ActivityOptionsCompat.makeSceneTransitionAnimation(this@ChatActivity, view, transitionName)
                        startActivity(intent, activityOptions.toBundle())
                    }
                    "chat" -> {
                        val navigationDelegate = NavigationDelegate.requireInstance()
                        // The raw transition data is passed through unchanged, and requireInstance
                        // is used to get the delegate that opens the chat.
                        navigationDelegate.openChat(this@ChatActivity, command.transitionData)
                    }
                }
            }
        }
    }
}
