package app.feed2

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin lambda as a Consumer; accept just invokes it.
 */
class FunctionConsumer<T>(private val function: (T) -> Unit): Consumer<T> {
  override fun accept(value: T) = function.invoke(value)
}
