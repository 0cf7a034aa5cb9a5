/*
 * Runs the settings list screen. The view model sends SettingsState objects, whose items go to the
 * adapter, and SettingsEvent values, which send a report or show a toast after the cache is
 * cleared. Menu taps either navigate through NavigationDelegate, call the view model, or, for
 * clearing the cache, first go through the storage permission flow. The permission checker and the
 * adapter are built when the fragment is constructed; the list is attached to the RecyclerView
 * only in onViewCreated.
 */
package com.evnelor.android.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.lists.model2.ListItem
import app.permission.PermissionChecker
import app.permission.StoragePermission
import app.resources2.NavigationDelegate
import app.settings.SettingsBaseFragment
import app.settings.SettingsState
import app.ui.showStringToast
import app.util.SupportMailer
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.ListScreenBinding
import com.evnelor.android.settings.SettingsItem.SettingItem
import com.hannesdorfmann.adapterdelegates4.AsyncListDifferDelegationAdapter
import dialog.showAlertInFragment

class SettingsFragment : SettingsBaseFragment(R.layout.fragment_settings), ViewModelHost {
    /**
     * viewModels() scopes the view model to this fragment, so it outlives configuration changes
     * but not the fragment's removal.
     */
    override val viewModel: SettingsViewModel by viewModels()
    /**
     * Bound to the inflated fragment_settings view, so it may only be used while that view exists,
     * from onViewCreated on.
     */
    private val viewBinding by viewBinding(ListScreenBinding::bind)

    // Clearing the cache needs storage access; the rationale dialog lets the user retry or open settings
    private val permissionChecker =
        PermissionChecker(
            registry = PermissionChecker.PermissionHost.FragmentHost(this),
            permission = StoragePermission.permission(),
            rationale = { checker, needStay ->
                showAlertInFragment(
                    title = getString(R.string.permission_storage_request),
                    description = null,
                    okText = getString((if (needStay) R.string.permission_allow else R.string.permission_go_to_settings)),
                    onOk = { checker.fallbackOrOpenSettings() }
                )
            },
            onGranted = { viewModel.clearCache(requireContext()) },
            onFallback = { viewModel.clearCache(requireContext()) }
    )

    /**
     * Made once per fragment instance; the click lambdas call requireContext() only when a row is
     * tapped, which needs the fragment to be attached at that time.
     */
    private val adapter: AsyncListDifferDelegationAdapter<ListItem> =
        SettingsAdapterFactory.createAdapter(
            onChannelClick = { channel ->
                NavigationDelegate.requireInstance().openTagWithId(
                        requireContext(),
                        channel.id,
                        "settingsScreen"
                    )
            }
        ) { settingItem ->
            val navigation = NavigationDelegate.requireInstance()
            // Maps each setting row to one action: navigation, a view model call, or a permission
            // request.
            when(settingItem) {
                SettingItem.AccountSettingsItem -> navigation.openMyCoubs(requireContext())
                SettingItem.NotificationsSettingsItem -> navigation.openLikes(requireContext())
                SettingItem.AppearanceSettingsItem -> navigation.openHome(requireContext())
                SettingItem.ContentSettingsItem -> navigation.openProfile(requireContext())
                SettingItem.LogOutSettingsItem -> { viewModel.logout() }
                SettingItem.ReportProblemSettingsItem -> { viewModel.showLogoutConfirmation() }
                SettingItem.TermsSettingsItem -> { navigation.openTerms(context) }
                // The cache is not cleared here; the checker calls viewModel.clearCache when
                // permission is granted or from its fallback.
                SettingItem.ClearCacheSettingsItem -> permissionChecker.request()
            }
        }

    override fun onEvent(event: UiEvent) {
        when(event) {
            is SettingsEvent.ReportProblem -> {
                SupportMailer.sendReport(requireContext())
            }
            is SettingsEvent.CacheCleared -> showStringToast(R.string.cache_is_cleared)
        }
    }

    override fun onState(state: UiState) {
        // The cast expects this view model to emit only SettingsState; any other UiState type
        // would throw ClassCastException.
        getViewState(state as SettingsState)
    }

    fun getViewState(state: SettingsState) {
        // Setting items starts a diff against the previous list, so only rows that
        // ItemDiffCallback reports as changed are rebound.
        adapter.items = state.items
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.apply {
            toolbar.setOnNavigateBack { requireActivity().onBackPressed() }

            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            // The adapter field outlives the view, so it is attached again each time the view is
            // recreated and keeps its last items.
            recyclerView.adapter = adapter
        }
    }

    companion object {
        /**
         * Takes no arguments, so the fragment needs no Bundle to be restored.
         */
        fun newInstance() = SettingsFragment()
    }
}
