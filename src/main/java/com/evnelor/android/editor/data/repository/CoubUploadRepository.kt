/*
 * Turns the callback-driven create and update background tasks into suspending calls that return
 * Result<String>. Each call builds a request, starts its task with a listener, and suspends until
 * onTaskFinished resumes the coroutine with a permalink or an exception. runCatching then turns
 * that exception into Result.failure. If the coroutine is cancelled, the task is detached from its
 * listener and cancelled. Only the update path calls CoubRepository.notifyCoubChanged.
 */
package com.evnelor.android.editor.data.repository

import com.evnelor.core.background.BackgroundTask
import com.evnelor.core.background.CreateCoubRequest
import com.evnelor.core.background.CreateCoubTask
import com.evnelor.core.background.UpdateCoubData
import com.evnelor.core.background.UpdateCoubTask
import com.evnelor.core.dto.editor.CoubSimple
import com.evnelor.core.model.Permalink
import com.evnelor.core.repository.CoubRepository
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class CoubUploadRepository(
    private val coubRepository: CoubRepository
) {

    /**
     * Creates a coub from the given CoubSimple and yields its permalink string; a task error comes
     * back as Result.failure instead of being thrown.
     */
    suspend fun createCoub(simple: CoubSimple): Result<String> = runCatching {
        suspendCancellableCoroutine { continuation ->
            val request = CreateCoubRequest()
            request.coubSimple = simple

            val task = CreateCoubTask(request)
            task.start(object : BackgroundTask.TaskListener {
                override fun onProgressUpdated(
                    pProgress: Double,
                    totalProgress: Double
                ) {
                    // ignore
                }

                override fun onTaskFinished(
                    task: BackgroundTask,
                    pError: Throwable?
                ) {
                    // A null pError means success; any non-null Throwable fails the call.
                    when (pError) {
                        null -> {
                            // Wraps the created coub's URL from task.result in Permalink and
                            // returns its string form.
                            val result = Permalink(task.result.coubUrl).toString()
                            continuation.resume(result)
                        }

                        else -> {
                            continuation.resumeWithException(pError)
                        }
                    }
                }
            })

            // On coroutine cancellation, the listener is cleared before cancel() is called on the
            // task, so the running task is stopped and not left reporting to the abandoned
            // continuation.
            continuation.invokeOnCancellation {
                task.listener = null
                task.cancel()
            }
        }
    }

    /**
     * Works like createCoub, but the result is the permalink of the updated coub.
     */
    suspend fun updateCoub(coubId: Int, simple: CoubSimple): Result<String> = runCatching {
        suspendCancellableCoroutine { continuation ->
            val updateRequestData = UpdateCoubData(simple)
            val task = UpdateCoubTask(coubId, updateRequestData)

            task.start(object : BackgroundTask.TaskListener {

                override fun onProgressUpdated(
                    pProgress: Double,
                    totalProgress: Double
                ) {
                    // ignore
                }

                override fun onTaskFinished(
                    task: BackgroundTask,
                    pError: Throwable?
                ) {
                    when (pError) {
                        null -> {
                            // The finished task is cast back to UpdateCoubTask to read the updated
                            // coub it holds.
                            val coub = (task as UpdateCoubTask).coub!!
                            // The repository is notified before resume, so the change is reported
                            // before the caller gets the permalink.
                            coubRepository.notifyCoubChanged(coub)
                            continuation.resume(coub.permalink)
                        }

                        else -> {
                            continuation.resumeWithException(pError)
                        }
                    }
                }
            })

            // Same cancellation handling as createCoub.
            continuation.invokeOnCancellation {
                task.listener = null
                task.cancel()
            }
        }
    }
}
