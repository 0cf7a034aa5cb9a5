package app.di2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import disposable.Disposable
import disposable.DisposableSet
import fragment.MvpFragment
import app.mvp.MvpPresenter
import app.mvp.MvpView

abstract class BaseMvpFragment<V : MvpView?, P : MvpPresenter<out V>?> : MvpFragment<V, P?>() {

    val disposables: DisposableSet = DisposableSet()

    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onStop() {
        super.onStop()
        // Everything added through addDisposable is released on every stop, so work started
        // earlier must be subscribed again after the fragment restarts.
        disposables.clear()
    }

    abstract fun getScreenName(): String?
}
