package com.evnelor.android.fragments.feed

import app.lists.model2.BaseBottomSheetFragment
import com.evnelor.core.background.CoroutineContextProvider
import kotlinx.coroutines.cancel
import app.feed3.FeedView

abstract class BaseFeedFragment : BaseBottomSheetFragment(), FeedView, CoroutineContextProvider {

    override fun showLoading() {
        onShowLoading()
    }

    override fun hideLoading() {
        onHideLoading()
    }

    abstract fun onShowLoading()
    abstract fun onHideLoading()

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops coroutines tied to the destroyed view; a cancelled Job stays cancelled, so later
        // launches here never run.
        coroutineContext.cancel()
    }
}
