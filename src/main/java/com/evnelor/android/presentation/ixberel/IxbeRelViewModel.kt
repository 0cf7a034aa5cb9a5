/*
 * Drives the sensitive-mark sheet from three launch arguments: the coub id, whether an appeal is
 * allowed and whether an info edit is allowed. createInitialState turns the two flags into the
 * texts and the button visibility, and the appeal flag wins over the edit flag. onAppealClick
 * either posts the appeal through the repository or asks the fragment to open editing. The appeal
 * path reports its outcome through state updates, a message and events, and each completed path
 * ends by dismissing the sheet.
 */
package com.evnelor.android.presentation.ixberel

import android.view.View
import androidx.lifecycle.SavedStateHandle
import ixberel.IxbeRelState
import app.fragment.flow.BaseViewModel
import app.fragment.flow.UiEvent
import app.fragment.flow.UiMessage
import com.evnelor.android.R
import com.evnelor.core.repository.AccountSettingsRepository
import com.evnelor.core.service.SessionManager

class IxbeRelViewModel(
    savedStateHandle: SavedStateHandle,

    private val accountSettingsRepository: AccountSettingsRepository
) : BaseViewModel<IxbeRelState, UiEvent>() {

    /**
     * All three keys must match the ones written in IxbeRelFragment.newInstance. A missing
     * key throws here, when the view model is built.
     */
    private val coubId: Int = savedStateHandle.get<Int>("coub_id_extra")
        ?: error("coub_id_extra required")
    private val isAppealAvailable: Boolean = savedStateHandle.get<Boolean>("is_appeal_available_extra")
        ?: error("is_appeal_available_extra required")
    private val isEditInfoAvailable: Boolean = savedStateHandle.get<Boolean>("is_edit_info_available_extra")
        ?: error("is_edit_info_available_extra required")

    private fun openEditInfo() {
        // EditInfo is sent before Dismiss, so the fragment opens the channel before it closes.
        sendEvent(IxbeRelEvent.EditInfo(coubId = coubId))
        sendEvent(IxbeRelEvent.Dismiss)
    }

    /**
     * For example, appeal false and edit true give the by_user description, the edit_info button
     * and VISIBLE. Both false give the info2 text and GONE, and onAppealClick then does nothing.
     */
    override fun createInitialState() = IxbeRelState(
        when {
            isAppealAvailable -> R.string.coub_is_marked_as_sensitive_description_format
            isEditInfoAvailable -> R.string.coub_is_marked_as_sensitive_by_user_description_format
            else -> R.string.coub_is_marker_as_sensetive_info2
        },
        when {
            isAppealAvailable -> R.string.appeal
            isEditInfoAvailable -> R.string.edit_info
            else -> R.string.appeal
        },
        false,
        if (isAppealAvailable || isEditInfoAvailable) {
            View.VISIBLE
        } else {
            View.GONE
        },
    )

    // Appeals when possible, otherwise opens editing of the coub info.
    fun onAppealClick() {
        if (isAppealAvailable) {
            sendAppeal()
        } else if (isEditInfoAvailable) {
            openEditInfo()
        }
    }

    fun sendAppeal() {
        // Without an API token the method returns without changing state or sending any event, so
        // the sheet stays open.
        val key = SessionManager.apiToken ?: return
        updateState {
            // Turns progress on and makes the button INVISIBLE, which keeps its layout space and
            // stops further taps while the request runs.
            it.copy(it.descriptionStringRes, it.buttonStringRes, true, View.INVISIBLE)
        }
        // The request runs on the io scheduler, and its outcome is handled on the main thread,
        // where state and events are updated.
        val disposable = accountSettingsRepository.ixbeRelCoub(coubId, key)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({
                updateState {
                    it.copy(it.descriptionStringRes, it.buttonStringRes, false, View.VISIBLE)
                }
                sendEvent(
                    UiMessage.PopupMessage(
                        titleResId = R.string.your_appeal_was_sent_title,
                        messageResId = R.string.your_appeal_was_sent_subtitle,
                    ),
                )
                // ResultSent goes out before Dismiss, so the fragment result is set while the
                // sheet is still shown.
                sendEvent(IxbeRelEvent.ResultSent)
                sendEvent(IxbeRelEvent.Dismiss)
            }, {
                updateState {
                    it.copy(it.descriptionStringRes, it.buttonStringRes, false, View.VISIBLE)
                }
                // A failure sends no ResultSent; the error goes to postError and the sheet still
                // closes.
                postError(it)
                sendEvent(IxbeRelEvent.Dismiss)
            })

        // Registering with the base class ties the subscription to the view model.
        addDisposable(disposable)
    }
}
