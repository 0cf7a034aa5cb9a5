/*
 * Hosts one feed fragment chosen from an intent extra and passes the host callbacks (reload,
 * refresh) on to it. While the activity is started, a local broadcast switches that fragment to
 * its second tab and reloads its data. The companion provides a time-window check and a promo
 * bottom-sheet dialog, which appears once and is gated by a stored flag and that window.
 */
package com.evnelor.android.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.evnelor.android.App
import com.evnelor.android.R
import com.google.android.material.bottomsheet.BottomSheetDialog

import io.reactivex.functions.Consumer

import java.util.Calendar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.Analytics
import unnamed.FeedFragment
import unnamed.FeedFragments
import unnamed.FeedHost
import unnamed.FragmentTags
import unnamed.GemsFragment
import unnamed.Navigator
import unnamed.RxViews

class BestActivity : BaseFeedActivity(), FeedHost {

    /**
     * Assigned in onCreate, which runs before onStart, so the reload and the receiver both find it
     * initialized.
     */
    private lateinit var fragment: FeedFragment

    override fun reloadFeed() {
        fragment.reload()
    }

    private val intentFilter = IntentFilter("com.evnelor.android.action.HIDDEN_GEMS_SWITCH")

    /**
     * Reacts only to the intent filter's single action while registered, that is, between onStart
     * and onStop.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            fragment.selectTab(1)
            fragment.reloadData()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamic_feed)

        // With no extra, the value is 2016, which is not 2012, so FeedFragments.create(2016)
        // supplies the fragment.
        val extra = intent.getIntExtra("com.evnelor.android.ui.EXTRA", 2016)
        fragment = if (extra == 2012) {
            GemsFragment()
        } else {
            FeedFragments.create(extra)
        }
        // The fragment's tag comes from FragmentTags, so the same fragment instance is added under
        // that tag.
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, FragmentTags.tagFor(fragment))
                .commitAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Registering here and unregistering in onStop keeps broadcasts from reaching a stopped
        // activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter)
        fragment.reload()
    }

    override fun onStop() {
        super.onStop()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun refreshFeed() {
        fragment.refresh()
    }

    override fun onFeedEmpty() {
        // do nothing
    }

    companion object {

        // True from 1 Dec 2018 until 5 Jan 2019.
        fun isBestPeriod(): Boolean {
            // One Calendar is mutated twice, so start must be read before the end date overwrites
            // the fields.
            val calendar: Calendar = Calendar.getInstance()
            calendar.set(2018, Calendar.DECEMBER, 1)
            calendar.set(Calendar.HOUR, 0)
            calendar.set(Calendar.MINUTE, 0)
            val start = calendar.timeInMillis

            calendar.set(2019, Calendar.JANUARY, 5)
            calendar.set(Calendar.HOUR, 0)
            calendar.set(Calendar.MINUTE, 0)
            val end = calendar.timeInMillis

            val now = System.currentTimeMillis()
            // The start instant is inclusive and the end instant is exclusive.
            return start <= now && end > now
        }

        fun showBest2018Dialog(context: Context, coroutineScope: CoroutineScope) {
            coroutineScope.launch {
                // The preferences load and the flag read run on the IO dispatcher, while dialog
                // work stays on the scope's own dispatcher.
                val prefs = withContext(Dispatchers.IO) {
                    App.appContext.getSharedPreferences("com.evnelor.android.ui.BEST", Context.MODE_PRIVATE)
                }
                val watched = withContext(Dispatchers.IO){
                    prefs.getBoolean("com.evnelor.android.BEST_2018_DIALOG_WATCHED", false)
                }
                // Both the stored flag and the time window must allow it, so the dialog never
                // appears once the flag is true.
                if (!watched && isBestPeriod()) {
                    val dialog = BottomSheetDialog(context)
                    val view = LayoutInflater.from(context).inflate(R.layout.dialog_best_2018, null)
                    // A tap on the whole view or on the watch button is logged first, then opens
                    // page 2018 and closes the dialog.
                    val subscription = RxViews.clicks(view).mergeWith(RxViews.clicks(view.findViewById<View>(R.id.watchButton)))
                            .doOnNext(WatchTouchConsumer)
                            .subscribe {
                                Navigator.get().openPage(context, 2018)
                                dialog.dismiss()
                            }
                    // Disposing on dismiss ends the click subscription, however the dialog was
                    // closed.
                    dialog.setOnDismissListener { subscription.dispose() }
                    dialog.setContentView(view)
                    dialog.show()
                    Analytics.track("best2018dialog_shown")
                    // The flag is written after show, so later calls skip the dialog.
                    prefs.edit().putBoolean("com.evnelor.android.BEST_2018_DIALOG_WATCHED", true).apply()
                }
            }
        }

        private object WatchTouchConsumer : Consumer<Unit> {
            override fun accept(t: Unit) {
                Analytics.track("misaRa_best2018dialog_watch_touched")
            }
        }
    }
}
