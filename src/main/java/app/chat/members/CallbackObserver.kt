package app.chat.members

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

// Adapts a function to a LiveData observer; two adapters are equal when they wrap the same function.
class CallbackObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = function

    override fun onChanged(value: Any?) = function(value)

    /**
     * Equality follows the wrapped function, so an adapter created again around the same function
     * matches one already registered.
     */
    override fun equals(other: Any?): Boolean =
        other is Observer<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the same function that equals compares.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
