package request

import app.request.AsyncRequest
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay

/**
 * The state of one load of a view model (SingleCoubViewModel feeds it through
 * BaseViewModel.resultConsumer), split for the screen into the loaded value, the load state and
 * the errors. The view model may also push a value itself (a changed item).
 */
class MyChannelChatMemberEntity<T : Any> : RequestStateHolder() {

    enum class LoadState {
        LOADING,
        SUCCESS,
        ERROR
    }

    private val data: Relay<T> = PublishRelay.create()
    private val state: Relay<LoadState> = BehaviorRelay.create()
    private val error: Relay<Throwable> = PublishRelay.create()

    init {
        results.subscribe { result ->
            when (result) {
                is AsyncRequest.Result2.Loading -> state.accept(LoadState.LOADING)
                is AsyncRequest.Result2.Success<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    data.accept(result.data as T)
                    state.accept(LoadState.SUCCESS)
                }
                is AsyncRequest.Result2.Error -> {
                    error.accept(result.error)
                    state.accept(LoadState.ERROR)
                }
            }
        }
    }

    fun getData(): Relay<T> = data

    fun getState(): Relay<LoadState> = state

    fun getError(): Relay<Throwable> = error
}
