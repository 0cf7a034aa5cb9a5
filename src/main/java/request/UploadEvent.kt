package request

import app.request.AsyncRequest
import com.evnelor.core.model.CoubVO
import io.reactivex.Observable

/**
 * The state of an item load as a screen observes it (RemixesViewModel feeds it through
 * BaseViewModel.resultConsumer): the loaded items, an Empty event while a load is under way, and
 * the errors, each as its own stream.
 */
class UploadEvent : RequestStateHolder() {

    object Empty

    class Stream<T : Any>(private val source: Observable<T>) {
        fun observable(): Observable<T> = source
    }

    fun coubs(): Stream<CoubVO> = Stream(
        results.ofType(AsyncRequest.Result2.Success::class.java)
            .map { it.data as Any }
            .ofType(CoubVO::class.java)
    )

    fun events(): Stream<Empty> = Stream(
        results.ofType(AsyncRequest.Result2.Loading::class.java).map { Empty }
    )

    fun errors(): Stream<Throwable> = Stream(
        results.ofType(AsyncRequest.Result2.Error::class.java).map { it.error }
    )
}
