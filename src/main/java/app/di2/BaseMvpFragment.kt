/*
 * Base for MVP fragments that keeps Rx subscriptions in one shared CompositeDisposable, fills it
 * through addDisposable and empties it whenever the fragment stops; each subclass must also supply
 * a screen name.
 */
package app.di2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.mvp.MvpFragment
import app.mvp.MvpPresenter
import com.hannesdorfmann.mosby3.mvp.MvpView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class BaseMvpFragment<V : MvpView?, P : MvpPresenter?> : MvpFragment<V, P>() {

    val disposables: CompositeDisposable = CompositeDisposable()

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
        // clear disposes every added subscription but leaves the container usable, so work added
        // after a later restart is tracked again.
        disposables.clear()
    }

    abstract fun getScreenName(): String?
}
