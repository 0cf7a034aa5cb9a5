/*
 * Turns a share chooser's result broadcast into an analytics event. onReceive routes by action to
 * the link or video handler; each handler reads the chosen component and the sender's screen extra
 * and logs an event named after that screen. The two handlers differ only in the event suffix. The
 * action and extra keys in the companion must match the keys the sender put on the intent.
 */
package com.evnelor.core

import app.analytics.Analytics
import app.analytics.buildEventParams
import app.analytics.putString
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent

/**
 * Logs which app the user chose from a share chooser, as a "<screen>_share_link_occurred" or
 * "<screen>_share_video_occurred" event.
 */
class ShareResultReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent has no action or extras, so nothing is logged.
        if (intent == null) {
            return
        }

        // Any other action is ignored.
        when (intent.action) {
            ACTION_RECEIVE_SHARE_VIDEO_RESULT -> onVideoShareResult(intent)
            ACTION_RECEIVE_SHARE_LINK_RESULT -> onLinkShareResult(intent)
        }
    }

    fun onLinkShareResult(intent: Intent) {
        // If this extra is missing, component is null and the "type" parameter below becomes the
        // text "null".
        val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        // The sender's screen prefixes the event, e.g. "feed_share_link_occurred".
        val screen = intent.getStringExtra(EXTRA_SCREEN)

        // A missing screen extra gives the name "null_share_link_occurred", because the string
        // template prints null as text.
        Analytics.logEvent(
            "${screen}_share_link_occurred",
            buildEventParams {
                putString("type", "${component?.packageName}")
            }
        )
    }

    fun onVideoShareResult(intent: Intent) {
        val component = intent.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT)
        val screen = intent.getStringExtra(EXTRA_SCREEN)

        Analytics.logEvent(
            "${screen}_share_video_occurred",
            buildEventParams {
                putString("type", "${component?.packageName}")
            }
        )
    }

    companion object {

        private const val ACTION_RECEIVE_SHARE_LINK_RESULT = "com.evnelor.intent.action.RECEIVE_SHARE_LINK_RESULT"
        private const val ACTION_RECEIVE_SHARE_VIDEO_RESULT = "com.evnelor.intent.action.RECEIVE_SHARE_VIDEO_RESULT"
        private const val EXTRA_SCREEN = "com.evnelor.intent.extra.SCREEN"
    }
}
