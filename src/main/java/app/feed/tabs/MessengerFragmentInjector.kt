package app.feed.tabs

import android.os.Bundle
import app.base2.BaseViewModel
import app.request.AsyncRequest
import app.ui.showErrorToast
import base.HiltActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Base of a screen built around one view model (BestActivity), which the activity component's
 * factory makes: onCreate shows layoutRes, sets up the views, then binds the view model's state to
 * the views and the views' actions to the view model. What it subscribes is delivered on the main
 * thread and ends with the screen.
 */
abstract class MessengerFragmentInjector<VM : BaseViewModel> : HiltActivity() {

    abstract val layoutRes: Int

    abstract val viewModel: VM

    private val subscriptions = CompositeDisposable()

    abstract fun initViews()

    abstract fun bindState(vm: VM)

    abstract fun bindActions(vm: VM)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        initViews()
        bindState(viewModel)
        bindActions(viewModel)
    }

    fun <T : Any> subscribe(source: Observable<T>, consumer: Consumer<in T>) {
        subscriptions.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer))
    }

    fun <T : Any> observe(source: Observable<T>, consumer: Consumer<in T>) {
        subscribe(source, consumer)
    }

    /** A failed request is shown as an error toast. */
    fun stateConsumer(): Consumer<AsyncRequest.Result2> = Consumer { result ->
        if (result is AsyncRequest.Result2.Error) {
            showErrorToast(result.error)
        }
    }

    override fun onDestroy() {
        subscriptions.clear()
        super.onDestroy()
    }
}
