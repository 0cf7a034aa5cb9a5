/*
 * Runs a background-priority loop: take a permit from the shared semaphore, block for the next
 * queued job, run it, then return the permit. Failing jobs are printed and skipped, and an
 * interruption ends the thread with a RuntimeException.
 */
package com.evnelor.android.media

import android.os.Process
import com.evnelor.android.media.CoubMediaProvider.Job
import java.util.concurrent.BlockingQueue
import java.util.concurrent.Semaphore
import kotlinx.coroutines.runBlocking

class Worker(private val semaphore: Semaphore, private val queue: BlockingQueue<Job>) : Thread() {

    override fun run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
        try {
            while (true) {
                runBlocking {
                    // The permit is taken before waiting on the queue, so a worker whose permit is
                    // withheld removes no job.
                    semaphore.acquire()
                    try {
                        queue.take().doIt() // blocking
                    } catch (e: InterruptedException) {
                        throw e
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } finally {
                        semaphore.release()
                    }
                }
            }
        } catch (e: InterruptedException) {
            throw RuntimeException("Achtung!! Worker is dead!")
        }
    }
}
