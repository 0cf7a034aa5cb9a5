package app.request

import sm.n_2
import sm.t_2
import wm.c_2
import ym.g_2

abstract class AsyncRequest {

    @JvmField
    var argument: Any? = null

    sealed class Result2 {
        class Loading : Result2()
        data class Success<T>(val data: T) : Result2()
        data class Error(val error: Throwable) : Result2()
    }

    abstract fun createSource(argument: Any?): n_2<Any>

    // Reports Loading first, then a Success per emitted item or an Error on failure.
    fun subscribeWith(
        observable: n_2<Any>,
        consumer: g_2<Result2>
    ): c_2 {
        // Sent before subscribing, so Loading always reaches the consumer ahead of any Success or
        // Error, even if the source emits immediately.
        consumer.accept(Result2.Loading())

        val onSuccess: (Any) -> Unit = {
            consumer.accept(Result2.Success(it))
        }

        val onError: (Throwable) -> Unit = {
            consumer.accept(Result2.Error(it))
        }

        return observable.subscribe(
            { onSuccess(it) },
            { onError(it) }
        )
    }

    fun setArgument(argument: Any?): AsyncRequest = apply {
        this.argument = argument
    }

    fun execute(
        transformer: t_2<Any, Any>,
        consumer: g_2<Result2>
    ): c_2 {
        // The argument is read when execute runs, so setArgument must come first for createSource
        // to receive it.
        val observable = createSource(argument).compose(transformer)

        return subscribeWith(observable, consumer)
    }

}
