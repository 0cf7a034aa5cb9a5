/*
 * Shows the screen for pasting a video link to upload. The link view's callbacks pass link edits
 * and upload clicks to UploadLinkViewModel, and onState draws each UploadLinkState it receives. A
 * progress overlay, an unsupported-link error and, on success, a switch to
 * UploadVideoProgressFragment follow from that state.
 */
package uploadlink

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.fragments.replaceFragment
import app.resources2.StringResources
import app.resources2.hideKeyboard
import app.ui.setProgressOverlay
import app.upload.UploadLinkState
import app.upload.resources.LayoutIds
import app.binding.UploadLinkBinding
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.editor.presentation.upload.common.link.UploadLinkViewModel
import com.evnelor.android.editor.presentation.upload.progress.UploadVideoProgressFragment

class UploadLinkFragment
    : BaseUploadFragment(LayoutIds.fragment_upload_video_link),
    ViewModelHost {

    override val viewModel: UploadLinkViewModel by viewModels()

    val viewBinding: UploadLinkBinding by viewBinding(
        UploadLinkBinding::bind,
    )

    companion object {

        fun newInstance() = UploadLinkFragment()
    }

    override fun onState(state: UiState) {
        // The cast throws ClassCastException for any other UiState subtype, so only
        // UploadLinkState may reach this method.
        state as UploadLinkState
        with(viewBinding) {
            root.setProgressOverlay(state.inProgress)
            // Setting null clears an earlier error once linkError is false again.
            uploadLinkView.error =
                if (state.linkError) getString(StringResources.error_link_not_supported) else null
            // Runs for every state with a non-null linkSuccess, handing it to
            // UploadVideoProgressFragment.newInstance.
            state.linkSuccess
                ?.let { progressFragment ->
                    replaceFragment(UploadVideoProgressFragment.newInstance(progressFragment), true, false)
                }
        }
    }

    override fun onPause() {
        super.onPause()
        // Hides the keyboard each time the fragment pauses.
        viewBinding.uploadLinkView.hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(viewBinding) {
            uploadLinkView.onLinkChanged = { link ->
                viewModel.updateLinkUrl(link)
            }
            uploadLinkView.onUploadClick = {
                viewModel.submitLink()
            }
            uploadLinkView.title = getString(StringResources.paste_video_link_title)
            uploadLinkView.description = getString(StringResources.paste_video_link_description)
        }
    }
}
