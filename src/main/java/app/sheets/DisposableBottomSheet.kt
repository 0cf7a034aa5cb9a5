package app.sheets

import androidx.fragment.app.c
import app.disposables.Disposable
import app.disposables.DisposableSet

abstract class DisposableBottomSheet : c() {
    private val disposables = DisposableSet()

    fun Disposable.addDisposable() {
        disposables.add(this)
    }

    /**
     * Clears on every stop, so subscriptions must be added again after a restart.
     */
    override fun onStop() {
        super.onStop()
        disposables.clear()
    }
}
