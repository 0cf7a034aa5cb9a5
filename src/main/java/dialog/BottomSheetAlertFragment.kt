/*
 * A bottom-sheet confirmation with an optional title, an optional description and two buttons,
 * configured entirely from its arguments bundle. newInstance packs the texts and colors into the
 * arguments, and onViewCreated reads them back and styles the views. Each button click publishes a
 * boolean under ALERT_KEY through the fragment result API and then dismisses the sheet, which is
 * how showAlertDialog learns the answer.
 */
package dialog

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.lists.model2.BaseBottomSheetFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.R
import ui.binding.ConfirmDialogBinding

class BottomSheetAlertFragment : BaseBottomSheetFragment(R.layout.bottom_sheet_alert) {

    private val viewBinding: ConfirmDialogBinding by viewBinding(ConfirmDialogBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireArguments().run {
            val title = getString(ARG_TITLE)
            val description = getString(ARG_DESCRIPTION)
            val okText = getString(ARG_OK_TEXT)
            val cancelText = getString(ARG_CANCEL_TEXT)
            // getInt returns 0 both for a missing key and for a null color stored by newInstance,
            // so throughout this method 0 means keep the layout's default color.
            val okTextColor = getInt(ARG_OK_TEXT_COLOR)
            val okBackgroundColor = getInt(ARG_OK_BACKGROUND_COLOR)
            val cancelTextColor = getInt(ARG_CANCEL_TEXT_COLOR)
            val cancelBackgroundColor = getInt(ARG_CANCEL_BACKGROUND_COLOR)
            viewBinding.run {
                titleLabel.run {
                    text = title
                    // The title and description collapse when null or blank.
                    visibility = if (title.isNullOrBlank()) View.GONE else View.VISIBLE
                }
                descriptionLabel.run {
                    text = description
                    visibility = if (description.isNullOrBlank()) View.GONE else View.VISIBLE
                }
                cancelButton.run {
                    text = cancelText
                    // The cancel button is hidden only when its text is null, so an empty label
                    // still shows the button.
                    visibility = if (cancelText == null) View.GONE else View.VISIBLE
                    if (cancelTextColor != 0) {
                        setTextColor(cancelTextColor)
                    }
                }
                okButton.run {
                    // With no ok label the button falls back to the close string, and this code
                    // never hides the ok button.
                    text = okText ?: getString(R.string.close)
                    if (okTextColor != 0) {
                        setTextColor(okTextColor)
                    }
                }
                // A background color is applied as a tint list over the button's existing
                // background drawable, and only for a nonzero color.
                if (okBackgroundColor != 0) {
                    okButton.background.setTintList(ColorStateList.valueOf(okBackgroundColor))
                }
                if (cancelBackgroundColor != 0) {
                    cancelButton.background.setTintList(ColorStateList.valueOf(cancelBackgroundColor))
                }
                // Both handlers publish the choice under ALERT_KEY before dismissing: true for ok
                // and false for cancel.
                okButton.setOnClickListener { onOkClicked(it) }
                cancelButton.setOnClickListener { onCancelClicked(it) }
            }
        }
    }

    private fun onOkClicked(view: View) {
        setFragmentResult(ALERT_KEY, bundleOf(ALERT_RESULT to true))
        dismiss()
    }

    private fun onCancelClicked(view: View) {
        setFragmentResult(ALERT_KEY, bundleOf(ALERT_RESULT to false))
        dismiss()
    }

    companion object Factory {
        /**
         * ALERT_KEY is both the fragment-result request key and the tag the sheet is shown with.
         * ALERT_RESULT names the boolean entry inside the result bundle.
         */
        const val ALERT_RESULT = "result"
        const val ALERT_KEY = "alert"
        private const val ARG_TITLE = "title"
        private const val ARG_DESCRIPTION = "description"
        private const val ARG_OK_TEXT = "ok_text"
        private const val ARG_CANCEL_TEXT = "cancel_text"
        private const val ARG_OK_TEXT_COLOR = "ok_text_color"
        private const val ARG_OK_BACKGROUND_COLOR = "ok_background_color"
        private const val ARG_CANCEL_TEXT_COLOR = "cancel_text_color"
        private const val ARG_CANCEL_BACKGROUND_COLOR = "cancel_background_color"

        fun newInstance(
            title: CharSequence?,
            description: CharSequence?,
            okText: CharSequence?,
            cancelText: CharSequence?,
            okTextColor: Int?,
            okBackgroundColor: Int?,
            cancelTextColor: Int?,
            cancelBackgroundColor: Int?
        ) = BottomSheetAlertFragment().apply {
            // Null arguments are stored as null entries; onViewCreated reads them back as null
            // texts or 0 colors and treats both as unset.
            arguments = bundleOf(
                ARG_TITLE to title,
                ARG_DESCRIPTION to description,
                ARG_OK_TEXT to okText,
                ARG_CANCEL_TEXT to cancelText,
                ARG_OK_TEXT_COLOR to okTextColor,
                ARG_OK_BACKGROUND_COLOR to okBackgroundColor,
                ARG_CANCEL_TEXT_COLOR to cancelTextColor,
                ARG_CANCEL_BACKGROUND_COLOR to cancelBackgroundColor
            )
        }
    }
}
