/*
 * Shows a bottom sheet that explains why a coub is marked as sensitive, and drives it from
 * IxbeRelViewModel. The view model's state arrives in onState and is drawn by bindState. Its
 * one-shot events arrive in onEvent and become a fragment result, a dismissal or navigation to a
 * channel. The action button hands the tap to onAppealClick, while the close button dismisses the
 * sheet without involving the view model.
 */
package com.evnelor.android.presentation.ixberel

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import ixberel.IxbeRelState
import ixberel.BaseIxbeRelFragment
import app.fragment.flow.UiEvent
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.android.databinding.BottomSheetIxbeRelBinding
import app.resources2.NavigationDelegate
import app.text.ColorResource
import app.text.SpanResource
import app.text.TextResource
import app.text.TextResource.Companion.resolve

class IxbeRelFragment : BaseIxbeRelFragment(R.layout.bottom_sheet_appeal_sensitive),
    ViewModelHost {
    override val viewModel: IxbeRelViewModel by viewModels()

    private val viewBinding by viewBinding { fragment: Fragment ->
        BottomSheetIxbeRelBinding.bind(fragment.requireView())
    }

    override fun onEvent(event: UiEvent) {
        // Only the three IxbeRelEvent cases are matched; any other UiEvent falls through
        // here.
        when (event) {
            is IxbeRelEvent.ResultSent -> setFragmentResult("appeal_sensitive_result", bundleOf())
            is IxbeRelEvent.Dismiss -> dismiss()
            is IxbeRelEvent.EditInfo -> NavigationDelegate.requireInstance().openChannelById(requireContext(), event.coubId)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewBinding) {
            // Without LinkMovementMethod, the clickable span set in bindState would not react to
            // taps.
            descriptionLabel.movementMethod = LinkMovementMethod.getInstance()
            actionButton.setOnClickListener {
                viewModel.onAppealClick()
            }
            closeButton.setOnClickListener {
                // Closing here sets no fragment result, so a result listener hears nothing.
                dismiss()
            }
        }
    }

    override fun onState(state: UiState) {
        // This cast assumes the view model only emits IxbeRelState; any other state throws
        // ClassCastException.
        bindState(state as IxbeRelState)
    }

    fun bindState(state: IxbeRelState) = with(viewBinding) {
        // The same string is both the format argument and the span target, so the colour and the
        // clickable underline land on exactly the phrase that was inserted.
        val descriptionParam = TextResource.StringResource(R.string.coub_is_marked_as_sensitive_description_param)
        descriptionLabel.text = TextResource.MultiSpanTextResource(
            TextResource.FormatArgsTextResource(
                state.descriptionStringRes,
                descriptionParam,
            ),
            TextResource.MultiSpanTextResource.SpanRange(
                descriptionParam,
                SpanResource.ColorSpanResource(ColorResource.ColorIdResource(R.color.surface_accent)),
                SpanResource.UnderlinedClickableResource {
                    // Tapping the highlighted phrase opens the tag page named appeal_sensitive.
                    NavigationDelegate.requireInstance().openTagPage(descriptionLabel.context, "appeal_sensitive")
                },
            ),
        ).resolve(descriptionLabel.context)
        actionButton.setText(state.buttonStringRes)
        actionButton.visibility = state.appealButtonVisibility
        // When the flag is false, isGone hides the progress bar and frees its space.
        progressBar.isGone = !state.isProgressBarVisible
    }

    companion object {
        /**
         * The bundle keys are read by IxbeRelViewModel, and it throws if any of the three
         * is absent.
         */
        fun newInstance(
            coubId: Int,
            isAppealAvailable: Boolean,
            isEditInfoAvailable: Boolean,
        ): IxbeRelFragment = IxbeRelFragment().apply {
            arguments = bundleOf(
                "coub_id_extra" to coubId,
                "is_appeal_available_extra" to isAppealAvailable,
                "is_edit_info_available_extra" to isEditInfoAvailable,
            )
        }
    }
}
