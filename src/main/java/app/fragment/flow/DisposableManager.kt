package app.fragment.flow

import app.disposable.Disposable
import app.disposable.DisposableSet

/**
 * Collects disposables so one dispose call releases them all.
 */
class DisposableManager {
    val disposables = DisposableSet()

    /**
     * Adds [disposable] to [disposables] set.
     */
    fun add(disposable: Disposable) {
        disposables.add(disposable)
    }

    /**
     * Disposes [disposables] set.
     */
    fun dispose() {
        disposables.dispose()
    }
}
