package app.apollo

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import com.apollographql.apollo3.api.ExecutionContext

class DispatcherContext(
    val dispatcher: CoroutineDispatcher,
    val coroutineScope: CoroutineScope
) : ExecutionContext.Element {

    /**
     * Every instance returns the same companion Key, so lookups by Key match any
     * DispatcherContext.
     */
    override val key: ExecutionContext.Key<*>
        get() = Key

    // Key under which this element is stored in an execution context
    companion object Key : ExecutionContext.Key<DispatcherContext>
}
