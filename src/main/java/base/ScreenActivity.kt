package base

import android.os.Bundle
import com.evnelor.core.service.SessionManager
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * A screen around one feed fragment: it is told to pause the fragment when it stops
 * (onStopFragment), to load it again when the signed-in session changes while it is open
 * (reloadFragment) and that it is going away (onDestroyScreen). Subscriptions given to
 * addDisposable end with the screen.
 */
abstract class ScreenActivity : HiltActivity() {

    abstract val screenName: String

    private val disposables = CompositeDisposable()

    abstract fun reloadFragment()

    abstract fun onStopFragment()

    abstract fun onDestroyScreen()

    fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var first = true
        // The first value is the session the screen opened with.
        SessionManager.currentSession.observe(this) {
            if (first) first = false else reloadFragment()
        }
    }

    override fun onStop() {
        super.onStop()
        onStopFragment()
    }

    override fun onDestroy() {
        onDestroyScreen()
        disposables.clear()
        super.onDestroy()
    }
}
