/*
 * Holds a screen's state, one-shot events and errors for a ViewModel subclass, and exposes each as
 * a Flow for observers. State lives in a MutableStateFlow that is built from createInitialState on
 * the first read of state, stateFlow or mutableState. Events pass through a conflated channel.
 * Errors pass through a nullable state flow, which the coroutine exception handler fills. RxJava
 * disposables are collected and disposed when the ViewModel is cleared.
 */
package app.fragment.flow

import androidx.lifecycle.ViewModel
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel<S : UiState, E : UiEvent> : ViewModel() {

    private val disposables = DisposableManager()
    /**
     * Lazy, so the abstract createInitialState is not called from the base constructor, before the
     * subclass's own fields are initialised.
     */
    private val mutableStateLazy = lazy { MutableStateFlow(createInitialState()) }
    private val stateFlowLazy = lazy { mutableState }

    /**
     * CONFLATED keeps only the latest unreceived event, so an event sent before a collector
     * arrives replaces any earlier undelivered one.
     */
    private val eventChannel = Channel<UiEvent>(Channel.CONFLATED)

    /**
     * A null value means there is no current error.
     */
    private val errorState = MutableStateFlow<ThrowableHolder?>(null)

    val state: S
        get() = mutableState.value

    open val exceptionHandler: CoroutineExceptionHandler = ViewModelExceptionHandler(this)

    val errorFlow: Flow<ThrowableHolder?>
        get() = errorState

    /**
     * receiveAsFlow delivers each event to only one of several concurrent collectors.
     */
    val eventFlow: Flow<UiEvent>
        get() = eventChannel.receiveAsFlow()

    val stateFlow: Flow<S>
        get() = stateFlowLazy.value

    protected abstract fun createInitialState(): S

    protected val mutableState: MutableStateFlow<S>
        get() = mutableStateLazy.value

    open fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun Disposable.addDisposableFrom() {
        addDisposable(this)
    }

    open fun clearDisposables() {
        disposables.dispose()
    }

    fun clearError() {
        errorState.tryEmit(null)
    }

    fun postError(throwable: Throwable) {
        errorState.tryEmit(ThrowableHolder(throwable))
    }

    fun sendEvent(value: UiEvent) {
        // On a conflated channel, trySend neither suspends nor fails while the channel is open.
        eventChannel.trySend(value)
    }

    override fun onCleared() {
        super.onCleared()
        clearDisposables()
    }

    protected fun setState(value: S) {
        mutableState.tryEmit(value)
    }

    fun updateState(copy: (S) -> S) {
        // update runs copy in a compare-and-set loop, so under contention copy can run more than
        // once and should have no side effects.
        mutableState.update { copy(it) }
    }

    /**
     * The same as updateState, with the current state as the receiver of copy.
     */
    fun sendState(copy: S.() -> S) {
        mutableState.update { it.copy() }
    }
}
