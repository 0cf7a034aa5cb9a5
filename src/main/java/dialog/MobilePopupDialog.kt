/*
 * Shows a bottom sheet with an image whose top corners are rounded and one action button, all
 * taken from fragment arguments. Clicking the button opens the optional action URL in whatever app
 * handles a view intent, then dismisses the sheet. A missing image URL or action text makes the
 * getters throw when the view is built.
 */
package dialog

import android.content.Intent
import android.graphics.Outline
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import androidx.core.net.toUri
import androidx.core.os.bundleOf
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target
import com.evnelor.android.R
import com.evnelor.android.databinding.DialogMobilePopupBinding
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.dpToPxInt
import app.ui.loadImage

class MobilePopupDialog : BottomSheetDialogFragment() {
    /**
     * Nullable: a null action URL means the button only dismisses the sheet.
     */
    private val actionUrl get() = arguments?.getString(KEY_ACTION_URL)
    /**
     * requireNotNull throws IllegalArgumentException if the key is absent, for example when the
     * dialog was built without newInstance.
     */
    private val actionText get() = requireNotNull(arguments?.getString(KEY_ACTION_TEXT))
    private val imageUrl get() = requireNotNull(arguments?.getString(KEY_IMAGE_URL))

    private val viewBinding: DialogMobilePopupBinding by viewBinding(DialogMobilePopupBinding::bind)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        inflater.inflate(R.layout.dialog_mobile_popup, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(viewBinding) {
            // Extends the outline below the view so only the top corners are rounded
            imageView.outlineProvider = object : ViewOutlineProvider() {
                private val rect = Rect()
                private val radius: Float = requireContext().dpToPxInt(6).toFloat()
                override fun getOutline(view: View?, outline: Outline?) {
                    view?.getDrawingRect(rect)
                    // For example, with a 12 px radius and a 300 by 200 view the outline is 300 by
                    // 212, so the lower rounded corners fall outside the view and only straight
                    // edges show at the bottom.
                    outline?.setRoundRect(0, 0, rect.width(), (rect.height() + radius).toInt(), radius)
                }
            }
            imageView.clipToOutline = true
            // The application context keeps this request out of the fragment's lifecycle, and
            // SIZE_ORIGINAL loads the image without scaling it down to the view's size.
            Glide.with(requireContext().applicationContext)
                .load(imageUrl)
                .override(Target.SIZE_ORIGINAL)
                .into(imageView)

            imageView.loadImage(imageUrl)
            actionButton.text = actionText
            actionButton.setOnClickListener { onActionClick() }
        }
    }

    private fun onActionClick() {
        if (actionUrl != null) {
            startActivity(Intent(Intent.ACTION_VIEW, actionUrl?.toUri()))
        }
        // Dismisses whether or not a URL was opened.
        dismiss()
    }

    companion object {
        private const val KEY_ACTION_URL = "action_url"
        private const val KEY_ACTION_TEXT = "action_text"
        private const val KEY_IMAGE_URL = "image_url"

        fun newInstance(imageUrl: String, actionText: String, actionUrl: String?): MobilePopupDialog {
            return MobilePopupDialog().apply {
                arguments = bundleOf(
                    KEY_IMAGE_URL to imageUrl,
                    KEY_ACTION_TEXT to actionText,
                    KEY_ACTION_URL to actionUrl
                )
            }
        }
    }
}
