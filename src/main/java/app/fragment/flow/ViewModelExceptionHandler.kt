/*
 * Routes uncaught coroutine exceptions to a view model. It logs the full stack trace and then
 * posts the throwable to that view model's error flow. It is keyed as a CoroutineExceptionHandler,
 * so it can go into a coroutine context.
 */
package app.fragment.flow

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import logging.Logger

class ViewModelExceptionHandler(
    private val viewModel: BaseViewModel<*, *>
) : AbstractCoroutineContextElement(CoroutineExceptionHandler.Key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Logger.log("VM EXCEPTION HANDLER: ${exception.stackTraceToString()}")
        viewModel.postError(exception)
    }
}
