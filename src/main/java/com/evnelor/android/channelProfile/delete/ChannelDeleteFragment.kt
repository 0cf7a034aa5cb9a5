/*
 * Screen that asks for a password and deletes a channel through ChannelDeleteViewModel. The
 * channel id comes from the arguments bundle. Clicking the action button sends the id and the
 * trimmed password to the view model. The fragment reacts to states, which toggle a progress
 * overlay, and to the Finished event, which closes the hosting activity. An unprocessable server
 * error is shown in place of the subtitle until the next edit or request.
 */
package com.evnelor.android.channelProfile.delete

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import channel.delete.BaseChannelDeleteFragment
import channel.delete.ChannelDeleteState
import com.evnelor.android.R
import com.evnelor.android.databinding.FragmentChannelDeleteBinding
import com.evnelor.core.model.ServerException
import app.fragment.flow.Action
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.ui.applyInsets
import app.ui.clearFocusAndHideKeyboard
import app.ui.hideKeyboardOnDone
import app.ui.makeVisible
import app.ui.requestFocusWhenReady
import app.ui.setGone
import app.ui.setProgressOverlay
import androidx.constraintlayout.widget.ConstraintSet

class ChannelDeleteFragment : BaseChannelDeleteFragment(), ViewModelHost {

    companion object {
        private const val ARG_CHANNEL_ID = "ARG_CHANNEL_ID"

        /**
         * Create instances through this so channelId is in the arguments, because channelId reads
         * it with requireArguments, which throws when no bundle was set.
         */
        fun newInstance(
            channelId: Int
        ) = ChannelDeleteFragment().apply {
            arguments = bundleOf(
                ARG_CHANNEL_ID to channelId
            )
        }
    }

    override val layoutResId = R.layout.fragment_channel_delete

    override val viewModel by viewModels<ChannelDeleteViewModel>()

    private val viewBinding: FragmentChannelDeleteBinding by viewBinding(FragmentChannelDeleteBinding::bind)

    private val channelId by lazy {
        requireArguments().getInt(ARG_CHANNEL_ID)
    }

    /**
     * Returns true for an unprocessable server error after showing its message in place of the
     * subtitle, so the base class does not handle it. Every other action, including null, goes to
     * the base implementation.
     */
    override fun shouldIntercept(action: Action?) = when (val throwable = action?.throwable) {
        is ServerException.Unprocessable -> {
            viewBinding.errorLabel.text = throwable.msg
            setGone(viewBinding.subtitleLabel)
            makeVisible(viewBinding.errorLabel)
            true
        }
        else -> super.shouldIntercept(action)
    }

    override fun onEvent(event: UiEvent) {
        when (event) {
            ChannelDeleteEvent.Finished -> {
                requireActivity().finish()
            }
        }
    }

    /**
     * Every state this host receives is cast to ChannelDeleteState, and any other type throws
     * ClassCastException.
     */
    override fun onState(state: UiState) = render(state as ChannelDeleteState)

    fun render(state: ChannelDeleteState) {
        viewBinding.root.setProgressOverlay(state.isLoading, viewBinding.toolbar.id, ConstraintSet.BOTTOM)
        // A new request hides an earlier server error and brings the subtitle back. The end of
        // loading changes neither label.
        if (state.isLoading) {
            setGone(viewBinding.errorLabel)
            makeVisible(viewBinding.subtitleLabel)
        }
    }

    private fun onCloseClick(view: View) {
        requireActivity().finish()
    }

    /**
     * The password is trimmed, so "  abc " is sent as "abc".
     */
    private fun onDeleteClick(view: View) = with(viewBinding) {
        root.clearFocusAndHideKeyboard()
        viewModel.deleteChannel(
            channelId = channelId,
            password = passwordEditText.text.toString().trim()
        )
    }

    override fun onResume() {
        super.onResume()
        viewBinding.passwordInputLayout.requestFocusWhenReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.root.applyInsets(true, true)
        viewBinding.toolbar.setOnNavigateBack {
            requireActivity().onBackPressed()
        }
        viewBinding.closeButton.setOnClickListener(::onCloseClick)
        viewBinding.passwordInputLayout.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            // Any edit clears both the input-layout error and the server error label. The button
            // is enabled only for non-blank text, so a password made only of spaces cannot be
            // submitted.
            override fun afterTextChanged(editable: Editable?) = with(viewBinding) {
                passwordInputLayout.error = null
                passwordInputLayout.isErrorEnabled = false
                editable.toString().let {
                    setGone(errorLabel)
                    makeVisible(subtitleLabel)
                    actionButton.isEnabled = !it.isBlank()
                }
            }
        })

        viewBinding.passwordInputLayout.hideKeyboardOnDone()

        viewBinding.actionButton.setOnClickListener(::onDeleteClick)

        viewBinding.warningLabel.text = "${getString(R.string.delete_channel_description)}!"

        // The watcher only sees later edits, so the button's starting state is set here from the
        // current text, and an empty field starts disabled.
        viewBinding.actionButton.isEnabled = !(viewBinding.passwordEditText.text.isNullOrBlank())
    }
}
