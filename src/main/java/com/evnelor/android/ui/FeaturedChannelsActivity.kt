package com.evnelor.android.ui

import android.os.Bundle
import base.FeaturedChannelsBaseActivity
import app.explore.ChannelsListFragment
import app.featured.FeaturedChannels
import app.notify.MaintenanceChecker
import app.draviza.getClassName
import app.draviza.makeVisible
import app.draviza.setGone
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.CommonActivityBinding
import com.evnelor.core.background.CoroutineContextProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class FeaturedChannelsActivity : FeaturedChannelsBaseActivity(), CoroutineContextProvider {

    @Inject
    lateinit var channelsRepository: FeaturedChannels

    private val viewBinding: CommonActivityBinding by viewBinding(FeaturedChannelsBindingFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MaintenanceChecker.check(this)
        setContentView(R.layout.common_activity)
        // Read only after setContentView, because the binding factory looks up the activity's root
        // view.
        val binding = viewBinding
        binding.toolbar.setTitle(getString(R.string.featured_channels))
        binding.toolbar.setOnNavigateBack { finish() }
        channelsRepository.loadChannelDetails()
        // Keeps the progress visible for two seconds before the channel list is shown
        launch {
            binding.progress.makeVisible()
            // Two seconds, i.e. 2000 ms.
            delay(TimeUnit.SECONDS.toMillis(2))
            binding.progress.setGone()
            showChannels()
        }
    }

    private fun showChannels() {
        val channelsFragment = ChannelsListFragment.newInstance()
        // This runs two seconds after onCreate, possibly after state was saved; allowing state
        // loss avoids the IllegalStateException a plain commit would throw then.
        supportFragmentManager.beginTransaction().replace(R.id.container,
                channelsFragment, channelsFragment.getClassName()).commitNowAllowingStateLoss()
    }

}
