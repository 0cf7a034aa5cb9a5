package app.apollo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import p7.r

class DispatcherContext(
    val dispatcher: CoroutineDispatcher,
    val coroutineScope: CoroutineScope
) : r.c_2 {

    /**
     * Every instance returns the same companion Key, so lookups by Key match any
     * DispatcherContext.
     */
    override val key: r.d_2
        get() = Key

    // Key under which this element is stored in an execution context
    companion object Key : r.d_2
}
