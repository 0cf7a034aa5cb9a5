/*
 * Receives Firebase push messages and hands each one to WorkManager as a one-time FcmWorker job,
 * copying the message's data map into the work input. When Firebase issues a new token, it logs
 * the token and asks the account settings repository to check device tokens.
 */
package com.evnelor.android

import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.evnelor.core.repository.AccountSettingsRepository
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber
import java.util.Random
import javax.inject.Inject
import app.di2.FcmServiceBase

class FcmListeningService : FcmServiceBase() {
    @Inject
    lateinit var accountSettingsRepository: AccountSettingsRepository

    private val random: Random = Random()

    override fun onMessageReceived(message: RemoteMessage) {
        val body = message.notification?.body
        // message.data is read-only, so it is copied into a mutable map to allow the alert entry
        // to be replaced.
        val data: MutableMap<String, Any?> = message.data.toMutableMap()
        // The body replaces alert only when it is non-empty and the data already holds a non-null
        // alert; a message with a body but no alert key keeps its data unchanged.
        if (body?.isNotEmpty() == true && data["alert"] != null) {
            data["alert"] = body
        }

        val request = OneTimeWorkRequest.Builder(FcmWorker::class.java)
            .setInputData(Data(data))
            .addTag("push #${random.nextInt()}")
            .build()
        WorkManager.getInstance(applicationContext).enqueue(request)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Timber.d("onNewToken: token=$token")
        // The new token is not passed on; the repository is only told to check.
        accountSettingsRepository.checkDeviceTokens()
    }
}
