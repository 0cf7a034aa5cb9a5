package app.sheets

import ym.g_2

/**
 * Wraps g_2 so it can be passed where a (Throwable) -> Unit is expected.
 */
class ThrowableConsumer(
    private val receiver: g_2<Throwable>
) : (Throwable) -> Unit {

    fun acceptError(error: Throwable) {
        receiver.accept(error)
    }

    override fun invoke(error: Throwable) {
        acceptError(error)
    }
}
