/*
 * Shows a "more" menu for one coub, with repost, bookmark, download, share and flag items that all
 * go through a single onClick handler. The coub is stored as Gson JSON in the arguments and
 * decoded lazily. Repost and bookmark are not performed here: when UserActionGate allows them, an
 * empty fragment result is posted on the activity's fragment manager for a listener registered
 * elsewhere. Download and share go through NavigationDelegate with link text built by
 * ShareLinkFormatter, and flagging opens FlagBottomSheet.
 */
package app.bottomsheets

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import app.analytics.Analytics
import app.permission.StoragePermissionChecker
import app.resources2.FlagBottomSheet
import app.resources2.NavigationDelegate
import app.share.ShareLinkFormatter
import app.lists.model2.BaseBottomSheetFragment
import app.ui.getThemeColor
import app.util.AppUtils
import app.util.UserActionGate
import com.evnelor.android.R
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.service.CoubService
import com.evnelor.core.widget.ActionItemView

class CoubMoreBottomSheet() : BaseBottomSheetFragment(), View.OnClickListener {

    /**
     * The coub and screen are kept in the arguments, so the system can recreate the sheet through
     * the no-argument constructor after a rotation or process death.
     */
    constructor(coub: CoubVO, screen: String) : this() {
        arguments = bundleOf("coub" to AppUtils.gson.toJson(coub), "screen" to screen)
    }

    /**
     * Decoded once and then cached. requireArguments throws if no arguments were ever set, so the
     * no-argument constructor only works when the system recreates a sheet that already had them.
     */
    private val coub: CoubVO by lazy { AppUtils.gson.fromJson(requireArguments().getString("coub"), CoubVO::class.java) }
    /**
     * Falls back to an empty string when no screen was stored.
     */
    private val screen: String get() = requireArguments().getString("screen").orEmpty()

    companion object {
    }

    override val layoutResId: Int = R.layout.bottom_sheet_coub_vertical_scroll_full_screen_more

    /**
     * These theme colours are resolved lazily because requireContext only works once the fragment
     * is attached.
     */
    private val primaryVariantColor: Int by lazy {
        requireContext().getThemeColor(R.attr.colorPrimaryVariant)
    }
    private val textPrimaryColor: Int by lazy {
        requireContext().getThemeColor(android.R.attr.textColorPrimary)
    }
    private val accentColor: Int by lazy {
        ContextCompat.getColor(requireContext(), R.color.surface_accent)
    }
    /**
     * Wraps downloadCoub behind a storage permission check. onClick uses it only on versions below
     * Android 11.
     */
    private val downloadAction: StoragePermissionChecker = StoragePermissionChecker(
            this,
            { downloadCoub() }
    )

    /**
     * Rebuilt from the current coub through ShareLinkFormatter's toString on every read.
     */
    private val shareText: String
        get() {
            val formatter = ShareLinkFormatter(coub)
            return formatter.toString()
        }

    /**
     * Closes the sheet itself, because onClick skips the early dismiss for the download item.
     */
    private fun downloadCoub() {
        NavigationDelegate.requireInstance().showMessage(requireActivity(), shareText, screen)
        dismiss()
    }

    override fun onClick(view: View) {
        // Every item except download closes the sheet before its action runs. Download is excluded
        // so the sheet stays open while a permission request may be pending, and downloadCoub
        // closes it afterwards.
        if (view.id != R.id.downloadCoubItem) {
            dismiss()
        }
        when (view.id) {
            R.id.repostItem -> {
                // If the gate refuses, nothing is sent. Otherwise only an empty bundle is posted
                // under REQUEST_KEY_REPOST, and whoever listens for that key performs the repost.
                if (UserActionGate.canPerformAction(requireContext(), UserAction.REPOST)) {
                    activity?.supportFragmentManager?.setFragmentResult(
                            "REQUEST_KEY_REPOST",
                            bundleOf()
                    )
                }
            }
            R.id.bookmarkItem -> {
                Analytics.trackEvent("moreDialog_bookmark_touched")
                if (UserActionGate.canPerformAction(requireContext(), UserAction.COMMON)) {
                    activity?.supportFragmentManager?.setFragmentResult(
                            "REQUEST_KEY_BOOKMARK",
                            bundleOf()
                    )
                }
            }
            R.id.downloadCoubItem -> {
                Analytics.trackEvent("download_coub_touched")
                // From API 30 (Android 11) the download runs without the storage permission check;
                // older versions go through downloadAction first.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    downloadCoub()
                } else {
                    downloadAction.request()
                }
            }
            R.id.shareCoubItem -> {
                Analytics.trackEvent("share_link_touched")
                // Share copies the link text to the clipboard along with the screen name, and the
                // sheet has already been dismissed above.
                NavigationDelegate.requireInstance().copyToClipboard(requireActivity(), shareText, screen)
            }
            R.id.flagCoubItem -> {
                Analytics.trackEvent("moreDialog_flagCoub_touched")
                if (UserActionGate.canPerformAction(requireContext(), UserAction.ABUSE)) {
                    // Flags the originalCoub's id rather than the id of the coub shown.
                    FlagBottomSheet.newInstance(coub.originalCoub.id)
                        .show(requireActivity().supportFragmentManager, FlagBottomSheet::class.simpleName)
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The flag item is hidden for coubs that CoubService reports as the current user's own.
        view.findViewById<ActionItemView>(R.id.flagCoubItem).apply {
            setOnClickListener(this@CoubMoreBottomSheet)
            visibility = if (CoubService.getInstance().isMyCoub(coub)) View.GONE else View.VISIBLE
        }
        // Download and share keep their default look; only the flag, repost and bookmark items
        // reflect the coub's state.
        view.findViewById<View>(R.id.downloadCoubItem)
                .setOnClickListener(this)
        view.findViewById<View>(R.id.shareCoubItem)
                .setOnClickListener(this)
        view.findViewById<ActionItemView>(R.id.repostItem).apply {
            // An accent tint marks a coub that the current user has already recoubed.
            setIconTint(if (coub.recoubedByMe) accentColor else textPrimaryColor)
            setOnClickListener(this@CoubMoreBottomSheet)
        }
        view.findViewById<ActionItemView>(R.id.bookmarkItem).apply {
            if (coub.isBookmarked) {
                setIcon(R.drawable.ic_bookmark_filled)
                setIconTint(primaryVariantColor)
            } else {
                setIcon(R.drawable.ic_bookmark_unselected_light)
                setIconTint(textPrimaryColor)
            }
            setOnClickListener(this@CoubMoreBottomSheet)
        }
    }
}
