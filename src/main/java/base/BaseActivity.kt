package base

import android.os.Bundle
import androidx.lifecycle.LifecycleObserver
import app.base2.BaseViewModel
import app.ui.showErrorToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * A screen around one view model: onCreate shows layoutId, adds the header items to the screen's
 * lifecycle, lets the screen set up its views (initViews), then hands it its view model
 * (attachViewModel). Streams bound with observe are delivered on the main thread and end with the
 * screen; errorConsumer shows an error as a toast.
 */
abstract class BaseActivity<VM : BaseViewModel> : HiltActivity() {

    abstract val layoutId: Int

    /** Parts of the screen that follow its lifecycle. */
    open val headerItems: List<LifecycleObserver> = emptyList()

    open val errorConsumer: Consumer<Throwable>
        get() = Consumer { showErrorToast(it) }

    private val disposables = CompositeDisposable()

    abstract fun getViewModel(): VM

    abstract fun attachViewModel(viewModel: BaseViewModel)

    abstract fun initViews()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
        headerItems.forEach(lifecycle::addObserver)
        initViews()
        attachViewModel(getViewModel())
    }

    fun <T : Any> observe(source: Observable<T>, consumer: Consumer<in T>) {
        disposables.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, errorConsumer))
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
