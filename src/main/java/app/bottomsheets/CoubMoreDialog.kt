/*
 * Builds a bottom sheet of actions for one coub and shows or hides each item based on ownership,
 * the editing lock, media blocks, music and the delete flag. The coub is stored as JSON in the
 * fragment arguments and parsed on first use. Every click goes through onClick, which dismisses
 * the sheet first unless the download item was tapped. Setting a cover depends on how many
 * channels the session has: more than one opens a picker whose result updates the in-memory
 * channel objects, otherwise the channel repository is called on the IO dispatcher from the
 * activity's lifecycle scope. Pinning, deleting and downloading are handed to the coub repository,
 * a separate delete dialog and a storage permission checker.
 */
package app.bottomsheets

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import dialog.showAlertInActivity
import app.analytics.Analytics
import app.fragment.hilt.DeleteCoubDialog
import app.permission.StoragePermissionChecker
import app.popup2.Popup
import app.resources2.FlagBottomSheet
import app.resources2.NavigationDelegate
import app.share.ShareLinkFormatter
import app.ui.copyToClipboard
import app.ui.findFragmentActivity
import app.ui.getThemeColor
import app.ui.showErrorToast
import app.ui.showMessageToast
import app.ui.showStringToast
import app.util.AppUtils
import app.util.UserActionGate
import com.evnelor.android.R
import com.evnelor.core.model.ChannelVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.model.UserAction
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.repository.ChannelsRepository
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.service.CoubService
import com.evnelor.core.service.SessionManager
import com.evnelor.core.service.UrlProvider
import com.evnelor.core.widget.ActionItemView
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import melvonia.MelvoNiaBottomSheet

