/*
 * Shows the error screen after a failed video upload. newInstance stores the throwable in the
 * arguments, and when the view is created it is read back, turned into a display message with a
 * default description, and shown. The toolbar navigates back, and the button replaces this screen
 * with a fresh upload screen. Creating the fragment also clears the transfer repository.
 */
package app.uploaderror

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import app.mainthread.noOpConsumer
import app.resources2.StringResources
import app.ui.applyWindowInsetsPadding
import app.upload.resources.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.editor.databinding.FragmentUploadVideoErrorBinding
import editor.errors.errorMessage
import editor.upload.UploadVideoFragment
import javax.inject.Inject
import logging.Logger
import transfer.TransferRepository

class UploadVideoErrorFragment : BaseHiltFragment(LayoutIds.fragment_upload_video_error) {
    @Inject
    lateinit var transferStatusHandler: TransferRepository
    /**
     * Binds lazily to the fragment's view with a no-op cleanup, so it can be used only after the
     * view exists.
     */
    private val viewBinding by viewBinding(
        { fragment: Fragment -> FragmentUploadVideoErrorBinding.bind(fragment.requireView()) },
        noOpConsumer()
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, so a recreated fragment clears the repository again.
        transferStatusHandler.clear()
    }

    override fun onViewCreated(
        view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // as? yields null when the argument is missing or is not a Throwable; errorMessage then
        // receives null together with the default description.
        val e = arguments?.getSerializable(
            ARG_E
        ) as? Throwable
        val message = requireContext().errorMessage(
            e,
            getString(StringResources.upload_error_description)
        )
        Logger.d("UploadVideoErrorFragment: message=$message, error=$e")
        with(viewBinding) {
            root.applyWindowInsetsPadding(
                applyTopPadding = true,
                applyBottomPadding = true
            )
            toolbar.setOnNavigateBack { backOrFinish() }
            descriptionLabel.text = message
            chooseAgainButton.setOnClickListener(::onButtonClick)
        }
    }

    private fun onButtonClick(view: View) {
        // Replaces this screen with a new upload screen so the user can choose a video again.
        replaceFragment(UploadVideoFragment.newInstance(), true, false)
    }

    companion object Factory {
        private const val ARG_E = "error"
        fun newInstance(e: Throwable?): UploadVideoErrorFragment {
            val fragment = UploadVideoErrorFragment()
            // Throwable is Serializable, so bundleOf can store it; a null error is stored as a
            // null value under the key.
            fragment.arguments = bundleOf(ARG_E to e)
            return fragment
        }
    }
}
