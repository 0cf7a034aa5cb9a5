/*
 * Hosts one fullscreen smart-feed child, created with this fragment, and forwards pause and resume
 * to it. Dependencies are injected in onAttach, so preferences can be read from onStart on.
 * onViewCreated registers this fragment as the child's sort-order callback, puts the child into
 * the container and observes the session. Each session emission replaces the container content
 * again with the same child instance. onStart paints the status bar, navigation bar and root black
 * unless preferences.count is 2, and onStop undoes this under the same condition.
 */
package com.evnelor.android.fragments.feed

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.FrameBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import callbacks.Callback2
import com.evnelor.android.R
import com.evnelor.core.model.SessionVO
import com.evnelor.core.service.CoubPagedDataProvider
import com.evnelor.core.service.SessionManager
import dagger.hilt.android.internal.managers.FragmentComponentManager
import javax.inject.Inject
import app.feed3.FeedMode
import app.resources2.PlayerControls
import app.util.StatusBarStyler
import app.ui.getClassName

class SmartFeedFragment : BaseFeedFragment(), Callback2 {

    @Inject
    lateinit var preferences: PlayerControls

    override val layoutId: Int = R.layout.fragment_smart_feed

    private val binding: FrameBinding by viewBinding(FrameBinding::bind)

    /**
     * Built once per host, so every replace transaction below reuses this same child object
     * instead of creating a new one.
     */
    private val feedFragment: FeedFragment = FeedFragment.createFragmentWithMode(
        dataProvider = CoubPagedDataProvider.createSmartFeedProvider(),
        feedMode = FeedMode.FULLSCREEN,
        feedType = "smart"
    )

    override fun onAttach(context: Context) {
        // Injection must come after super.onAttach and before onStart, which first reads the
        // lateinit preferences; reading it earlier throws.
        super.onAttach(context)
        (FragmentComponentManager(this).generatedComponent() as SmartFeedFragmentInjector).inject(this)
    }

    override fun pauseFeed() {
        feedFragment.pauseFeed()
    }

    override fun resumeFeed() {
        feedFragment.resumeFeed()
    }

    override fun dispatch() = Unit

    override fun onStart() {
        super.onStart()
        // The black styling and the background reset in onStop use this same check, so the two
        // stay paired.
        if (preferences.count != 2) {
            val backgroundColor = ContextCompat.getColor(requireContext(), R.color.black)
            StatusBarStyler.applyStatusBarColors(
                activity = requireActivity(),
                statusBarColor = backgroundColor,
                navigationBarColor = backgroundColor,
                lightStatusBar = false,
                lightNavigationBar = false
            )
            binding.root.setBackgroundColor(backgroundColor)
        }
    }

    override fun onStop() {
        super.onStop()
        // Theme bars are restored whatever the count is, but the root background is reset only
        // when onStart changed it.
        StatusBarStyler.applyThemeBars(activity = requireActivity())
        if (preferences.count != 2) {
            binding.root.setBackgroundResource(R.color.background)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedFragment.setSortOrder(this)
        addFeedFragment()
        val currentSession = SessionManager.currentSession
        // Observed with viewLifecycleOwner, so updates are tied to this view rather than to the
        // whole fragment.
        currentSession.observe(viewLifecycleOwner) { updateSession(it) }
    }

    private fun updateSession(vo: SessionVO?) {
        binding
        // Every session change reruns the replace transaction with the same child and tag.
        addFeedFragment()
    }

    private fun addFeedFragment() {
        val tag = getClassName(feedFragment)
        // The replace drops whatever is in R.id.container and tags the child with its class name.
        childFragmentManager.beginTransaction()
            .replace(R.id.container, feedFragment, tag)
            .commit()
    }

    companion object {
        fun newInstance(): SmartFeedFragment = SmartFeedFragment()
    }
}
