package com.evnelor.android.comments.presentation

import ym.g_2

/**
 * Forwards every value passed to accept, including null, to the wrapped lambda.
 */
internal class FunctionConsumer(
    private val function: (Any?) -> Unit
) : g_2<Any?> {
    override fun accept(value: Any?) = function(value)
}
