package com.evnelor.android.fragments

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import app.resources2.NavigationDelegate
import com.evnelor.android.R

/**
 * Root of the Create tab: it opens the editor, for a new item or for a shared video link, and
 * shows the progress of a link being processed.
 */
class CreateFragment : Fragment(R.layout.fragment_create) {

    enum class State {
        READY
    }

    private var videoUrl: String? = null
    private var progress = 0f

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.createButton).setOnClickListener { startCreation() }
        showProgress()
    }

    fun setVideoUrl(url: String?) {
        videoUrl = url
    }

    fun setProgress(progress: Float) {
        this.progress = progress
        showProgress()
    }

    fun setState(state: State) {
        if (state == State.READY) {
            setProgress(0f)
        }
    }

    /**
     * A shared link goes to the editor as the video to build on; without one the editor starts a
     * new item.
     */
    fun startCreation() {
        val url = videoUrl
        if (url.isNullOrBlank()) {
            startActivity(NavigationDelegate.requireInstance().createCoubPageIntent(requireContext(), null))
        } else {
            processVideoUrl()
        }
    }

    fun processVideoUrl() {
        val url = videoUrl ?: return
        videoUrl = null
        NavigationDelegate.requireInstance().openTag(requireContext(), url)
    }

    fun onTabReselected() {
        startCreation()
    }

    private fun showProgress() {
        val bar = view?.findViewById<ProgressBar>(R.id.progressBar) ?: return
        bar.visibility = if (progress > 0) View.VISIBLE else View.GONE
        bar.progress = (progress * 100).toInt()
    }

    companion object {
        fun newInstance(): CreateFragment = CreateFragment()
    }
}
