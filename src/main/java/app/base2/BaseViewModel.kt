package app.base2

import androidx.lifecycle.ViewModel
import app.request.AsyncRequest
import com.evnelor.core.service.AssignSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import request.RequestStateHolder
import kotlin.coroutines.CoroutineContext

/**
 * Base of the view models that run AsyncRequest use cases: loadWith runs a request off the main
 * thread and hands its results to a consumer on the main thread, resultConsumer puts them into a
 * RequestStateHolder. Disposables and coroutines started in coroutineContext end with the view
 * model; the context members serve subclasses that are CoroutineContextProviders.
 */
abstract class BaseViewModel : ViewModel() {

    private val disposables = CompositeDisposable()
    private val job = SupervisorJob()
    private var initialized = false

    open val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    open val mainContext: CoroutineContext
        get() = job + Dispatchers.Main

    open val ioContext: CoroutineContext
        get() = job + Dispatchers.IO

    /**
     * Runs onInitialize once, when the first screen binds the view model.
     */
    fun initialize() {
        if (!initialized) {
            initialized = true
            onInitialize()
        }
    }

    open fun onInitialize() {
    }

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    fun loadWith(request: AsyncRequest, consumer: Consumer<AsyncRequest.Result2>): Disposable =
        request.execute(AssignSchedulers(), consumer)

    fun resultConsumer(holder: RequestStateHolder): Consumer<AsyncRequest.Result2> =
        Consumer { holder.results.accept(it) }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
        job.cancel()
    }
}
