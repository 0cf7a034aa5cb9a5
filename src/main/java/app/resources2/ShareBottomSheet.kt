/*
 * Shows three share actions for one URL and passes each to NavigationDelegate, tagged with the
 * calling screen's name. newInstance stores the URL and screen in the arguments. onViewCreated
 * reads them back, logs that the sheet opened and wires up the rows. Copy-link and share-video act
 * and dismiss the sheet at once. Download goes through shareAndDismiss, which on older Android
 * versions waits for StoragePermissionChecker to report that permission was granted.
 */
package app.resources2

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import app.analytics.Analytics
import app.lists.model2.BaseBottomSheetFragment
import app.permission.StoragePermissionChecker
import app.ui.setOnClickCoroutine
import by.kirich1409.viewbindingdelegate.viewBinding
import com.evnelor.android.R
import com.evnelor.core.databinding.BottomSheetShareBinding

class ShareBottomSheet : BaseBottomSheetFragment(R.layout.bottom_sheet_share) {

    private val viewBinding: BottomSheetShareBinding by viewBinding(BottomSheetShareBinding::bind)

    private lateinit var url: CharSequence

    /**
     * onGranted reuses shareAndDismiss, so the download path ends the same way with or without a
     * permission prompt.
     */
    private val shareController: StoragePermissionChecker = StoragePermissionChecker(
        fragment = this,
        onGranted = { shareAndDismiss() }
    )

    private lateinit var screen: String

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A missing URL throws, because every action needs it. The screen name below is optional.
        url = requireNotNull(arguments?.getCharSequence(EXTRA_URL)) {
            "No url to share"
        }
        screen = arguments?.getString(EXTRA_SCREEN).orEmpty()

        Analytics.logEvent("${screen}_shareBtn_touched")

        viewBinding.shareLinkItem.setOnClickCoroutine {
            Analytics.logEvent("share_link_touched")
            NavigationDelegate.requireInstance().copyToClipboard(requireActivity(), url, screen)
            dismiss()
        }

        viewBinding.shareVideoItem.setOnClickCoroutine {
            Analytics.logEvent("share_video_touched")
            NavigationDelegate.requireInstance().openUrlSheet(requireActivity(), url, screen)
            dismiss()
        }

        viewBinding.downloadItem.setOnClickCoroutine {
            Analytics.logEvent("download_coub_touched")
            // From Android 11 (API 30) on, sharing starts directly with no storage permission
            // request.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                shareAndDismiss()
            } else {
                shareController.request()
            }
        }
    }

    private fun shareAndDismiss() {
        NavigationDelegate.requireInstance().showMessage(requireActivity(), url, screen)
        dismiss()
    }

    companion object {
        private const val EXTRA_URL = "arg_url"
        private const val EXTRA_SCREEN = "arg_screen"

        fun newInstance(url: CharSequence, screen: String) = ShareBottomSheet().apply {
            arguments = bundleOf(EXTRA_URL to url, EXTRA_SCREEN to screen)
        }
    }
}
