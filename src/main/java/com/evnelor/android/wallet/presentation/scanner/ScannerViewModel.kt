/*
 * Turns QR text, given directly or decoded from an image URI, into one ScannerResult event, and
 * reports decoding failures as error messages. scanImage decodes the image and passes its text to
 * handleQrCode. The busy flag drops any code that arrives after one is accepted. The error paths
 * clear that flag three seconds after showing their message.
 */
package com.evnelor.android.wallet.presentation.scanner

import android.net.Uri
import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import app.fragment.flow.BaseViewModel
import flow.FlowState
import app.fragment.flow.UiEvent
import app.fragment.flow.UiMessage
import app.qrcode.QrCodeDecoder
import app.resources2.StringResources
import com.google.zxing.client.android.R
import logging.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.supervisorScope

class ScannerViewModel(
    private val imageScanner: QrCodeDecoder,
) : BaseViewModel<FlowState, UiEvent>() {

    // Set once a code is handled so that further scans are ignored
    private var busy: Boolean = false

    override fun createInitialState(): FlowState = FlowState.Initial

    fun showCameraFrameworkBug() {
        sendEvent(UiMessage.ErrorMessage(messageResId = R.string.zxing_msg_camera_framework_bug))
    }

    fun scanImage(uri: Uri?) = viewModelScope.launch(exceptionHandler) {
        supervisorScope {
            // A null URI ends here quietly, with no event and no change to busy.
            val imageUri = uri ?: return@supervisorScope
            val imageResult = imageScanner.decodeQrFromUri(imageUri)
            // On failure, the error's own message is shown if it has one, otherwise a local
            // string, and handleQrCode is never reached.
            imageResult.exceptionOrNull()?.let {
                when (val msg = it.message) {
                    null -> showResourceError(StringResources.local_error_scan_qr)
                    else -> showMessageError(msg)
                }
                return@supervisorScope
            }
            handleQrCode(imageResult.getOrThrow())
        }
    }

    fun handleQrCode(qr: String) = viewModelScope.launch(exceptionHandler) {
        supervisorScope {
            // Once set, busy stays true, because only the error helpers clear it, so every later
            // code is dropped.
            if (busy) return@supervisorScope
            Logger.log(qr)
            busy = true
            sendEvent(ScannerEvent.ScannerResult(qr))
        }
    }

    private suspend fun resetBusyAfterDelay() {
        delay(3000)
        busy = false
    }

    private suspend fun showResourceError(@StringRes messageResId: Int) {
        sendEvent(UiMessage.ErrorMessage(messageResId = messageResId))
        resetBusyAfterDelay()
    }

    private suspend fun showMessageError(message: String) {
        sendEvent(UiMessage.ErrorMessage(message = message))
        resetBusyAfterDelay()
    }
}
