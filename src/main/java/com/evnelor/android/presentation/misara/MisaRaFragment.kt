/*
 * Shows a loading indicator and then a tabbed pager of weeks and years for a view model that
 * pushes states into onState. onViewCreated sets up the toolbar according to the in_tab argument
 * and routes window insets into applyInsets. onState swaps the progress bar for the pager and
 * tabs, and builds the adapter and tab mediator once per view, on the first state that has
 * content. onDestroyView clears the adapter so the next view builds its own.
 */
package com.evnelor.android.presentation.misara

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import app.fragments.backOrFinish
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.ui.applyWindowInsetsPadding
import app.ui.community.SortingTabsBinder
import misara.MisaRaAdapter
import misara.MisaRaBaseFragment
import misara.MisaRaState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentMisaRaBinding
import com.evnelor.android.ui.MainActivity
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class MisaRaFragment : MisaRaBaseFragment(R.layout.fragment_best_coubs),
    ViewModelHost {

    override val viewModel: MisaRaViewModel by viewModels()

    /**
     * The binding wraps requireView(), so it can only be used between onViewCreated and
     * onDestroyView.
     */
    private val viewBinding: FragmentMisaRaBinding
            by viewBinding { fragment: Fragment -> FragmentMisaRaBinding.bind(fragment.requireView()) }

    /**
     * The mediator is kept so it can be detached before a new one is attached to the same tabs and
     * pager.
     */
    private var tabMediator: TabLayoutMediator? = null

    companion object {
        private const val IN_TAB_KEY: String = "in_tab"

        /**
         * The flag is read in onViewCreated; the default of false gives a toolbar with back
         * navigation.
         */
        fun newInstance(inTab: Boolean = false): MisaRaFragment {
            return MisaRaFragment().apply {
                arguments = bundleOf(
                    IN_TAB_KEY to inTab
                )
            }
        }
    }

    override fun onState(state: UiState) {
        // Any UiState other than MisaRaState makes this cast throw a ClassCastException.
        state as MisaRaState
        viewBinding.progressBar.visibility = if (state.isProgress) View.VISIBLE else View.GONE
        viewBinding.pager.visibility = if (!state.isProgress) View.VISIBLE else View.GONE
        viewBinding.tabs.visibility = if (!state.isProgress) View.VISIBLE else View.GONE
        // A null adapter means no adapter has been built for this view yet, so later states with
        // content do not rebuild the pages.
        if (state.hasContent() && viewBinding.pager.adapter == null) {
            val adapter = MisaRaAdapter(this, state.weeks, state.years)

            viewBinding.pager.adapter = adapter
            // The limit equals the tab count, so the pager keeps every page alive; with 2 tabs the
            // limit is 2.
            viewBinding.pager.offscreenPageLimit = adapter.tabs.size

            tabMediator?.detach()
            tabMediator = TabLayoutMediator(
                viewBinding.tabs,
                viewBinding.pager
            ) { tab, position ->
                configureTab(tab, position)
            }
            tabMediator?.attach()
            SortingTabsBinder.bindTabs(viewBinding.tabs, adapter.tabs)
        }
    }

    private fun configureTab(
        tab: TabLayout.Tab,
        position: Int
    ) {

    }

    private fun onBackClicked(view: View) {
        (activity as? MainActivity)?.onUserMenuClicked()
    }

    private fun applyInsets(insets: WindowInsetsCompat) {
        // update Toolbar
        viewBinding.toolbar.layoutParams =
            (viewBinding.toolbar.layoutParams as ViewGroup.MarginLayoutParams).apply {
                // The top margin equals the status bar height, so the toolbar sits below the
                // status bar.
                topMargin = insets.getInsets(WindowInsetsCompat.Type.statusBars()).top
            }
        // update pager
        viewBinding.pager.layoutParams =
            (viewBinding.pager.layoutParams as ViewGroup.MarginLayoutParams).apply {
                bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            }
    }

    override fun onDestroyView() {
        // Clearing the adapter before super drops the pager's reference to an adapter built with
        // this fragment, and lets onState build a new one for the next view.
        viewBinding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // In tab mode the start button is hidden and a menu image opens the user menu through
        // MainActivity; otherwise the toolbar navigates back.
        if (requireArguments().getBoolean(IN_TAB_KEY, false)) {
            viewBinding.toolbar.setStartButtonVisibility(false)
            viewBinding.menuImage.isVisible = true
            viewBinding.menuImage.setOnClickListener { onBackClicked(it) }
        } else {
            viewBinding.toolbar.setOnNavigateBack { backOrFinish() }
        }
        viewBinding.toolbar.titleLabel.setText(R.string.best_coubs_title)
        viewBinding.root.run {
            applyWindowInsetsPadding { applyInsets(it) }
        }
    }
}
