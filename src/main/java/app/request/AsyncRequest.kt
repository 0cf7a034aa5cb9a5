/*
 * Runs an Observable built by a subclass and reports its progress to a Consumer as Loading,
 * Success or Error. Callers set an argument with setArgument, then call execute, which builds the
 * source, applies the transformer and passes it to subscribeWith.
 */
package app.request

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class AsyncRequest {

    @JvmField
    var argument: Any? = null

    sealed class Result2 {
        class Loading : Result2()
        data class Success<T>(val data: T) : Result2()
        data class Error(val error: Throwable) : Result2()
    }

    /**
     * Subclasses build the stream here from the stored argument, which stays null unless
     * setArgument ran first.
     */
    abstract fun createSource(argument: Any?): Observable<*>

    // Reports Loading first, then a Success per emitted item or an Error on failure.
    fun subscribeWith(
        observable: Observable<Any>,
        consumer: Consumer<Result2>
    ): Disposable {
        // Loading is sent before subscribing, so the consumer gets it ahead of any item.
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
        transformer: ObservableTransformer<Any, Any>,
        consumer: Consumer<Result2>
    ): Disposable {
        @Suppress("UNCHECKED_CAST")
        val observable = (createSource(argument) as Observable<Any>).compose(transformer)

        return subscribeWith(observable, consumer)
    }

}
