/*
 * Defines the closed set of edit-info screen events as UiEvent subclasses, each carrying its own
 * payload; sealing lets a when over EditInfoAction be exhaustive.
 */
package com.evnelor.android.editor.presentation.editinfo

import app.fragment.flow.UiEvent
import com.evnelor.android.editor.domain.model.EditInfoSource
import com.evnelor.core.model.ChannelBaseVO
import java.time.LocalDateTime

sealed class EditInfoAction : UiEvent {

    /**
     * A singleton with no payload, so every use shares one instance.
     */
    object EmptyEvent : EditInfoAction()

    data class SelectChannelEvent(val selectedChannel: ChannelBaseVO) : EditInfoAction()

    /**
     * Carries the draft flag together with the chosen privacy option in one event.
     */
    data class SelectPrivacyEvent(val privacy: PrivacyOption, val isDraftEnabled: Boolean) : EditInfoAction()

    data class SelectTimeEvent(val dateTime: LocalDateTime) : EditInfoAction()

    data class ResultEvent(val extra: EditInfoSource) : EditInfoAction()

    data class ProcessingStartedEvent(val permalink: String) : EditInfoAction()
}
