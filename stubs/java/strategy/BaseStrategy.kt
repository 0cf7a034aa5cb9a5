// Stand-in for the Kotlin runtime's internal base of its platform strategies (kotlin.internal,
// not reachable from outside the standard library): the one member SuppressingStrategy overrides.
// Adds the suppressed exception through Throwable.addSuppressed when the runtime has it.
package strategy

open class BaseStrategy {
    open fun suppress(cause: Throwable, exception: Throwable) {
        val addSuppressed = Throwable::class.java.methods.firstOrNull { it.name == "addSuppressed" }
        addSuppressed?.invoke(cause, exception)
    }
}