class CoubMoreDialog() : BaseInjectFragment(),
    View.OnClickListener {
    /**
     * The coub, screen and delete flag are kept in the arguments, so the system can recreate the
     * sheet through the no-argument constructor after a rotation or process death.
     */
    constructor(coub: CoubVO, screen: String, allowDelete: Boolean) : this() {
        arguments = bundleOf("coub" to AppUtils.gson.toJson(coub), "screen" to screen, "allow_delete" to allowDelete)
    }

    /**
     * Parsed once per fragment instance. requireArguments throws if the sheet was created without
     * arguments, so the secondary constructor must have filled them.
     */
    private val coub: CoubVO by lazy { AppUtils.gson.fromJson(requireArguments().getString("coub"), CoubVO::class.java) }
    /**
     * Read again on every access; a missing key gives an empty string.
     */
    private val screen: String get() = requireArguments().getString("screen").orEmpty()
    /**
     * A missing key reads as false, which keeps the delete item hidden.
     */
    private val allowDelete: Boolean get() = requireArguments().getBoolean("allow_delete")

    /**
     * Both repositories are lateinit, so reading them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var channelsRepository: ChannelsRepository

    @Inject
    lateinit var coubRepository: CoubRepository

    override val layoutResId = R.layout.bottom_sheet_more

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val isMyCoub = CoubService.getInstance().isMyCoub(coub)
        val editCoubInfoView = view.findViewById<View>(R.id.editInfoItem)
        editCoubInfoView.setOnClickListener(this)
        editCoubInfoView.visibility = if (isMyCoub) View.VISIBLE else HIDDEN

        val editCoubView = view.findViewById<View>(R.id.editCoubItem)
        editCoubView.setOnClickListener(this)
        // Needs both conditions: an own coub that has editing locked hides this item but still
        // shows the edit-info item.
        editCoubView.visibility = if (isMyCoub && !coub.isEditingLocked) View.VISIBLE else HIDDEN

        view.findViewById<View>(R.id.setCoverItem).setOnClickListener(this)

        val sourceVideosView = view.findViewById<View>(R.id.sourceVideosItem)
        sourceVideosView.setOnClickListener(this)
        // Either list is enough; for example, an empty externalRawVideos list with one remix
        // source still shows the item. A null mediaBlocks hides it.
        val showSourceVideos = coub.mediaBlocks?.externalRawVideos?.isNotEmpty() == true ||
                coub.mediaBlocks?.remixedFromCoubs?.isNotEmpty() == true

        sourceVideosView.visibility = if (showSourceVideos) View.VISIBLE else HIDDEN

        val originalAudioView = view.findViewById<View>(R.id.originalAudioItem)
        originalAudioView.setOnClickListener(this)
        originalAudioView.visibility = if (coub.music != null) View.VISIBLE else HIDDEN

        val flagView = view.findViewById<ActionItemView>(R.id.flagCoubItem)
        flagView.setOnClickListener(this)
        // Flagging is offered only for coubs that are not the user's own.
        flagView.visibility = if (!isMyCoub) View.VISIBLE else HIDDEN

        view.findViewById<View>(R.id.downloadCoubItem).setOnClickListener(this)
        view.findViewById<View>(R.id.shareCoubItem).setOnClickListener(this)
        view.findViewById<View>(R.id.embedItem).setOnClickListener(this)

        val deleteMyCoubView = view.findViewById<View>(R.id.deleteItem)
        // Shown only for own coubs, and only when the caller passed allowDelete as true.
        deleteMyCoubView.visibility =
            if (CoubService.getInstance().isMyCoub(coub) && allowDelete) View.VISIBLE else HIDDEN
        deleteMyCoubView.setOnClickListener(this)

        val pinCoubView = view.findViewById<ActionItemView>(R.id.pinItem)
        pinCoubView.visibility = if (isMyCoub) View.VISIBLE else HIDDEN
        // The label reflects the pinned state captured in the arguments. The sheet closes on tap,
        // so it is never refreshed after a toggle.
        pinCoubView.text = if (coub.pinned) getString(R.string.unpin) else getString(R.string.pin)
        pinCoubView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The download item closes the sheet itself once the download has started
        if (v.id != R.id.downloadCoubItem) dismiss()

        when (v.id) {
            R.id.setCoverItem -> setCover()
            R.id.editCoubItem -> editCoub()
            R.id.editInfoItem -> editCoubInfo()
            R.id.shareCoubItem -> {
                Analytics.trackEvent("share_link_touched")
                NavigationDelegate.requireInstance().copyToClipboard(requireActivity(), shareLink, screen)
            }
            R.id.sourceVideosItem -> NavigationDelegate.requireInstance().openPlaylist(
                requireContext(), coub.originalCoub.permalink
            )

            R.id.flagCoubItem -> {
                Analytics.trackEvent("moreDialog_flagCoub_touched")
                // This sheet is already dismissed, so a refused gate simply ends the action. The
                // flag sheet uses the activity's fragment manager because this sheet is going
                // away.
                if (!UserActionGate.canPerformAction(requireContext(), UserAction.ABUSE)) return
                val dialog = FlagBottomSheet.newInstance(coub.originalCoub.id)
                dialog.show(requireActivity().supportFragmentManager, FlagBottomSheet::class.simpleName)

            }

            R.id.embedItem -> {
                // The template's source is the item's embed address (https://<host>/embed/<permalink>).
                val embedCode = getString(R.string.embed_template, UrlProvider.COUB_VIEW.removeSuffix("view/") + "embed/" + coub.permalink)
                // The popup is attached to this fragment after the copy, even though onClick has
                // already called dismiss.
                requireContext().copyToClipboard(embedCode)
                Popup.showFromFragment(this, Popup.EmbedCodeCopied)
            }

            R.id.downloadCoubItem -> {
                Analytics.trackEvent("download_coub_touched")
                // On API 30 and later the download starts directly. On older versions the
                // downloader asks for storage permission and runs downloadAndClose only after it
                // is granted.
                if (Build.VERSION.SDK_INT >= 30) downloadAndClose() else downloader.request()
            }

            R.id.originalAudioItem -> coub.music?.let { music ->
                NavigationDelegate.requireInstance().openMusic(
                    requireContext(), music
                )
            }

            // The confirmation dialog appears only when the gate allows a common action.
            R.id.deleteItem -> if (UserActionGate.canPerformAction(requireContext(), UserAction.COMMON)) showDeleteDialog()

            R.id.pinItem -> togglePin()

        }
    }

    /**
     * Rebuilt from the coub on every read, so share and download always format the current coub.
     */
    val shareLink: String get() = ShareLinkFormatter(coub).toString()

    private fun editCoub() {
        NavigationDelegate.requireInstance().openCommunity(requireContext(), coub.permalink)
    }

    private fun editCoubInfo() {
        NavigationDelegate.requireInstance().openChannelById(requireContext(), coub.id)
    }

    private fun showChannelPicker(channels: List<ChannelVO>) {
        // The listener is registered on the activity's fragment manager with the activity as
        // lifecycle owner, so it outlives this dismissed sheet. Registering again for the same key
        // replaces the earlier listener.
        context?.findFragmentActivity()?.let { activity ->
            val fragmentManager = activity.supportFragmentManager
            MelvoNiaBottomSheet.newInstance(MelvoNiaAction.SetCover(coub.id, coub.permalink, true))
                .show(fragmentManager, null)
            fragmentManager.setFragmentResultListener("selection_result_request_key", activity) { key, bundle ->
                handleChannelSelection(channels, key, bundle)
            }
        }
    }

    private fun handleChannelSelection(channels: List<ChannelVO>, key: String, bundle: Bundle) {
        // Channels are grouped by id in their original order. If an id appears more than once,
        // only the first channel with that id is updated below.
        val channelsMap = LinkedHashMap<Int, MutableList<ChannelVO>>()
        channels.forEach { channel ->
            channelsMap.getOrPut(channel.id) { mutableListOf() }.add(channel)
        }

        when (key) {
            "selection_result_request_key" -> {
                // A missing list becomes empty and changes nothing. For example, selected [3] and
                // unselected [5] set channel 3's bgCoub to this coub and clear channel 5's. Ids
                // that are not in the map are ignored.
                val selectedChannels = bundle.getIntegerArrayList("selected_id_list_request_key").orEmpty()
                selectedChannels.forEach { channelId ->
                    channelsMap[channelId]?.firstOrNull()?.bgCoub = coub
                }

                val unselectedChannels = bundle.getIntegerArrayList("unselected_id_list_request_key").orEmpty()
                unselectedChannels.forEach { channelId ->
                    channelsMap[channelId]?.firstOrNull()?.bgCoub = null
                }
            }
        }
    }

    private fun setCover() {
        Analytics.trackEvent("moreDialog_setCoubAsCover_touched")
        if (!UserActionGate.canPerformAction(requireContext(), UserAction.COMMON)) return
        // A null session or channel list does nothing. Zero or one channel takes the
        // current-channel path.
        CoubService.getInstance().lastSession?.channels?.let { channels ->
            if (channels.size > 1) showChannelPicker(channels) else setCoverForCurrentChannel()
        }
    }

    private fun setCoverForCurrentChannel() {
        // Returns silently when there is no session channel or no hosting activity.
        val currentChannel = SessionManager.lastSession?.currentChannel ?: return
        val activity = context?.findFragmentActivity() ?: return

        // If this coub already is the channel cover, the action removes it instead
        if (currentChannel.bgCoub != null && currentChannel.bgCoub?.id == coub.id) {
            // Runs in the activity's scope because this fragment was dismissed before setCover
            // ran. blockingFirst waits for the stream on an IO thread. runCatching turns any error
            // into an error toast, and the local bgCoub is cleared only on success.
            activity.lifecycleScope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        channelsRepository.deleteChannelBackground(currentChannel.id).blockingFirst()
                    }
                }.onSuccess {
                    currentChannel.bgCoub = null
                    activity.showStringToast(R.string.cover_removed_string)
                }.onFailure {
                    activity.showErrorToast(it)
                }
            }
        } else {
            activity.lifecycleScope.launch {
                runCatching {
                    withContext(Dispatchers.IO) {
                        // The background is set from the full view URL, which is COUB_VIEW
                        // followed by the permalink. The local channel is updated and the player
                        // opened only after the call succeeds.
                        channelsRepository.setChannelBackgroundCoub(currentChannel.id, UrlProvider.COUB_VIEW + coub.permalink, 0)
                            .blockingFirst()
                    }
                }.onSuccess {
                    currentChannel.bgCoub = coub
                    NavigationDelegate.requireInstance().openCoubInPlayer(activity, currentChannel.id, "moreDialog")
                }.onFailure {
                    activity.showErrorToast(it)
                }
            }
        }
    }

    /**
     * Shown on the activity because this sheet is already dismissed. Only the OK action opens
     * DeleteCoubDialog, keyed by the permalink.
     */
    private fun showDeleteDialog() {
        val activity = requireActivity()
        activity.showAlertInActivity(
            getString(R.string.delete_coub_title),
            getString(R.string.delete_coub_description),
            this.getString(R.string.btn_positive_delete_segment),
            this.getString(R.string.btn_negative_delete_segment),
            okTextColor = activity.getColor(R.color.white),
            cancelTextColor = activity.getThemeColor(R.attr.colorSurfaceAccent),
            onOk = {
                val dialog = DeleteCoubDialog.newInstance(coub.permalink)
                dialog.showSafely(activity.supportFragmentManager, dialog.processorTag)
            }
        )
    }

    /**
     * Its callback is the same downloadAndClose that is called directly on API 30 and later.
     */
    private val downloader = StoragePermissionChecker(this) { downloadAndClose() }

    /**
     * Dismisses here because onClick skipped dismissing for the download item.
     */
    private fun downloadAndClose() {
        NavigationDelegate.requireInstance().showMessage(requireActivity(), shareLink, screen)
        dismiss()
    }

    /**
     * Chooses pin or unpin from the pinned flag in the arguments snapshot. A toast appears only
     * when pinning succeeds; the unpin result is not inspected.
     */
    private fun togglePin() {
        context?.findFragmentActivity()?.let { activity ->
            val channelId = coub.channel.id
            val coubId = coub.id
            activity.lifecycleScope.launch {
                if (coub.pinned) {
                    coubRepository.unpinCoub(coubId, channelId)
                } else {
                    coubRepository.pinCoub(coubId, channelId).onSuccess {
                        activity.showMessageToast(activity.getString(R.string.pin_toast_title, coub.title))
                    }
                }
            }
        }
    }

    companion object {
        /**
         * GONE removes hidden items from the layout entirely, so the visible items close up
         * without gaps.
         */
        private const val HIDDEN = View.GONE
    }
}
