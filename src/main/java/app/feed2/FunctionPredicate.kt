package app.feed2

import io.reactivex.functions.Predicate

/**
 * Wraps a Kotlin lambda as a Predicate; test returns its result.
 */
class FunctionPredicate<T : Any>(private val function: (T) -> Boolean) : Predicate<T> {
  override fun test(item: T) =
      function.invoke(item)
}
