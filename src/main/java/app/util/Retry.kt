package app.util

import kotlinx.coroutines.delay

suspend fun <T> retry(
          retries: Int,
          delayMs: Long,
          block: suspend () -> T,
): T {
        // Runs retries - 1 caught attempts; a count of 1 or less skips straight to the final one.
        repeat(retries - 1) {
                try {
                        return block()
                } catch (e: Throwable) {
                        // failure is ignored, the block is run again after the delay
                }
                delay(delayMs)
        }
        // Final attempt: its exception reaches the caller.
        return block()
}
