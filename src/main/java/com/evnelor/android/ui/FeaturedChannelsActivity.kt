/*
 * Shows the featured channels list after starting a channel-details load through the injected
 * repository. The activity is its own coroutine scope: anything launched here runs on the main
 * dispatcher under a single Job, and onDestroy cancels it, so a pending delayed step stops if the
 * screen closes first. onCreate sets the layout and toolbar, starts the load, then launches the
 * coroutine that reveals the list.
 */
package com.evnelor.android.ui

import android.os.Bundle
import app.base.HiltFeaturedChannelsActivity
import app.explore.ChannelsListFragment
import app.featured.FeaturedChannels
import app.notify.MaintenanceChecker
import app.ui.getClassName
import app.ui.makeVisible
import app.ui.setGone
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.CommonActivityBinding
import com.evnelor.core.background.CoroutineContextProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

class FeaturedChannelsActivity : HiltFeaturedChannelsActivity(), CoroutineContextProvider {

    @Inject
    lateinit var channelsRepository: FeaturedChannels

    /**
     * Bound from the content view, so it is only read after setContentView in onCreate.
     */
    private val viewBinding: CommonActivityBinding by viewBinding(FeaturedChannelsBindingFactory())

    private val job = Job()

    override val mainContext: CoroutineContext = Dispatchers.Main

    override val ioContext: CoroutineContext = Dispatchers.IO

    /**
     * Adding job to the main context ties every launched coroutine to this activity's lifetime.
     */
    override val coroutineContext: CoroutineContext
        get() = mainContext + job

    override fun onDestroy() {
        super.onDestroy()
        job.cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MaintenanceChecker.checkMaintenance(this)
        setContentView(R.layout.common_activity)
        val binding = viewBinding
        binding.toolbar.title = getString(R.string.featured_channels)
        binding.toolbar.setOnNavigateBack { finish() }
        channelsRepository.loadChannelDetails()
        // Keeps the progress visible for two seconds before the channel list is shown
        launch {
            makeVisible(binding.progress)
            delay(TimeUnit.SECONDS.toMillis(2))
            setGone(binding.progress)
            showChannels()
        }
    }

    private fun showChannels() {
        val channelsFragment = ChannelsListFragment.newInstance()
        // The state-loss variant is used because this runs after a delay, when state may already
        // be saved and a plain commit would throw.
        supportFragmentManager.beginTransaction().replace(R.id.container,
                channelsFragment, getClassName(channelsFragment)).commitNowAllowingStateLoss()
    }

}
