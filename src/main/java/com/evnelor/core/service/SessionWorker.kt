/*
 * Runs as a WorkManager job that waits for the repository's session stream to emit once and
 * reports success, or failure if that wait throws.
 */
package com.evnelor.core.service

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.evnelor.core.repository.ChannelsRepository
import logging.Logger

class SessionWorker(
    appContext: Context,
    params: WorkerParameters,
    private val channelsRepository: ChannelsRepository,
) : Worker(appContext, params) {

    override fun doWork(): Result {
        Logger.log("doWork start")

        // This blocks the worker thread; a stream error, or a stream that completes without
        // emitting, becomes a failure.
        val result = runCatching { channelsRepository.session.blockingFirst() }
        val status = result.getOrNull()
            ?.let { Result.success() }
            ?: Result.failure()

        Logger.log("doWork result: $status")
        return status
    }
}
