/*
 * Adapts a Kotlin lambda into an RxJava Consumer by forwarding each accepted value to it.
 */
package com.evnelor.android.comments.presentation

import io.reactivex.functions.Consumer

internal class FunctionConsumer(
    private val function: (Any?) -> Unit
) : Consumer<Any?> {
    override fun accept(value: Any?) = function(value)
}
