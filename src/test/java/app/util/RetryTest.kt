/*
 * Checks retry both ways. With retries = 3, a block that fails twice and then returns "ok" gives
 * "ok" after three calls. With retries = 2, a block that always fails is called twice and throws
 * only the second failure.
 */
package app.util

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test

class RetryTest {
    @Test
    fun failedAttemptsAreRetriedAndOnlyTheLastFailureReachesTheCaller() = runBlocking {
        var calls = 0
        val value = retry(retries = 3, delayMs = 1) {
            calls++
            if (calls < 3) error("attempt $calls") else "ok"
        }
        assertEquals("ok", value)
        assertEquals(3, calls)

        calls = 0
        val failure = runCatching { retry(retries = 2, delayMs = 1) { calls++; error("attempt $calls") } }
        assertEquals("attempt 2", failure.exceptionOrNull()?.message)
        assertEquals(2, calls)
    }
}
