/*
 * Shows the list of sources for a remix. The fragment hosts CoubSourceViewModel through
 * ViewModelHost and gets each UiState in onState. It renders a state by switching between the
 * progress bar and the list, then hands the items to a diffing adapter. That adapter has one
 * delegate, built by createSourceDelegate. Taps on its rows come back through four private
 * handlers, and each handler sends the item's link or permalink to a NavigationDelegate call.
 */
package com.evnelor.android.ui.remixes.source

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.evnelor.injection.CoubSourceState
import app.injection.HiltSourceFragment
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.resources2.NavigationDelegate
import app.ui.applyInsets
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentCoubSourceBinding
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import app.lists.model2.ItemDiffCallback

class CoubSourceFragment : HiltSourceFragment(), ViewModelHost {
    companion object {
        /**
         * Puts the permalink into the arguments under the "arg_coub_id" key; whatever reads these
         * arguments must use the same key.
         */
        fun newInstance(permalink: String): CoubSourceFragment {
            return CoubSourceFragment()
                .apply {
                    arguments = bundleOf("arg_coub_id" to permalink)
                }
        }
    }

    override val layoutResId: Int = R.layout.fragment_coub_source

    override val viewModel: CoubSourceViewModel by viewModels()

    private val viewBinding by viewBinding(FragmentCoubSourceBinding::bind)

    /**
     * Created when the fragment is constructed, before any view exists; the handler references run
     * only on a tap, by which time requireContext can succeed.
     */
    private val adapter = AsyncListDifferDelegationAdapter(
        ItemDiffCallback(),
        createSourceDelegate(
            onPreviewClick = ::handlePreviewClick,
            onActionClick = ::handleActionClick,
            onTitleClick = ::handleTitleClick,
            onSourceClick = ::handleSourceClick
        )
    )

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the left and top insets are applied to the root view.
        viewBinding.root.applyInsets(left = true, top = true)
        viewBinding.toolbar.setOnNavigateBack { requireActivity().onBackPressed() }
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        viewBinding.recyclerView.adapter = adapter
    }

    override fun onState(state: UiState) {
        // The cast is unchecked, so any state that is not a CoubSourceState throws
        // ClassCastException here.
        renderState(state = state as CoubSourceState)
    }

    // region Internal

    private fun renderState(state: CoubSourceState) {
        // The two views are mutually exclusive: while isLoading is true the list is hidden, yet it
        // still receives the items below.
        viewBinding.progressBar.isVisible = state.isLoading
        viewBinding.recyclerView.isVisible = !state.isLoading

        // AsyncListDifferDelegationAdapter diffs the new list against the previous one with
        // ItemDiffCallback and updates only the rows that changed.
        adapter.items = state.items
    }

    private fun handleActionClick(item: RemixSourceItem) {
        // On an action tap, an External item passes its sourceLink to openTag, and an Internal
        // item passes its permalink to openUrl.
        when (item) {
            is RemixSourceItem.External -> requireContext().apply {
                NavigationDelegate.requireInstance().openTag(this, item.sourceLink)
            }
            is RemixSourceItem.Internal -> requireContext().apply {
                NavigationDelegate.requireInstance().openUrl(this, item.permalink)
            }
        }
    }

    /**
     * On an External row, a preview tap makes the same shareToSocial call as handleSourceClick, so
     * tapping the image, the link or the subtitle all do the same thing; an Internal item opens
     * its permalink with openWebPage.
     */
    private fun handlePreviewClick(item: RemixSourceItem) {
        when (item) {
            is RemixSourceItem.External -> requireContext().apply {
                NavigationDelegate.requireInstance().shareToSocial(
                    this@apply,
                    item.sourceLink,
                    "RawVideo",
                    "CoubSourceFragment"
                )
            }
            is RemixSourceItem.Internal -> requireContext().apply {
                NavigationDelegate.requireInstance().openWebPage(this, item.permalink)
            }
        }
    }

    private fun handleSourceClick(item: RemixSourceItem.External) {
        requireContext().apply {
            NavigationDelegate.requireInstance().shareToSocial(
                this@apply,
                item.sourceLink,
                "RawVideo",
                "CoubSourceFragment"
            )
        }
    }

    /**
     * Only Internal rows register this listener; the tap passes the item's channelPermalink to
     * openEmailCompose.
     */
    private fun handleTitleClick(item: RemixSourceItem.Internal) {
        requireContext().apply {
            NavigationDelegate.requireInstance().openEmailCompose(this, item.channelPermalink, "")
        }
    }

    // endregion
}
