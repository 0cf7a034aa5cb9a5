/*
 * Dialog fragment base that collects Rx subscriptions added through addDisposable and disposes all
 * of them in onStop, while still accepting new ones afterwards.
 */
package app.sheets

import androidx.fragment.app.DialogFragment
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.CompositeDisposable

abstract class DisposableBottomSheet : DialogFragment() {
    private val disposables = CompositeDisposable()

    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    override fun onStop() {
        super.onStop()
        disposables.clear()
    }
}
