/*
 * Shows a wallet screen with a collapsing header (address and balance), a tab row bound to a
 * pager, and header buttons that open other fragments or bottom sheets. The view model sends state
 * through onState into renderState, and sends events through onEvent. Two app-bar offset listeners
 * cross-fade the header and the two toolbars. One reacts to every scroll offset, and the other to
 * the collapsed or expanded state, which also sets the status-bar style kept in lightStatusBar.
 * onStart reapplies that style, onStop restores the theme bars, and onDestroyView detaches the
 * offset listener and the pager adapter.
 */
package com.evnelor.android.wallet.presentation.main

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.view.WindowInsetsCompat.Type
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.fragment.app.viewModels
import torbeto.TorbeToSheet
import by.kirich1409.viewbindingdelegate.viewBinding
import app.wallet.choosenft.ChooseNftFragment
import app.binding2.CollapsingTabsBinding
import com.evnelor.android.wallet.presentation.send.SendFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import app.resources2.BoolResources
import app.nft.ui.NftListFragmentFactory
import exchange.ExchangeSoonSheet
import app.ui.applyWindowInsetsPadding
import javax.inject.Inject
import kotlin.math.abs
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import app.delegates.RewardsFragment
import app.ui.community.SortingTabsBinder
import app.util.AppBarStateChangeListener
import app.util.StatusBarStyler.applyStatusBarColors
import app.util.StatusBarStyler.applyThemeBars
import wallet.WalletBaseFragment
import wallet2.WalletPagerAdapter
import wallet2.WalletState
import app.wallet2.WalletLayouts

