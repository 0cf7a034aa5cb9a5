package app.sheets

import io.reactivex.functions.Consumer

/**
 * Wraps Consumer so it can be passed where an (Int) -> Unit is expected.
 */
class IntegerConsumer(
    private val receiver: Consumer<Int>
) : (Int) -> Unit {

    fun acceptCount(count: Int) {
        receiver.accept(count)
    }

    override fun invoke(count: Int) {
        acceptCount(count)
    }
}
