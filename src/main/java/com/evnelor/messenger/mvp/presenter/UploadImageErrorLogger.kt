package com.evnelor.messenger.mvp.presenter

import unnamed.logError

/**
 * Logs image upload failures, which reach here only after all retries.
 */
internal object UploadImageErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable): kotlin.Unit {
        "uploadImage".logError(error.message)
    }
}
