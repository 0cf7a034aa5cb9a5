package app.sheets

import ym.g_2

/**
 * Wraps g_2 so it can be passed where an (Int) -> Unit is expected.
 */
class IntegerConsumer(
    private val receiver: g_2<Int>
) : (Int) -> Unit {

    fun acceptCount(count: Int) {
        receiver.accept(count)
    }

    override fun invoke(count: Int) {
        acceptCount(count)
    }
}
