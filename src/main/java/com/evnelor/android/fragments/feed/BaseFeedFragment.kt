package com.evnelor.android.fragments.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.evnelor.core.background.CoroutineContextProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import app.feed3.FeedView
import kotlin.coroutines.CoroutineContext

/**
 * Base of the feed screens (the Feed tab, the feed list itself, Explore): inflates layoutId as its
 * view, and is the Playable the main screen pauses and resumes. Pausing a feed pauses its playback;
 * resuming it enters the feed again.
 */
abstract class BaseFeedFragment : Fragment(), FeedView, Playable, CoroutineContextProvider {

    abstract val layoutId: Int

    private val job = Job()

    private val disposables = CompositeDisposable()

    override val mainContext: CoroutineContext = Dispatchers.Main

    override val ioContext: CoroutineContext = Dispatchers.IO

    override val coroutineContext: CoroutineContext
        get() = mainContext + job

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun showLoading() {
        onShowLoading()
    }

    override fun hideLoading() {
        onHideLoading()
    }

    open fun onShowLoading() {}
    open fun onHideLoading() {}

    override fun pauseFeed() {
        pausePlayback()
    }

    override fun resumeFeed() {
        entry()
    }

    open fun pausePlayback() {}

    open fun entry() {}

    open fun scrollToPermalink(permalink: String) {}

    open fun refreshFeedData() {}

    open fun scrollToTop() {}

    open fun refreshFeed() {}

    /** Kept until the view is destroyed. */
    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
        // Stops coroutines tied to the destroyed view; the Job itself stays active, so launches
        // after the view returns still run.
        coroutineContext.cancelChildren()
    }
}
