package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.base2.BaseViewModel
import app.base2.ErrorMessages
import app.ui.showToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Base of the screens bound to an app.base2.BaseViewModel: sets layoutId as the content, then
 * initToolbar, starts the view model and hands it to onViewModelReady. Streams bound with bindTo
 * and bindStateTo are delivered on the main thread and end with the activity.
 */
abstract class BaseActivity : AppCompatActivity() {

    abstract val layoutId: Int

    abstract val viewModel: BaseViewModel

    private val disposables = CompositeDisposable()

    /**
     * Shows the error a request ended with.
     */
    val onNavigationSubscriber = Consumer<Throwable> { error ->
        showToast(ErrorMessages.getErrorMessage(error))
    }

    open fun initToolbar() {
    }

    open fun onViewModelReady(model: BaseViewModel) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        initToolbar()
        viewModel.initialize()
        onViewModelReady(viewModel)
    }

    fun <T : Any> bindTo(source: Observable<T>, consumer: Consumer<in T>) {
        source.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer).registerToDispose()
    }

    fun <T : Any> bindStateTo(source: Observable<T>, consumer: Consumer<in T>) = bindTo(source, consumer)

    fun Disposable.registerToDispose() {
        disposables.add(this)
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
