/*
 * Runs the screen where a post's description, tags, channel, privacy, posting time and sensitive
 * flag are edited before publishing. View input goes one way, into EditInfoViewModel setters, and
 * the view model answers two ways: onState redraws every field from an EditInfoState, and onEvent
 * opens pickers or navigates. Pickers report back through string-keyed fragment results, which the
 * listeners set up in onViewCreated turn into further view model calls.
 */
package com.evnelor.android.editor.presentation.editinfo

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import android.widget.CompoundButton
import app.binding.DescriptionEditBinding
import app.upload.resources.LayoutIds
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.core.presentation.melvonia.MelvoNiaAction
import com.evnelor.core.widget.tagView.tagFlow
import app.resources2.NavigationDelegate
import app.resources2.StringResources
import app.editinfo.EditInfoState
import app.editinfo.HiltBaseFragment
import app.fragments.backOrFinish
import app.fragments.replaceFragment
import kotlinx.coroutines.launch
import editor.privacy.SelectPrivacyDialog
import melvonia.MelvoNiaBottomSheet
import app.selectcommunity.NoCommunityState
import app.selectcommunity.SelectCommunityFragment
import app.ui.community.EditorActionHandler
import app.editor.timepicker.SelectTimeBottomSheet
import app.ui.addBackPressedCallback
import app.ui.applyWindowInsetsPadding
import app.ui.requireString
import app.ui.setProgressOverlay
import app.fragment.flow.UiEvent
import app.fragment.flow.UiMessage
import app.fragment.flow.UiState
import app.fragment.flow.ViewModelHost
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class EditInfoFragment : HiltBaseFragment(LayoutIds.fragment_edit_info), ViewModelHost {

    override val viewModel: EditInfoViewModel by viewModels()

    /**
     * Created lazily on the first formatTime call. A time of 14:05 on the 2nd of March prints as
     * "02 Mar, 14:05", with the month name taken from the default locale.
     */
    val timeFormatter: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern("dd MMM, HH:mm") }
    val viewBinding by viewBinding(DescriptionEditBinding::bind)

    companion object Factory {
        // The extra is stored under "key_extra", the same key ResultEvent uses when it hands an
        // extra back. bundleOf throws IllegalArgumentException for a value type a Bundle cannot
        // hold.
        fun newInstance(extra: EditorExtra): EditInfoFragment {
            val args = bundleOf(
                "key_extra" to extra
            )
            return EditInfoFragment().apply { arguments = args }
        }
    }

    /**
     * The dialogs are shown on parentFragmentManager. That is also the manager the result
     * listeners in onViewCreated are registered on, since a fragment's setFragmentResultListener
     * uses its parent manager.
     */
    override fun onEvent(event: UiEvent) {
        when (event) {
            is EditInfoAction.SelectChannelEvent -> {
                MelvoNiaBottomSheet.newInstance(
                    MelvoNiaAction.ChooseSingle(event.selectedChannel.id)
                ).show(parentFragmentManager, "select_channel_tag")
            }
            is EditInfoAction.SelectPrivacyEvent -> {
                SelectPrivacyDialog.newInstance(event.privacy, event.isDraftEnabled)
                    .show(parentFragmentManager, "select_privacy_tag")
            }
            is EditInfoAction.SelectTimeEvent -> {
                SelectTimeBottomSheet.newInstance(event.dateTime)
                    .show(parentFragmentManager, "select_time_tag")
            }
            is EditInfoAction.EmptyEvent -> {
                replaceFragment(SelectCommunityFragment.create())
            }
            is EditInfoAction.ProcessingStartedEvent -> {
                NavigationDelegate.requireInstance().openWebPage(requireContext(), event.permalink)
            }
            is EditInfoAction.ResultEvent -> {
                // The result is posted before leaving, so whichever fragment listens on
                // "edit_info" receives the edited extra.
                setFragmentResult("edit_info", bundleOf("key_extra" to event.extra))
                backOrFinish()
            }
            is UiMessage.Dismissed -> requireActivity().finish()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding
        binding.root.applyWindowInsetsPadding(applyTopPadding = true)

        // getInt returns 0 when "privacy_result" is missing from the bundle.
        setFragmentResultListener("select_privacy_result_key") { _, result ->
            viewModel.selectPrivacy(result.getInt("privacy_result"))
        }
        setFragmentResultListener("select_time_result_key") { _, result ->
            val time = result.requireString("time_result")
            // LocalDateTime.parse accepts only ISO-8601 local date-time text and throws
            // DateTimeParseException on anything else.
            viewModel.setPostingTime(LocalDateTime.parse(time))
        }
        setFragmentResultListener("selection_result_request_key") { requestKey, bundle ->
            if (requestKey == "selection_result_request_key") {
                // Only the first selected id is used. A missing or empty list leaves the channel
                // unchanged.
                bundle.getIntegerArrayList("selected_id_list_request_key")
                    ?.firstOrNull()
                    ?.let { viewModel.selectChannel(it) }
            }
        }
        setFragmentResultListener("select_community") { requestKey, bundle ->
            if (requestKey == "select_community") {
                // Returns 0 if the key is absent. That 0 is passed on unless it equals the "no
                // community" id.
                val result = bundle.getInt("community_result")
                // The "no community" entry is passed on as null
                viewModel.saveCoub(
                    if (result == NoCommunityState.INSTANCE.communityId) null else result
                )
            }
        }
        binding.toolbar.setOnNavigateBack {
            viewModel.onBackPressed()
        }
        binding.descriptionInput.setOnEditorActionListener(EditorActionHandler(binding.descriptionInput, 5))
        binding.descriptionInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            // A null Editable is sent as an empty description.
            override fun afterTextChanged(s: Editable?) = viewModel.setDescription(s?.toString().orEmpty())
        })
        // Collection is tied to the view lifecycle and is cancelled when the view is destroyed, so
        // tags are not pushed to a view model from a dead view.
        viewLifecycleOwner.lifecycleScope.launch {
            binding.tagsLayout.tagFlow().collect { viewModel.setTags(it) }
        }
        binding.channelEditItem.setOnClickListener { viewModel.openChannelPicker() }
        binding.privacyEditItem.setOnClickListener { viewModel.openPrivacy() }
        binding.postingTimeEditItem.setOnClickListener { viewModel.openDatePicker() }
        binding.sensitiveEditItem.onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> viewModel.setSensitive(isChecked) }
        binding.nextButton.setOnClickListener { viewModel.onPublishClick() }

        // The system back press and the toolbar arrow both route through onBackPressed, so the
        // view model decides what leaving means.
        addBackPressedCallback { viewModel.onBackPressed() }
    }

    /**
     * A null time shows draft_no_date when drafts are enabled, and "now" otherwise. onState passes
     * isPostingTimeEnabled in as isDraftEnabled.
     */
    fun formatTime(isDraftEnabled: Boolean, time: LocalDateTime?): String {
        if (time == null) {
            return getString(
                if (isDraftEnabled) StringResources.draft_no_date else StringResources.now
            )
        }
        val now = LocalDateTime.now()
        // Seconds are ignored. If the clock reads 14:05, a time of 14:05:50 on the same day shows
        // as "now", while 14:06 is formatted with timeFormatter.
        return if (time.dayOfYear == now.dayOfYear &&
            time.year == now.year &&
            time.hour == now.hour &&
            time.minute == now.minute
        ) {
            getString(StringResources.now)
        } else {
            time.format(timeFormatter)
        }
    }

    override fun onState(state: UiState) {
        // Any other UiState type makes this cast throw ClassCastException.
        state as EditInfoState
        val binding = viewBinding
        binding.contentLayout.setProgressOverlay(show = state.isProgress, alpha = 1.0f)
        Glide.with(requireContext())
            .load(state.previewUrl)
            .frame(state.previewFrame * 1000L)
            .into(binding.previewImage)
        // Setting the text fires afterTextChanged, which calls setDescription and leads to a new
        // state. Comparing first stops that loop and keeps the cursor from jumping while the user
        // types.
        if (binding.descriptionInput.text.toString() != state.description) {
            binding.descriptionInput.setText(state.description)
        }
        binding.tagsLayout.setItems(state.tags)
        binding.channelEditItem.run {
            setImage(state.channelAvatars)
            setValue(state.channelName)
        }
        binding.privacyEditItem.run {
            // A null icon or string leaves whatever the item showed before.
            state.privacyIconRes?.let { setImage(it) }
            state.privacyStringRes?.let { setValue(getString(it)) }
        }
        binding.postingTimeEditItem.run {
            setEnabled(state.isPostingTimeEnabled)
            setValue(formatTime(state.isPostingTimeEnabled, state.postingTime))
        }
        binding.sensitiveEditItem.run {
            setEnabled(state.isSensitiveEnabled)
            setChecked(state.isSensitive)
            onCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked -> viewModel.setSensitive(isChecked) }
        }
        // A null resource keeps the button's current text.
        state.nextButtonTextRes?.let { binding.nextButton.setText(it) }
    }
}
