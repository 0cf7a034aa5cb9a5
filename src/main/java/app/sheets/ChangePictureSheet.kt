/*
 * Bottom sheet that offers ways to change the user's picture: take a photo, pick from the gallery,
 * take it from a social app, or delete it. newInstance stores two flags in the arguments, and
 * onViewCreated reads them back: the social rows are wired and shown only when the social flag is
 * set and the matching app package is installed, and the delete button shows only when an avatar
 * exists. Every tap dismisses the sheet, logs an analytics event, then calls the matching Listener
 * method. The listener lives only in a field set by setListener, not in the arguments, so a tap
 * with no listener set just dismisses and logs.
 */
package app.sheets

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.analytics.Analytics
import app.lists.model2.BaseBottomSheetFragment
import app.mainthread.noOpConsumer
import app.resources2.LayoutIds
import app.resources2.PackageChecker
import app.ui.makeVisible
import app.ui.setOnClickCoroutine
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.core.databinding.BottomSheetChangePictureBinding

class ChangePictureSheet : BaseBottomSheetFragment() {

    private val layoutId = LayoutIds.bottom_sheet_change_picture

    override val layoutResId: Int
        get() = layoutId

    /**
     * Binds to the fragment's root view through requireView, so it can only be read once the view
     * exists. noOpConsumer is passed as the view-destroyed callback.
     */
    private val viewBinding by viewBinding(
        { fragment: Fragment -> BottomSheetChangePictureBinding.bind(fragment.requireView()) },
        noOpConsumer()
    )

    private var listener: Listener? = null

    fun setListener(l: Listener) {
        this.listener = l
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val b = viewBinding

        // Missing arguments or a missing key fall back to false, so a sheet built without
        // newInstance shows no social rows and no delete button.
        val isSocial = arguments?.getBoolean(EXTRA_IS_SOCIAL) ?: false
        val hasAvatar = arguments?.getBoolean(EXTRA_HAS_AVATAR) ?: false

        if (isSocial) {
            // context can be null here, so PackageChecker receives a nullable package manager.
            val packageChecker = PackageChecker(context?.packageManager)

            // When the package is not installed, the row gets no click handler and keeps whatever
            // visibility the layout gives it.
            if (packageChecker.isInstalled("com.facebook.katana")) {
                b.takeFromFacebook.setOnClickCoroutine {
                    // The sheet is dismissed before the listener runs, so it is already closing
                    // when the callback acts.
                    dismiss()
                    Analytics.logEvent("changeUserpic_dialog_facebook_touched")
                    listener?.onTakeFromFacebook()
                }

                makeVisible(b.takeFromFacebook)
            }

            if (packageChecker.isInstalled("com.twitter.android")) {
                b.takeFromTwitter.setOnClickCoroutine {
                    dismiss()
                    Analytics.logEvent("changeUserpic_dialog_twitter_touched")
                    listener?.onTakeFromTwitter()
                }

                makeVisible(b.takeFromTwitter)
            }

            if (packageChecker.isInstalled("com.vkontakte.android")) {
                b.takeFromVk.setOnClickCoroutine {
                    dismiss()
                    Analytics.logEvent("changeUserpic_dialog_vk_touched")
                    listener?.onTakeFromVk()
                }

                makeVisible(b.takeFromVk)
            }
        }

        // The photo and gallery buttons are wired whatever the social flag says.
        b.takePhotoBtn.setOnClickCoroutine {
            dismiss()
            Analytics.logEvent("changeUserpic_dialog_photo_touched")
            listener?.onTakePhoto()
        }

        b.chooseFromGalleryBtn.setOnClickCoroutine {
            dismiss()
            Analytics.logEvent("changeUserpic_dialog_gallery_touched")
            listener?.onChooseFromGallery()
        }

        // Only the visibility depends on hasAvatar; the click handler below is attached in both
        // cases.
        b.deleteBtn.isVisible = hasAvatar
        b.deleteBtn.setOnClickListener(this::onDeleteClicked)
    }

    private fun onDeleteClicked(view: View) {
        dismiss()
        Analytics.logEvent("changeUserpic_dialog_delete_touched")
        listener?.onDelete()
    }

    companion object {
        private const val EXTRA_IS_SOCIAL = "social"
        private const val EXTRA_HAS_AVATAR = "has_avatar"

        /**
         * The flags go into the arguments Bundle rather than constructor fields, so they are read
         * back from there in onViewCreated.
         */
        fun newInstance(isSocial: Boolean, hasAvatar: Boolean): ChangePictureSheet {
            return ChangePictureSheet().apply {
                arguments = Bundle().apply {
                    putBoolean(EXTRA_IS_SOCIAL, isSocial)
                    putBoolean(EXTRA_HAS_AVATAR, hasAvatar)
                }
            }
        }
    }

    interface Listener {
        fun onTakePhoto()

        fun onChooseFromGallery()

        fun onTakeFromFacebook()

        fun onTakeFromTwitter()

        fun onTakeFromVk()

        fun onDelete()
    }
}
