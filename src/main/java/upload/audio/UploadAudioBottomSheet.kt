/*
 * Bottom sheet where the user picks an audio document, taps a recent item or pastes a link, and
 * gets the chosen value back under the fragment result key "upload_audio". Tab 0 shows the recent
 * list and the choose button. Any other tab shows the link view, which sends its edits and submit
 * taps to UploadLinkViewModel. onState passes each state to render, which draws progress, link
 * errors and recent items. A non-null linkSuccess or a picked document posts its result and then
 * dismisses the sheet.
 */
package upload.audio

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.URLUtil
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import app.lists.model2.BaseBottomSheetFragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import app.resources2.StringResources
import app.resources2.hideKeyboard
import app.ui.getThemeColor
import app.ui.setProgressOverlay
import app.ui.tabs.TabSelectedListenerAdapter
import app.upload.UploadLinkState
import app.upload.resources.LayoutIds
import by.kirich1409.viewbindingdelegate.viewBinding
import app.binding.EditorPickerBinding
import com.evnelor.android.editor.presentation.upload.common.link.UploadLinkViewModel
import com.google.android.material.R
import com.google.android.material.tabs.TabLayout

class UploadAudioBottomSheet :
    BaseBottomSheetFragment(LayoutIds.bottom_sheet_upload_audio),
    ViewModelHost {

    // The sheet has no injector of its own: its view model comes from the host activity's factory.
    override val viewModel: UploadLinkViewModel by viewModels(factoryProducer = { requireActivity().defaultViewModelProviderFactory })

    private val binding by viewBinding(EditorPickerBinding::bind)

    /**
     * The launcher is registered as a field initializer because registerForActivityResult must run
     * before the fragment is created. The callback gets null when the picker is cancelled.
     */
    private val audioPickerLauncher =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) {
            onAudioPicked(it)
        }

    /**
     * The adapter is lazy, so it and its callback into viewModel are built on first use.
     */
    private val recentAdapter by lazy {
        AudioAdapters.createAdapter { item ->
            viewModel.selectAudio(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.uploadLinkView) {
            onLinkChanged = { value ->
                viewModel.updateLinkUrl(value)
            }
            onUploadClick = {
                viewModel.submitLink()
            }
            title = getString(StringResources.paste_audio_link_title)
            description = getString(StringResources.paste_audio_link_description)
        }
        binding.chooseButton.setOnClickListener(::onChooseClick)
        // onTabSelected runs only when the selection changes, so until then the views keep the
        // visibility they start with. The keyboard is hidden on the way back to tab 0 so that it
        // does not cover the list.
        binding.tabLayout.addOnTabSelectedListener(
            object : TabSelectedListenerAdapter() {
                override fun onTabSelected(tab: TabLayout.Tab) {
                    if (tab.position == 0) {
                        binding.recentLayout.visibility = View.VISIBLE
                        binding.chooseButton.visibility = View.VISIBLE
                        binding.uploadLinkView.visibility = View.GONE
                        binding.uploadLinkView.hideKeyboard()
                    } else {
                        binding.recentLayout.visibility = View.GONE
                        binding.chooseButton.visibility = View.GONE
                        binding.uploadLinkView.visibility = View.VISIBLE
                    }
                }
            }
        )

        binding.recyclerView.adapter = recentAdapter
    }

    override fun onState(state: UiState) {
        // The state must be an UploadLinkState, or the cast throws.
        render(state as UploadLinkState)
    }

    fun render(state: UploadLinkState) {
        // The overlay uses the theme's colorSurface as its background.
        binding.rootView.setProgressOverlay(
            state.inProgress,
            colorBackground = requireContext().getThemeColor(R.attr.colorSurface)
        )

        binding.uploadLinkView.error =
            if (state.linkError)
                getString(StringResources.error_link_not_supported)
            else
                null

        state.linkSuccess?.let {
            val key = if (URLUtil.isNetworkUrl(it))
                "result_url"
            else
                "result_uri"

            setFragmentResult("upload_audio", bundleOf(key to it))

            dismiss()
        }

        // The header checks every item, while the list shows only the AudioRecentItem entries.
        binding.recentHeaderLabel.visibility =
            if (state.items.isNotEmpty()) View.VISIBLE else View.GONE

        recentAdapter.submitList(state.items.filterIsInstance<AudioRecentItem>())
    }

    private fun onChooseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        audioPickerLauncher.launch(
            arrayOf("audio/*")
        )
    }

    private fun onAudioPicked(uri: Uri?) {
        if (uri == null)
            return

        // The persistable read grant keeps the document readable after the sheet closes and after
        // restarts.
        requireContext().applicationContext.contentResolver.takePersistableUriPermission(
            uri,
            Intent.FLAG_GRANT_READ_URI_PERMISSION
        )

        // A picked document always goes back under "result_uri", whatever its scheme.
        setFragmentResult("upload_audio", bundleOf("result_uri" to uri.toString()))

        dismiss()
    }

    companion object {

        fun newInstance() = UploadAudioBottomSheet()
    }
}
