/*
 * Shows a bottom sheet with a title, message and single OK button, filled from fragment arguments,
 * that dismisses itself when OK is clicked. newInstance stores the three strings in the argument
 * bundle and may swap the layout; onViewCreated copies them into the views, and onDestroyView
 * drops the click subscription.
 */
package dialog

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import app.lists.model2.BaseBottomSheetFragment
import app.ui.binding.MessageDialogBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.jakewharton.rxbinding3.view.clicks
import io.reactivex.disposables.CompositeDisposable

/**
 * Any layout passed must contain the title, message and OK button views this binding expects.
 * The system recreates the dialog through the no-argument constructor, with the default layout.
 */
class InfoMessageDialog(@LayoutRes private val layoutRes: Int = R.layout.dialog_info_message_with_ok_button) : BaseBottomSheetFragment(layoutRes) {
    private val viewBinding: MessageDialogBinding by viewBinding(MessageDialogBinding::bind)

    private val viewDisposables = CompositeDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no arguments the views keep whatever text the layout gives them; a missing key sets
        // that view's text to null.
        arguments?.let {
            viewBinding.titleLabel.text = it.getString(ARG_TITLE)
            viewBinding.messageLabel.text = it.getString(ARG_MESSAGE)
            viewBinding.okButton.text = it.getString(ARG_BUTTON_TEXT)
        }
        // Every click dismisses; the subscription is held in viewDisposables so it ends together
        // with the view.
        viewDisposables.add(viewBinding.okButton.clicks().subscribe {
            dismiss()
        })
    }

    override fun onDestroyView() {
        // Uses clear rather than dispose, so the same container can take a new subscription if the
        // view is created again.
        viewDisposables.clear()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(
            title: String,
            message: String,
            buttonText: String,
            @LayoutRes
            layoutResId: Int = R.layout.dialog_info_message_with_ok_button
        ) = InfoMessageDialog(layoutResId).apply {
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_MESSAGE to message,
                ARG_BUTTON_TEXT to buttonText
            )
        }

        private const val ARG_TITLE = "arg_title"
        private const val ARG_MESSAGE = "arg_message"
        private const val ARG_BUTTON_TEXT = "arg_button_text"
    }
}
