/*
 * Collects Rx subscriptions in one CompositeDisposable so that a single dispose call releases all
 * of them.
 */
package app.fragment.flow

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class DisposableManager {
    val disposables = CompositeDisposable()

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
        // Once disposed, the composite disposes any later-added disposable at once, so a new
        // manager is needed to resume tracking.
        disposables.dispose()
    }
}
