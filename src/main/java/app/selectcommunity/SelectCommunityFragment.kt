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
import app.ui.applyWindowInsets
import app.upload.resources.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.editor.databinding.FragmentSelectCommunityBinding
import com.evnelor.android.editor.presentation.editinfo.selectcommunity.SelectCommunityViewModel
import communitydescription.CommunityDescriptionSheet
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.asFlow

class SelectCommunityFragment :
    CommunityFragmentBase(LayoutIds.fragment_select_community),
    ViewModelHost {

    private val viewBinding: FragmentSelectCommunityBinding by viewBinding(FragmentSelectCommunityBinding::bind)
    override val viewModel by viewModels<SelectCommunityViewModel>()

    /**
     * Lazy and held by the fragment, so one adapter outlives view recreation. It is first touched
     * in onViewCreated.
     */
    private val adapter by lazy {
        CommunityAdapterFactory.createAdapter(
            onNoCommunityClick = {
                sendResultAndClose(NoCommunityState.communityId)
            }, onItemClick = { community ->
                CommunityDescriptionSheet
                    .newInstance(
                        title = community.title,
                        tag = community.tag,
                        description = community.description,
                        id = community.id
                    )
                    .show(parentFragmentManager, "select_community_description")
            }
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered on parentFragmentManager, where the description sheet is shown under the same
        // key. It is tied to the view lifecycle, so it is removed with the view.
        parentFragmentManager.setFragmentResultListener(
            "select_community_description",
            viewLifecycleOwner
        ) { requestKey, result ->
            when (requestKey) {
                "select_community_description" -> {
                    // Bundle.getInt yields 0 if the sheet sent no community_result.
                    sendResultAndClose(result.getInt("community_result"))
                }
            }
        }

        val binding = viewBinding
        binding.root.applyWindowInsets(statusBarsPaddingTop = true, imeBottom = true)

        binding.toolbar.setOnNavigateBack { backOrFinish(this) }

        lifecycleScope.launch {
            binding.searchView.queryChanges()
                .asFlow()
                .collect { viewModel.filter(it) }
        }

        with(binding.recyclerView) {
            itemAnimator = null
            // Qualified because inside with(recyclerView) a bare adapter means the RecyclerView's
            // own property.
            adapter = this@SelectCommunityFragment.adapter
        }
    }

    override fun onState(state: UiState) {
        // Any state other than SelectCommunityState throws a ClassCastException here.
        renderState(state as SelectCommunityState)
    }

    fun renderState(state: SelectCommunityState) {
        viewBinding.progressBar.isVisible = state.isProgress
        // Shown for an empty list even while the progress bar is visible.
        viewBinding.emptyLayout.root.isVisible = state.items.isEmpty()
        adapter.f(state.items)
    }

    private fun sendResultAndClose(communityId: Int) {
        // The result is set before navigating back, so the listener for "select_community"
        // receives it.
        setFragmentResult("select_community", bundleOf("community_result" to communityId))
        backOrFinish(this)
    }

    companion object {
        fun create(): SelectCommunityFragment = SelectCommunityFragment()
    }
}