class WalletMainFragment : WalletBaseFragment(WalletLayouts.fragment_wallet_main),
    ViewModelHost {

    override val viewModel: WalletViewModel by viewModels()

    @Inject
    lateinit var walletFeatureDependency: NftListFragmentFactory

    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Holds the last status-bar choice so onStart can reapply it when the screen becomes visible
     * again; false matches the expanded header shown first.
     */
    private var lightStatusBar = false
    val viewBinding by viewBinding(CollapsingTabsBinding::bind)

    override fun onState(state: UiState) {
        // The cast assumes the view model only emits WalletState; any other UiState would throw
        // ClassCastException here.
        renderState(state as WalletState)
    }

    private fun onExchangeSoonClick(view: View) {
        showExchangeSoonDialog()
    }

    private fun onExchangeSoonBannerClick(view: View) {
        showExchangeSoonDialog()
    }

    private fun onRefreshClick(view: View) {
        viewModel.refresh()
    }

    private fun onReceiveClick(view: View) {
        replaceFragment(RewardsFragment.create())
    }

    private fun onSendClick(view: View) {
        replaceFragment(SendFragment.create())
    }

    private fun onTransactionsClick(view: View) {
        replaceFragment(ChooseNftFragment.newInstance())
    }

    private fun onRetryClick(view: View) {
        viewModel.refresh()
    }

    /**
     * Kept in a field so that onDestroyView can remove this exact instance; a lambda passed inline
     * could not be removed later.
     */
    private val offsetChangedListener = AppBarLayout.BaseOnOffsetChangedListener<AppBarLayout> { appBarLayout, verticalOffset ->
        onAppBarOffsetChanged(appBarLayout, verticalOffset)
    }

    fun renderState(state: WalletState) {
        viewBinding.header.run {
            addressButton.text = state.address
            balanceValue.text = state.tokenBalance.formatted
        }
    }

    private fun configureTab(tab: TabLayout.Tab, position: Int) {
    }

    private fun showExchangeSoonDialog() {
        ExchangeSoonSheet.newInstance()
            .show(childFragmentManager, "exchange_soon")
    }

    /**
     * Only OpenTorbeTo is handled; any other event is ignored without error.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is WalletAction.OpenTorbeTo ->
                TorbeToSheet
                    .newInstance(event.address, event.blockchainUrl)
                    .show(childFragmentManager, "address_actions")
        }
    }

    override fun onDestroyView() {
        // Removing the listener and clearing the adapter stops callbacks and drops the pager's
        // reference to the adapter built in onViewCreated before the view goes away.
        val binding = viewBinding
        binding.appBar.removeOnOffsetChangedListener(offsetChangedListener)
        binding.pager.adapter = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        applyStatusBarColors(
            requireActivity(),
            lightStatusBar = lightStatusBar,
        )
    }

    override fun onStop() {
        super.onStop()
        // Puts the theme's bar colours back so screens shown after this one do not keep the
        // colours chosen on collapse.
        applyThemeBars(requireActivity())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding

        // Runs whenever insets are applied: both toolbars move below the status bar, and the pager
        // stays clear of the navigation bar.
        binding.collapsingLayout.applyWindowInsetsPadding {
            // fix toolbar top margin to statusBar height
            binding.collapsedToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = it.getInsets(Type.statusBars()).top
            }
            binding.expandedToolbar.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                topMargin = it.getInsets(Type.statusBars()).top
            }
            binding.pager.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                bottomMargin = it.getInsets(Type.navigationBars()).bottom
            }
        }

        binding.collapsedToolbar.setOnNavigateBack {
            backOrFinish()
        }
        binding.expandedToolbar.setOnNavigateBack {
            backOrFinish()
        }

        binding.appBar.addOnOffsetChangedListener(offsetChangedListener)
        // Reports whole states rather than offsets: it pins each alpha to its end value and
        // switches the status bar. When collapsed, the light style comes from a boolean resource;
        // when expanded, it is always false. Other states change nothing.
        binding.appBar.addOnOffsetChangedListener(object : AppBarStateChangeListener() {
            override fun onStateChanged(appBarLayout: AppBarLayout, state: State) {
                when (state) {
                    State.COLLAPSED -> {
                        binding.header.root.alpha = 0f
                        binding.collapsedToolbar.alpha = 1f
                        binding.expandedToolbar.alpha = 0f

                        lightStatusBar = requireActivity().resources.getBoolean(BoolResources.light_status_bar)
                        applyStatusBarColors(
                            requireActivity(),
                            lightStatusBar = lightStatusBar,
                        )
                    }

                    State.EXPANDED -> {
                        binding.header.root.alpha = 1f
                        binding.collapsedToolbar.alpha = 0f
                        binding.expandedToolbar.alpha = 1f

                        lightStatusBar = false
                        applyStatusBarColors(
                            requireActivity(),
                            lightStatusBar = lightStatusBar,
                        )
                    }

                    else -> {
                    }
                }
            }
        })

        val walletTabs = WalletPagerAdapter(this, walletFeatureDependency)
        binding.pager.adapter = walletTabs
        // Keeping as many offscreen pages as there are tabs keeps every tab page alive. An empty
        // tab list would pass 0, which ViewPager2 rejects.
        binding.pager.offscreenPageLimit = walletTabs.tabs.size
        // The mediator field outlives the view, so a mediator left from an earlier view is
        // detached before a new one is attached.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(
            binding.tabs,
            binding.pager,
            ::configureTab
        ).also { it.attach() }

        SortingTabsBinder.bindTabs(binding.tabs, walletTabs.tabs)

        // addressButton and receiveButton both refresh the view model; rewards, send and sendNft
        // replace this fragment; exchange and clock open the same sheet.
        binding.header.run {
            addressButton.setOnClickListener { onRefreshClick(it) }
            rewardsButton.setOnClickListener { onReceiveClick(it) }
            sendButton.setOnClickListener { onSendClick(it) }
            sendNftButton.setOnClickListener { onTransactionsClick(it) }
            receiveButton.setOnClickListener { onRetryClick(it) }
            exchangeButton.setOnClickListener { onExchangeSoonClick(it) }
            clockButton.setOnClickListener { onExchangeSoonBannerClick(it) }
        }
    }

    /**
     * The header fades over the scroll distance between the full app-bar height and the toolbar
     * plus tabs. For example, 600 − (56 + 48) = 496, so an offset of −248 gives alpha 0.5 and −496
     * gives 0.
     */
    private fun onAppBarOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val binding = viewBinding
        val range = appBarLayout.measuredHeight -
                (binding.toolbarLayout.height + binding.tabs.height)
        val alpha = (1f - abs(verticalOffset).toFloat() / range)

        binding.header.root.alpha = alpha
        binding.collapsedToolbar.alpha = 1f - alpha
        // A view with alpha 0 still receives touches, so a toolbar that has fully faded out is
        // also hidden.
        binding.collapsedToolbar.isVisible = binding.collapsedToolbar.alpha != 0f
        binding.expandedToolbar.alpha = alpha
        binding.expandedToolbar.isVisible = binding.expandedToolbar.alpha != 0f
    }

    companion object {
        fun newInstance() = WalletMainFragment()
    }
}
