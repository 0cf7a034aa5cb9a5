/*
 * Shows the remix feed for one coub, which the view model loads from the launch extras. In onStart
 * the activity subscribes on the main thread to the view model's coub, event and error streams.
 * The first coub to arrive creates the feed fragment or reuses a restored one, and points the
 * share button at that coub. A load error shows a toast and closes the screen. The fragment is set
 * only after that first coub, so every use of it checks that it is initialized.
 */
package com.evnelor.android.ui.remixes

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import base.ScreenActivity
import com.evnelor.android.R
import com.evnelor.android.databinding.ActivityRemixesBinding
import com.evnelor.core.model.CoubVO
import com.evnelor.core.service.UrlProvider
import app.explore.CoubFeedFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import app.resources2.NavigationDelegate
import request.UploadEvent
import app.ui.showErrorToast

class RemixesActivity : ScreenActivity() {

    /**
     * Set only in ensureFragment, so reload and pause calls before the first coub arrives do
     * nothing.
     */
    private lateinit var fragment: CoubFeedFragment

    val viewModel by viewModels<RemixesViewModel>()

    val viewBinding by viewBinding(ActivityRemixesBinding::bind)

    override val screenName: String = "remixes"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any viewBinding access, because the bind delegate binds to
        // the views this call inflates.
        setContentView(R.layout.activity_remixes)
        viewBinding.toolbar.setOnNavigateBack { finish() }
        // The filter button uses the same guarded reload as reloadFragment, so a tap before any
        // coub has loaded does nothing.
        viewBinding.filterButton.setOnClickListener(::onRetryClicked)
    }

    override fun onStart() {
        super.onStart()
        // Each stream's disposable goes through subscribeOnMain, so its callbacks touch views only
        // on the main thread.
        viewModel.remixesState.coubs().subscribeOnMain(coubConsumer())
        viewModel.remixesState.events().subscribeOnMain(eventConsumer())
        viewModel.remixesState.errors().subscribeOnMain(errorConsumer())
    }

    // Delivers the stream on the main thread and keeps the subscription with the screen's disposables.
    fun <T : Any> UploadEvent.Stream<T>.subscribeOnMain(consumer: Consumer<in T>) {
        val disposable = observable().observeOn(AndroidSchedulers.mainThread()).subscribe(consumer)
        addDisposable(disposable)
    }

    // Reuses a fragment restored by the fragment manager before creating a new one.
    fun ensureFragment(id: Int) {
        // This runs once per activity instance, so later coubs do not replace the feed. For
        // example, if coub 7 arrives and then coub 9, the feed stays on 7 and only the share
        // button is rebound.
        if (!::fragment.isInitialized) {
            // The tag here must match the tag given to replace below, or a restored fragment would
            // not be found and a second one would be added.
            val foundFragment = supportFragmentManager.findFragmentByTag("remixes_fragment")
            if (foundFragment is CoubFeedFragment) {
                fragment = foundFragment
            } else {
                fragment = CoubFeedFragment.newInstance(id, true)
                supportFragmentManager.beginTransaction()
                    .replace(R.id.container, fragment, "remixes_fragment")
                    .commit()
            }
        }
    }

    // The fragment is there once the first item has loaded.
    override fun reloadFragment() {
        if (::fragment.isInitialized) fragment.reload()
    }

    override fun onStopFragment() {
        if (::fragment.isInitialized) fragment.pauseFeed()
    }

    override fun onDestroyScreen() {
    }

    fun coubConsumer(): Consumer<in CoubVO> = Consumer(::onCoubLoaded)

    private fun onCoubLoaded(coubVO: CoubVO) {
        ensureFragment(coubVO.id)
        // The listener is replaced on every coub, so sharing always uses the latest coub.
        viewBinding.shareButton.setOnClickListener { openRemixUrl(coubVO) }
    }

    private fun openRemixUrl(coubVO: CoubVO) {
        val navigator = NavigationDelegate.requireInstance()
        navigator.copyToClipboard(
            this@RemixesActivity,
            String.format(UrlProvider.COUB_REMIX, coubVO.originalCoub.permalink),
            screenName,
        )
    }

    private fun errorConsumer(): Consumer<in Throwable> = Consumer(::onLoadError)

    private fun eventConsumer(): Consumer<in UploadEvent.Empty> = Consumer { onEmptyEvent(it) }

    private fun onLoadError(error: Throwable) {
        showErrorToast(error)
        // The screen closes after the toast, so an error leaves no half-loaded screen open.
        finish()
    }

    private fun onEmptyEvent(empty: UploadEvent.Empty) {

    }

    private fun onRetryClicked(view: View) {
        if (::fragment.isInitialized) fragment.reload()
    }

    companion object Launcher {

        /**
         * The extra keys must match the keys RemixesViewModel reads from SavedStateHandle, which
         * receives the launching intent's extras.
         */
        fun openCoub(context: Context, coubId: Int) {
            context.startActivity(
                Intent(context, RemixesActivity::class.java)
                    .putExtra("extra_coub_id", coubId)
            )
        }

        fun openPermalink(context: Context, coubPermalink: String) {
            context.startActivity(
                Intent(context, RemixesActivity::class.java)
                    .putExtra("extra_permalink", coubPermalink)
            )
        }

    }

}
