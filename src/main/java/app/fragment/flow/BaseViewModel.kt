package app.fragment.flow

import androidx.lifecycle.ViewModel
import disposables.Disposable
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

abstract class BaseViewModel : ViewModel() {

    private val disposables = DisposableManager()
    /**
     * Lazy so createInitialState runs on first access, not during the base constructor, before
     * subclass fields are initialised.
     */
    private val mutableStateLazy = lazy { MutableStateFlow(createInitialState()) }
    private val stateFlowLazy = lazy { mutableState }

    /**
     * Conflated: an event sent before the previous one is collected replaces it, so only the
     * newest undelivered event survives.
     */
    private val eventChannel = Channel<UiEvent>(Channel.CONFLATED)
    private val eventFlow = eventChannel.receiveAsFlow()

    /**
     * Null means no current error.
     */
    private val errorState = MutableStateFlow<ThrowableHolder?>(null)
    private val errorFlow = errorState

    val state: UiState
        get() = mutableState.value

    open val exceptionHandler: CoroutineExceptionHandler = ViewModelExceptionHandler(this)

    val errorFlow_: Flow<ThrowableHolder?>
        get() = errorFlow

    val eventFlow_: Flow<UiEvent>
        get() = eventFlow

    val stateFlow_: Flow<UiState>
        get() = stateFlowLazy.value

    protected abstract fun createInitialState(): UiState

    protected val mutableState: MutableStateFlow<UiState>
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

    protected fun clearError() {
        errorState.tryEmit(null)
    }

    fun postError(throwable: Throwable) {
        errorState.tryEmit(ThrowableHolder(throwable))
    }

    protected fun sendEvent(value: UiEvent) {
        eventChannel.trySend(value)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every disposable registered through addDisposable once the view model is
        // cleared.
        clearDisposables()
    }

    protected fun setState(value: UiState) {
        // tryEmit on a MutableStateFlow always succeeds; emitting a value equal to the current one
        // does not notify collectors.
        mutableState.tryEmit(value)
    }

    fun updateState(copy: (UiState) -> UiState) {
        // update may run copy more than once under concurrent changes, so copy must have no side
        // effects.
        mutableState.update { copy(it) }
    }
}
