/*
 * Shows a checkable channel list in a bottom sheet and hosts a MelvoNiaViewModel through the
 * ViewModelHost callbacks. Row toggles and the action button are forwarded to the view model.
 * States arriving in onState are rendered, and events arriving in onEvent either publish the
 * selected and unselected id lists as a fragment result or close the sheet. The action to perform
 * travels in the arguments set by newInstance.
 */
package melvonia

import adapters.CommentListAdapter
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.R
import com.evnelor.core.databinding.BottomSheetMelvoNiaBinding
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.presentation.melvonia.MelvoNiaViewModel
import app.fragment.flow.Action
import app.fragment.flow.UiEvent
import app.fragment.flow.UiMessage
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.lists.model2.ItemDiffCallback
import app.mainthread.noOpConsumer

class MelvoNiaBottomSheet : BaseLayoutFragment(R.layout.bottom_sheet_select_channels),
    ViewModelHost {
    override val viewModel: MelvoNiaViewModel by viewModels()

    /**
     * The binding is taken from the fragment's view, and the no-op consumer means nothing extra
     * runs when that view is destroyed.
     */
    private val viewBinding: BottomSheetMelvoNiaBinding by viewBinding(
        BottomSheetMelvoNiaBinding::bind,
        onViewDestroyed = noOpConsumer()
    )

    /**
     * The adapter is built along with the fragment, but the lambda reads viewModel only when a row
     * is toggled, passing the row position and its new checked flag.
     */
    private val adapter = CommentListAdapter(
        ItemDiffCallback(),
        createDelegate { position, select ->
            viewModel.onItemChecked(position, select)
        }
    )

    override fun shouldIntercept(action: Action?): Boolean {
        return super.shouldIntercept(action)
    }

    override fun onEvent(event: UiEvent) {
        // Events of any other type are ignored.
        if (event is MelvoNiaEvent) {
            // The lists are copied into ArrayList so bundleOf can store them as Serializable, and
            // a listener registered for this request key receives both.
            setFragmentResult(
                "selection_result_request_key",
                bundleOf(
                    "selected_id_list_request_key" to ArrayList(event.newSelectedList),
                    "unselected_id_list_request_key" to ArrayList(event.newUnselectedList)
                )
            )
        } else if (event is UiMessage.Dismissed) {
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewBinding.recyclerView.adapter = adapter
        // With no item animator, rows replaced by setItems change without animation.
        viewBinding.recyclerView.itemAnimator = null
        viewBinding.actionButton.setOnClickListener { onButtonClicked(it) }
    }

    private fun onButtonClicked(@Suppress("UNUSED_PARAMETER") view: View) = viewModel.onDone()

    private fun render(state: MelvoNiaState) {
        adapter.setItems(state.items)
        viewBinding.progressBar.visibility = if (state.isProgress) View.VISIBLE else View.GONE
        viewBinding.recyclerView.isEnabled = !state.isProgress
        // buttonText is a string resource id, so it goes through setText(Int).
        viewBinding.actionButton.setText(state.buttonText)
        // The button is hidden but keeps its space while the progress bar shows
        viewBinding.actionButton.visibility = if (state.isProgress) View.INVISIBLE else View.VISIBLE
        viewBinding.actionButton.isEnabled = state.buttonEnabled
    }

    override fun onState(state: UiState) {
        // Any state other than MelvoNiaState fails this cast with an exception.
        render(state as MelvoNiaState)
    }

    companion object {
        @JvmStatic
        fun newInstance(action: MelvoNiaAction): MelvoNiaBottomSheet {
            // The action is stored under select_action_key, and bundleOf throws if its type cannot
            // go into a Bundle.
            return MelvoNiaBottomSheet().apply {
                arguments = bundleOf(
                    "select_action_key" to action
                )
            }
        }
    }
}
