/*
 * Starts daemon workers that share one semaphore and queue, and changes how many run at once with
 * connection speed: a slow connection takes a permit, a fast one returns it.
 */
package com.evnelor.android.media

import com.evnelor.android.media.CoubMediaProvider.Job
import java.util.concurrent.BlockingQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Semaphore

class WorkerManager(private val queue: BlockingQueue<Job>) {

    val WORKER_COUNT = 2

    val acquiringExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    var fastConnection = true

    val semaphore = Semaphore(WORKER_COUNT)

    val workers = (0..WORKER_COUNT - 1).map { Worker(semaphore, queue).apply { isDaemon = true; name = "Media worker #${it}" } }.toTypedArray()

    fun start() {
        for (worker in workers)
            worker.start()
    }

    fun adjustConcurrentJobsCount(fastConnection: Boolean) {
        // Sent to a single-thread executor because acquire may block until a busy worker finishes
        // its job; changes run in the order they are called.
        acquiringExecutor.execute { blockingAdjustConcurrentJobsCount(fastConnection) }
    }

    // A slow connection takes one permit away, a fast one gives it back
    fun blockingAdjustConcurrentJobsCount(fastConnection: Boolean) {
        // A repeated call with the same speed changes nothing, so only one permit is withheld at a
        // time, and 2 concurrent jobs drop to 1.
        if (this.fastConnection != fastConnection) {
            this.fastConnection = fastConnection
            if (fastConnection)
                semaphore.release()
            else
                semaphore.acquire()
        }
    }

}
