/*
 * Backs the screen where a coub's description, tags, channel, privacy, posting time and
 * sensitivity flag are edited before saving. In init, the extra decides the source: a NewCoub
 * fills state straight from the extra, while EditCoubInfo loads the coub by id first. Both paths
 * end in applyState, which sets the private fields and the UI state together. The UI then calls
 * the setters, and onPublishClick, after checking the description and categoryId, goes to
 * saveCoub. saveCoub either uploads through publishCoub or sends a settings update through
 * updateCoubInfo. Both report failure with postError, and on success they send events that close
 * the screen.
 */
package com.evnelor.android.editor.presentation.editinfo

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.evnelor.moderation.isModerationPassed
import app.draft2.DraftRepository
import app.editinfo.EditInfoState
import app.editor.convert.toPublishState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiMessage
import app.resources2.Drawables
import app.resources2.StringResources
import app.resources2.StyleResources
import app.ui.requireStateValue
import app.upload.resources.DrawableIds
import app.util.toDate
import app.util.toLocalDateTime
import com.evnelor.android.editor.data.repository.CoubUploadRepository
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.android.editor.presentation.EditorExtra
import com.evnelor.core.dto.editor.CoubSimple
import com.evnelor.core.dto.editor.FinalizationData
import com.evnelor.core.model.ChannelBaseVO
import com.evnelor.core.model.CoubSettingsVO
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import com.evnelor.core.service.SessionManager
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class EditInfoViewModel(
    savedStateHandle: SavedStateHandle,
    private val sessionManager: SessionManager,
    private val coubRepository: CoubRepository,
    private val coubUploadRepository: CoubUploadRepository,
    private val draftUseCase: DraftRepository,
) : BaseViewModel<EditInfoState, EditInfoAction>() {

    /**
     * The extra's subtype picks the flow in both init and saveCoub; any other subtype leaves the
     * default state in place and makes saveCoub do nothing.
     */
    private val extra: EditorExtra = savedStateHandle.requireStateValue("key_extra")
    /**
     * These fields sit outside the UI state and stay null until applyState runs; updateCoubInfo
     * and publishCoub return early while channel is still null.
     */
    private var permalink: String? = null
    private var categoryId: Int? = null
    private var channel: ChannelBaseVO? = null
    /**
     * Taken from withSound for a new coub and from the negated isPublished for a loaded one;
     * selectPrivacy and the privacy picker read it.
     */
    private var isUnpublished: Boolean = true
    private var privacy = PrivacyOption.default()

    override fun createInitialState() = EditInfoState()

    init {
        when (extra) {
            is EditorExtra.EditCoubInfo -> viewModelScope.launch(exceptionHandler) {
                // The supervisorScope sits inside a launch that carries exceptionHandler, so a
                // failure while loading reaches that handler.
                supervisorScope {
                    loadCoub(extra.coubId)
                }
            }
            is EditorExtra.NewCoub -> initFromNewCoub(extra)
            else -> {}
        }
    }

    /**
     * On failure, posts the error and clears the progress flag; on success, shows the info-updated
     * popup and dismisses the screen. If permalink or channel is missing, it returns before
     * touching progress.
     */
    private suspend fun updateCoubInfo(categoryId: Int?) {
        val permalink = permalink ?: return
        val channel = channel ?: return
        updateState { it.copy(isProgress = true) }

        val coub = CoubSettingsVO(
            permalink,
            channel.id,
            state.description,
            state.tags.joinToString(","),
            toVisibilityType(privacy).toString(),
            categoryId?.let { arrayOf(it.toString()) } ?: emptyArray(),
            state.isSensitive,
            formatPublishTime(privacy),
            !isDraft()
        )

        val result = coubRepository.updateCoubInfoResult(coub)
        result.exceptionOrNull()?.let {
            postError(it)
            updateState { it.copy(isProgress = false) }
        }
        if (result.isSuccess) {
            sendEvent(
                UiMessage.PopupMessage(
                    StringResources.done,
                    StringResources.popup_message_info_updated,
                    Drawables.ic_popup_info,
                    StyleResources.CoubTheme
                )
            )
            sendEvent(UiMessage.Dismissed)
        }
    }

    /**
     * A draft with no chosen time gives null, while any other privacy with no time falls back to
     * now. For example, PUBLIC with a null postingTime is sent as the current moment, converted
     * through toDate and then toString.
     */
    private fun formatPublishTime(privacy: PrivacyOption): String? {
        var javaUtilDate = state.postingTime
        if (privacy != PrivacyOption.DRAFT && javaUtilDate == null) javaUtilDate = LocalDateTime.now()
        return javaUtilDate?.toDate()?.toString()
    }

    private fun isDraft(): Boolean {
        return privacy == PrivacyOption.DRAFT
    }

    /**
     * Progress is turned off after both success and failure; only success fills the state, through
     * initFromCoub.
     */
    private suspend fun loadCoub(coubId: Int) {
        updateState { it.copy(isProgress = true) }
        val result = coubRepository.getCoubResult(coubId)
        result.exceptionOrNull()?.let { postError(it) }
        result.onSuccess { initFromCoub(it) }
        updateState { it.copy(isProgress = false) }
    }

    /**
     * Packs the current edits into an EditInfoSource for the caller; a missing channel is sent as
     * id -1.
     */
    fun onBackPressed() {
        val r = EditInfoSource(
            state.description, state.tags,
            channel?.id ?: -1, privacy,
            state.postingTime,
            state.isSensitive, state.isSensitiveEnabled
        )
        sendEvent(EditInfoAction.ResultEvent(r))
    }

    /**
     * Reads the static SessionManager.lastSession rather than the injected instance; a missing
     * session or an unknown channel id leaves everything unchanged.
     */
    fun selectChannel(channelId: Int) {
        val session = SessionManager.lastSession ?: return
        val channel = session.channels?.find { it.id == channelId } ?: return
        this.channel = channel
        updateState {
            it.copy(
                channelAvatars = channel.avatarVersions,
                channelName = channel.title,
            )
        }
    }

    fun openChannelPicker() {
        val channel = channel ?: return
        sendEvent(EditInfoAction.SelectChannelEvent(channel))
    }

    fun setDescription(description: String) {
        updateState { it.copy(description = description) }
    }

    /**
     * A description of only whitespace also counts as blank. When categoryId is null, EmptyEvent
     * is sent instead of saving.
     */
    fun onPublishClick() {
        if (state.description.isBlank()) {
            sendEvent(UiMessage.ErrorMessage(messageResId = StringResources.add_describe))
        } else {
            categoryId?.run { saveCoub(categoryId) }
                ?: sendEvent(EditInfoAction.EmptyEvent)
        }
    }

    /**
     * A time in the past is clamped to now, so picking yesterday 10:00 stores the current moment.
     */
    fun setPostingTime(postingTime: LocalDateTime) {
        val now = LocalDateTime.now()
        updateState {
            it.copy(
                postingTime = if (postingTime.isBefore(now)) now else postingTime
            )
        }
    }

    fun openDatePicker() {
        val time = state.postingTime ?: LocalDateTime.now()
        sendEvent(EditInfoAction.SelectTimeEvent(time))
    }

    /**
     * The index follows the declaration order of PrivacyOption, and an index outside that range
     * throws. The posting time is kept only for a draft or for a coub that is already published;
     * in every other case it is cleared. The time field can be edited only for a draft.
     */
    fun selectPrivacy(index: Int) {
        privacy = PrivacyOption.values()[index]
        updateState {
            it.copy(
                privacyIconRes = privacyIconRes(privacy),
                privacyStringRes = privacyTextRes(privacy),
                postingTime = if (isDraft() || !isUnpublished) it.postingTime else null,
                isPostingTimeEnabled = isDraft()
            )
        }
    }

    fun openPrivacy() {
        sendEvent(EditInfoAction.SelectPrivacyEvent(privacy, isUnpublished))
    }

    fun setSensitive(sensitive: Boolean) {
        updateState {
            it.copy(isSensitive = sensitive)
        }
    }

    fun setTags(tags: List<String>) {
        updateState { it.copy(tags = tags) }
    }

    /**
     * Also public, so a caller may pass a categoryId other than the stored field.
     */
    fun saveCoub(categoryId: Int?) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                when (extra) {
                    // an already uploaded, non-public new coub only gets its info updated
                    is EditorExtra.NewCoub ->
                        if (extra.categoryId == null || extra.isPublic) {
                            // publishCoub launches its own coroutine, so this one finishes at
                            // once.
                            publishCoub(extra, categoryId)
                        } else {
                            updateCoubInfo(categoryId)
                        }
                    is EditorExtra.EditCoubInfo -> updateCoubInfo(categoryId)
                    else -> {}
                }
            }
        }
    }

    /**
     * DRAFT is sent as PUBLIC visibility; the draft status travels separately, as the negated
     * published flag.
     */
    private fun toVisibilityType(option: PrivacyOption) = when (option) {
        PrivacyOption.PUBLIC, PrivacyOption.DRAFT -> CoubVO.VisibilityType.PUBLIC
        PrivacyOption.PRIVATE -> CoubVO.VisibilityType.PRIVATE
        PrivacyOption.UNLISTED -> CoubVO.VisibilityType.UNLISTED
    }

    private fun privacyIconRes(option: PrivacyOption) = when (option) {
        PrivacyOption.PUBLIC -> DrawableIds.ic_editor_privacy_public
        PrivacyOption.PRIVATE -> DrawableIds.ic_editor_privacy_private
        PrivacyOption.DRAFT -> DrawableIds.ic_editor_privacy_draft
        PrivacyOption.UNLISTED -> DrawableIds.ic_editor_privacy_unlisted
    }

    private fun privacyTextRes(option: PrivacyOption) = when (option) {
        PrivacyOption.PUBLIC -> StringResources.privacy_setting_public
        PrivacyOption.PRIVATE -> StringResources.privacy_setting_private
        PrivacyOption.DRAFT -> StringResources.draft
        PrivacyOption.UNLISTED -> StringResources.privacy_setting_unlisted
    }

    /**
     * The stored categoryId comes from coub.channelId, while the shown channel is resolved by
     * sessionManager from the info's channelId.
     */
    private fun initFromNewCoub(coub: EditorExtra.NewCoub) {
        val s = coub.info
        applyState(
            permalink = coub.permalink,
            categoryId = coub.channelId,
            channel = sessionManager.channelOrCurrent(s.channelId),
            privacy = s.privacy,
            isUnpublished = coub.withSound,
            previewUrl = coub.previewUrl,
            title = s.description,
            tags = s.tags,
            postingTime = s.postingTime,
            isSensitive = s.isSensitive,
            isSensitiveEnabled = s.isSensitiveEnabled,
            // beginning of the first segment, scaled by 1000
            previewFrame = ((coub.publishSegments.firstOrNull()?.beginning ?: 0f) * 1000).toLong()
        )
    }

    /**
     * The !! operators make a null channel or title throw here. The sensitive flag is set when
     * either the user's or the admin's age restriction is on, and the sensitive toggle is enabled
     * from isModerationPassed.
     */
    private fun initFromCoub(vo: CoubVO) {
        applyState(
            permalink = vo.permalink,
            categoryId = vo.getCommunity()?.id,
            channel = vo.channel!!,
            privacy = vo.toPublishState(),
            isUnpublished = !vo.isPublished,
            previewUrl = vo.previewUrl,
            title = vo.title!!,
            tags = vo.tags?.map { it.title } ?: emptyList(),
            postingTime = vo.creationTime?.toLocalDateTime(),
            isSensitive = vo.ageRestricted || vo.ageRestrictedByAdmin,
            isSensitiveEnabled = vo.isModerationPassed(),
            previewFrame = 0L
        )
    }

    private fun applyState(
        permalink: String?,
        categoryId: Int?,
        channel: ChannelBaseVO,
        privacy: PrivacyOption,
        isUnpublished: Boolean,
        previewUrl: String?,
        title: String,
        tags: List<String>,
        postingTime: LocalDateTime?,
        isSensitive: Boolean,
        isSensitiveEnabled: Boolean,
        previewFrame: Long
    ) {
        // The fields are assigned before updateState because isDraft() inside the copy reads
        // this.privacy, not the parameter.
        this.permalink = permalink
        this.categoryId = categoryId
        this.channel = channel
        this.privacy = privacy
        this.isUnpublished = isUnpublished

        updateState {
            it.copy(
                previewUrl = previewUrl.orEmpty(),
                description = title,
                tags = tags,
                channelAvatars = channel.avatarVersions,
                channelName = channel.title,
                privacyIconRes = privacyIconRes(privacy),
                privacyStringRes = privacyTextRes(privacy),
                postingTime = postingTime,
                isPostingTimeEnabled = isDraft(),
                isSensitive = isSensitive,
                isSensitiveEnabled = isSensitiveEnabled,
                nextButtonTextRes = categoryId?.let { StringResources.btn_save }
                    ?: StringResources.next_btn,
                previewFrame = previewFrame
            )
        }
    }

    /**
     * Builds a CoubSimple from the edited state and from the extra's playback, segments, volumes
     * and cut audio. On success, it deletes the draft (when the extra has a description), then
     * sends ProcessingStartedEvent with the result and dismisses the screen.
     */
    private fun publishCoub(coub: EditorExtra.NewCoub, categoryId: Int?) {
        viewModelScope.launch(exceptionHandler) {
            supervisorScope {
                updateState { it.copy(isProgress = true) }
                val channel = channel ?: return@supervisorScope
                val publishCoub = CoubSimple().apply {
                    channelId = channel.id
                    title = state.description
                    tags = state.tags.joinToString(",")
                    originalVisibilityType = toVisibilityType(privacy).toString()
                    ageRestricted = state.isSensitive
                    // Reuse is always turned off for coubs sent from here.
                    allowReuse = false
                    finalizationData = FinalizationData().apply {
                        playback = coub.playback
                        segments = coub.publishSegments.toTypedArray()
                        internalAudioVolume = coub.volume
                        audioVolume = coub.audioVolume
                        cuttedAudioData = coub.cuttedAudio
                    }
                    this.categories = categoryId?.let { arrayOf(it.toString()) } ?: emptyArray()
                    published = !isDraft()
                    publishedAt = formatPublishTime(privacy)
                }

                // If the extra already has a categoryId, the existing upload is updated under that
                // id; otherwise a new coub is created.
                val result = coub.categoryId
                    ?.let { coubUploadRepository.updateCoub(it, publishCoub) }
                    ?: coubUploadRepository.createCoub(publishCoub)

                // Progress is cleared only on failure; on success the screen is dismissed with
                // progress still on.
                result.exceptionOrNull()?.let {
                    postError(it)
                    updateState { it.copy(isProgress = false) }
                }
                result.onSuccess {
                    coub.description?.let {
                        draftUseCase.deleteDraft(it)
                    }
                    sendEvent(EditInfoAction.ProcessingStartedEvent(it))
                    sendEvent(UiMessage.Dismissed)
                }
            }
        }
    }
}
