package app.sheets

import io.reactivex.functions.Consumer

/**
 * Wraps Consumer so it can be passed where a (Throwable) -> Unit is expected.
 */
class ThrowableConsumer(
    private val receiver: Consumer<Throwable>
) : (Throwable) -> Unit {

    fun acceptError(error: Throwable) {
        receiver.accept(error)
    }

    override fun invoke(error: Throwable) {
        acceptError(error)
    }
}
