/*
 * Runs as a WorkManager job that turns the input data of one push message into a notification
 * through the injected Notifier. doWork calls handleInputData, which reads the ids, type, silent
 * flag and alert text, with defaults for missing keys. For types that require a coub, it first
 * loads the coub and prefers the loaded id and channel id. showNotification then takes either the
 * in-app path, which gets the whole data map, or the plain path with the alert text.
 */
package com.evnelor.android

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evnelor.core.io.ErrorHandlingObserver
import com.evnelor.core.model.CoubVO
import com.evnelor.core.repository.CoubRepository
import timber.log.Timber
import notification.NotificationType
import app.notify.Notifier

class FcmWorker(
    appContext: Context,
    private val params: WorkerParameters,
    private val notificationManager: Notifier,
    private val coubRepository: CoubRepository
) : Worker(appContext, params) {

    private fun handleInputData() {
        val data = params.inputData
        val coubId = parseCoubId(data)
        val channel = data.getString("channel")?.toInt() ?: 103
        val chatId = data.getString("chat_id")?.toInt() ?: -2
        // valueOf throws on a missing or unrecognised name, so both cases become
        // NotificationType.unknown.
        val notificationType = runCatching {
            NotificationType.valueOf(data.getString("type") ?: "")
        }.getOrDefault(NotificationType.unknown)

        try {
            // A string value is parsed by toBoolean, so "yes" gives false; a non-string value is
            // read as a boolean, defaulting to true. The in-app path also requires one of the two
            // comment types.
            val shouldBuildInAppNotification = (data.getString("silent")?.toBoolean() ?: data.getBoolean("silent", true)) &&
                    (notificationType == NotificationType.new_reply_to_comment ||
                            notificationType == NotificationType.new_coub_comment)

            val alert = (data.getString("alert") ?: notificationType.getDefaultAlert(applicationContext))!!

            // If loading the coub fails, onError falls back to the ids parsed from the data, so a
            // notification is still shown.
            if (notificationType.requiresCoub() && coubId != -2) {
                coubRepository.getCoub(coubId).subscribe(object : ErrorHandlingObserver<CoubVO>() {
                    override fun onNext(coubVO: CoubVO) {
                        showNotification(shouldBuildInAppNotification, notificationType, data, coubVO.id, coubVO.channel.id, chatId, alert)
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        showNotification(shouldBuildInAppNotification, notificationType, data, coubId, channel, chatId, alert)
                    }
                })
            } else {
                showNotification(shouldBuildInAppNotification, notificationType, data, coubId, channel, chatId, alert)
            }
        } catch (e: Exception) {
            Timber.e("Unknown push: $data")
        }
    }

    private fun showNotification(shouldBuildInAppNotification: Boolean, notificationType: NotificationType, data: Data, coubId: Int, channel: Int, chatId: Int, alert: String) {
        if (shouldBuildInAppNotification) {
            // Every value in the data map is converted to a string for the in-app path.
            notificationManager.sendNotification(notificationType, data.keyValueMap.mapValues { it.value.toString() }, coubId, channel, chatId)
        } else {
            notificationManager.showNotification(notificationType, alert, coubId, channel, chatId)
        }
    }

    /**
     * Each key must hold a string; for example, timeline="5" with hot="7" gives 5, and when none
     * of the keys is present the result is -2.
     */
    private fun parseCoubId(data: Data) = when {
        // order matters here: the first key present wins
        data.hasKeyWithValueOfType("coub", String::class.java) -> {
            data.getString("coub")?.toInt()
        }
        data.hasKeyWithValueOfType("timeline", String::class.java) -> {
            data.getString("timeline")?.toInt()
        }
        data.hasKeyWithValueOfType("featured", String::class.java) -> {
            data.getString("featured")?.toInt()
        }
        data.hasKeyWithValueOfType("hot", String::class.java) -> {
            data.getString("hot")?.toInt()
        }
        else -> {
            null
        }
    } ?: -2

    override fun doWork(): Result {
        handleInputData()
        // Success is reported whatever happens while handling the data.
        return Result.success()
    }
}
