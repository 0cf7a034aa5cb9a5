package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.base2.BaseViewModel
import app.base2.ErrorMessages
import app.ui.showToast
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Base of the fragments bound to an app.base2.BaseViewModel: inflates layoutId, calls setupViews
 * and hands the started view model to observeViewModel. observeStream and observeState deliver on
 * the main thread until the view is destroyed.
 */
abstract class BaseFragment<VM : BaseViewModel> : Fragment() {

    abstract val layoutId: Int

    abstract val viewModel: VM

    private val disposables = CompositeDisposable()

    abstract fun setupViews(view: View)

    open fun observeViewModel(vm: VM) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(layoutId, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews(view)
        viewModel.initialize()
        observeViewModel(viewModel)
    }

    fun <T : Any> observeStream(source: Observable<T>, consumer: Consumer<in T>) {
        disposables.add(source.observeOn(AndroidSchedulers.mainThread()).subscribe(consumer))
    }

    fun <T : Any> observeState(source: Observable<T>, consumer: Consumer<in T>) = observeStream(source, consumer)

    /**
     * Shows each error that arrives as a toast.
     */
    fun noErrorsObserver() = Consumer<Any> { error ->
        if (error is Throwable) {
            showToast(ErrorMessages.getErrorMessage(error))
        }
    }

    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }
}
