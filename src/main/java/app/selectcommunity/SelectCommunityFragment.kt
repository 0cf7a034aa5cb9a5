/*
 * Shows a searchable list of communities and returns the chosen id to its caller under the
 * "select_community" key. Search text goes to the view model's filter, and state comes back
 * through onState, which passes it to renderState and on to the adapter. Tapping the no-community
 * row returns that row's id at once. Tapping a community opens a description sheet, and the id the
 * sheet sends back is passed on the same way.
 */
package app.selectcommunity

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.backOrFinish
import app.lists.model2.ListItem
import app.ui.applyWindowInsetsPadding
import app.upload.resources.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.SearchListBinding
import com.evnelor.android.editor.presentation.editinfo.selectcommunity.SelectCommunityViewModel
import communitydescription.CommunityDescriptionSheet
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class SelectCommunityFragment :
    CommunityFragmentBase(LayoutIds.fragment_select_community),
    ViewModelHost {

    private val viewBinding: SearchListBinding by viewBinding(SearchListBinding::bind)
    override val viewModel by viewModels<SelectCommunityViewModel>()

    /**
     * Lazy, so one adapter is made per fragment instance and shared by onViewCreated and
     * renderState.
     */
    private val adapter by lazy {
        CommunityAdapterFactory.createAdapter(
            onNoCommunityClick = {
                sendResultAndClose(NoCommunityState.INSTANCE.communityId)
            }, onItemClick = { community ->
                CommunityDescriptionSheet
                    .newInstance(
                        communityId = community.id,
                        title = community.title,
                        subtitle = community.subtitle,
                        description = community.description
                    )
                    .show(parentFragmentManager, "select_community_description")
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Bound to the view lifecycle, so it is removed with the view. It listens on the parent
        // manager because the sheet is shown there.
        parentFragmentManager.setFragmentResultListener(
            "select_community_description",
            viewLifecycleOwner
        ) { requestKey, result ->
            when (requestKey) {
                "select_community_description" -> {
                    // getInt gives 0 if the sheet's bundle lacks the key.
                    sendResultAndClose(result.getInt("community_result"))
                }
            }
        }

        val binding = viewBinding
        binding.root.applyWindowInsetsPadding(applyTopPadding = true, applyBottomPadding = true)

        binding.toolbar.setOnNavigateBack { backOrFinish() }

        lifecycleScope.launch {
            binding.searchView.textChanges()
                .asFlow()
                .collect { viewModel.filter(it) }
        }

        with(binding.recyclerView) {
            itemAnimator = null
            adapter = this@SelectCommunityFragment.adapter
        }
    }

    override fun onState(state: UiState) {
        // The cast throws if the view model emits any other UiState type.
        renderState(state as SelectCommunityState)
    }

    fun renderState(state: SelectCommunityState) {
        viewBinding.progressBar.isVisible = state.isProgress
        // The empty layout shows whenever the list is empty, even while progress is visible.
        viewBinding.emptyLayout.root.isVisible = state.items.isEmpty()
        adapter.items = state.items.filterIsInstance<ListItem>()
    }

    /**
     * The result is set before leaving so the caller's listener receives it.
     */
    private fun sendResultAndClose(communityId: Int) {
        setFragmentResult("select_community", bundleOf("community_result" to communityId))
        backOrFinish()
    }

    companion object {
        fun create(): SelectCommunityFragment = SelectCommunityFragment()
    }
}
