package request

import app.request.AsyncRequest
import com.jakewharton.rxrelay2.BehaviorRelay

/**
 * The state of one kind of request of a view model (BaseViewModel.resultConsumer): the latest
 * Loading, Success or Error, kept for whoever observes it.
 */
open class RequestStateHolder {
    val results: BehaviorRelay<AsyncRequest.Result2> = BehaviorRelay.create()
}
