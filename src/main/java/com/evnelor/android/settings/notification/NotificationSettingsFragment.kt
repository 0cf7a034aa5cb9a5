/*
 * Shows two notification switches, one for new comments and one for replies, and sends each switch
 * change to the view model. Each change goes from the item's checked-change listener, through a
 * private handler, to a view model update method. Going the other way, the state given to onState
 * is cast and drawn by renderState, which sets both items' checked and progress flags. The
 * listeners are attached in onViewCreated, after the base class sets up the view.
 */
package com.evnelor.android.settings.notification

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.notification.NotificationSettingsFragmentBase
import app.notification.NotificationSettingsState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import app.ui.binding.NotificationSettingsBinding

class NotificationSettingsFragment : NotificationSettingsFragmentBase(R.layout.fragment_notification_settings),
    ViewModelHost {

    override val viewModel: NotificationSettingsViewModel by viewModels()

    val viewBinding by viewBinding(NotificationSettingsBinding::bind)

    override fun onState(state: UiState) {
        // Only NotificationSettingsState is expected here; any other UiState subtype makes the
        // cast throw ClassCastException.
        renderState(state as NotificationSettingsState)
    }

    /**
     * Each item takes two flags from the state: one for whether it is checked and one for whether
     * it shows progress.
     */
    fun renderState(state: NotificationSettingsState) {
        viewBinding.newCommentsItemView.setChecked(state.isCommentChecked)
        viewBinding.newCommentsItemView.setProgress(state.isCommentProgress)
        viewBinding.repliesItemView.setChecked(state.isRepliesChecked)
        viewBinding.repliesItemView.setProgress(state.isRepliesProgress)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Back navigation on the toolbar is handed to the host activity's back press.
        viewBinding.toolbar.setOnNavigateBack(requireActivity()::onBackPressed)
        viewBinding.newCommentsItemView.setOnCheckedChangeListener { buttonView, isChecked ->
            onFirstToggleChanged(
                buttonView,
                isChecked
            )
        }
        viewBinding.repliesItemView.setOnCheckedChangeListener { buttonView, isChecked ->
            onSecondToggleChanged(
                buttonView,
                isChecked
            )
        }
    }

    /**
     * The button reference is ignored; only the new checked value reaches the view model.
     */
    private fun onFirstToggleChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.updateCommentNotifications(isChecked)
    }

    private fun onSecondToggleChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        viewModel.updateCommentReplyNotifications(isChecked)
    }

    companion object {
        fun newInstance(): NotificationSettingsFragment {
            return NotificationSettingsFragment()
        }
    }
}
