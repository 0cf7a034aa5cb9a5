/*
 * Gives callers a single entry point to the upload service. Each starter passes the held context
 * and returns the transfer uuid. Each cancel stops the service's job and poll tracking before
 * deleting the matching records from the transfer repository.
 */
package com.evnelor.android.editor.domain.upload

import android.content.Context
import android.net.Uri
import transfer.TransferRepository

class UploadFacade(
    val context: Context,
    val transferHandler: TransferRepository
) {
    fun cancelTransfer(uuid: String) {
        UploadService.cancelUpload(uuid)
        transferHandler.removeByUuid(uuid)
    }

    fun cancelAll() {
        UploadService.stopAll()
        transferHandler.removeUploads()
    }

    fun uploadAudio(dataUri: Uri) = UploadService.uploadAudioFile(context, dataUri)

    fun fetchAudioFromUrl(url: String) = UploadService.startFetchAudio(context, url)

    fun uploadVideo(dataUri: Uri) = UploadService.uploadVideoFile(context, dataUri)

    fun fetchVideoFromUrl(url: String) = UploadService.startFetchVideo(context, url)
}
