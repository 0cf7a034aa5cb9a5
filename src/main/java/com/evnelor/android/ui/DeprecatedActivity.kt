/*
 * Shows a screen whose update button opens a link passed in the intent. openLink switches web
 * links to https unless they start with mailto:, then looks up which activities can view them.
 * With two handlers or fewer, it opens the first exported handler from another package directly.
 * When this app is the only handler, it falls back to the first exported viewer of a fixed
 * address, or shows a toast. In all other cases it sends a plain view intent and shows a toast if
 * nothing can handle it.
 */
package com.evnelor.android.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.evnelor.android.R
import app.ui.showToast

class DeprecatedActivity : AppCompatActivity() {

    private lateinit var link: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deprecated)

        link = intent.getStringExtra(ARG_LINK) ?: ""

        findViewById<View>(R.id.update).setOnClickListener(::onLinkClick)
    }

    private fun onLinkClick(view: View) {
        openLink(link)
    }

    /**
     * Returns the first exported activity that resolves a view intent for the fixed address, or
     * null. The result may belong to this app.
     */
    private fun findExportedActivity(): ResolveInfo? {
        val packageManager = packageManager
        val data = Uri.parse("https://app.example")
        val queryIntentActivities =
            packageManager.queryIntentActivities(Intent(Intent.ACTION_VIEW, data), 0)
        queryIntentActivities.forEach {
            if (it.activityInfo.exported) return it
        }
        return null
    }

    private fun openLink(link: String) {
        // Shadows the parameter so it can be rewritten.
        var link = link
        if (!link.startsWith("mailto:")) {
            if (link.startsWith("http://")) {
                link = link.replace("http://", "https://")
            } else if (!link.startsWith("https://")) {
                link = "https://$link"
            }
        }
        val uri = Uri.parse(link)
        val queryIntentActivities = packageManager.queryIntentActivities(
            Intent(Intent.ACTION_VIEW, uri),
            0
        )
        var isOwnPackageListed = false
        // The direct launch is only tried when there are at most two handlers.
        if (queryIntentActivities.size <= 2) {
            val singleIntet = Intent(Intent.ACTION_VIEW, uri)
            for (info in queryIntentActivities) {
                // This app's own handler is skipped but remembered for the fallback below.
                if (packageName == info.activityInfo.packageName) {
                    isOwnPackageListed = true
                    continue
                }
                val activityInfo = info.activityInfo
                if (activityInfo.exported) {
                    // An explicit class skips the chooser; NEW_TASK is set on the launch.
                    singleIntet.setClassName(activityInfo.packageName, activityInfo.name)
                    singleIntet.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    startActivity(singleIntet)
                    return
                }
            }
            // Only reached when this app is the single handler.
            if (queryIntentActivities.size == 1 && isOwnPackageListed) {
                if (openWithExportedActivity(uri)) return
                showToast()
                return
            }
        }
        // Lets the system choose a handler; if none exists, a toast is shown.
        try {
            val browserIntent = Intent(Intent.ACTION_VIEW, uri)
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            showToast()
        }
    }

    private fun openWithExportedActivity(
        uri: Uri
    ): Boolean {
        // Returns false when no exported activity is found, so the caller shows a toast.
        val exportedActivityInfo = findExportedActivity() ?: return false
        val anotherAppIntent = Intent(Intent.ACTION_VIEW, uri)
        anotherAppIntent.component = ComponentName(
            exportedActivityInfo.activityInfo.packageName,
            exportedActivityInfo.activityInfo.name
        )
        anotherAppIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(anotherAppIntent)
        return true
    }

    companion object {
        private const val ARG_LINK = "arg_link"

        /**
         * Starts the screen with the link stored under ARG_LINK.
         */
        fun start(activity: Activity, link: String) {
            activity.startActivity(
                Intent(activity, DeprecatedActivity::class.java)
                    .putExtra(ARG_LINK, link)
            )
        }
    }
}
