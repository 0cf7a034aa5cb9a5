/*
 * Connects a view model's state, event and error flows to a host's callbacks, and adds a retrying
 * update helper for state flows. Each collector runs in its own coroutine, only while the owner is
 * at least STARTED, and restarts each time the owner returns to that state. Errors the host does
 * not intercept are cleared and re-sent as error-message events, so they reach the host through
 * the event path.
 */
package app.fragment.flow

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Swaps in the copy only if no other writer changed the value since it was read, otherwise
 * retries, so copy may run more than once.
 */
inline fun <T> MutableStateFlow<T>.update(copy: T.() -> T) {
    var prev: T
    do {
        prev = value
    } while (!compareAndSet(prev, prev.copy()))
}

fun ViewModelHost.collectHostFlows() {
    val flows = viewModel
    // Throws ClassCastException if the host is not a LifecycleOwner.
    val lifecycleOwner = this as LifecycleOwner
    val state = flows.stateFlow
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            state.collect {
                onState(it)
            }
        }
    }

    val event = flows.eventFlow
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            event.collect {
                onEvent(it)
            }
        }
    }

    val error = flows.errorFlow
    lifecycleOwner.lifecycleScope.launch {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            error.collect {
                if (!shouldIntercept(it)) {
                    flows.clearError()
                    flows.sendEvent(UiMessage.ErrorMessage(throwable = it?.throwable))
                }
            }
        }
    }
}

fun Fragment.collectFragmentFlows() {
    val self = this as ViewModelHost
    val flows = self.viewModel
    val state = flows.stateFlow
    // viewLifecycleOwner throws if the fragment has no view yet, so call this only after the view
    // exists; collection then follows the view's lifecycle.
    val stateOwner = viewLifecycleOwner
    stateOwner.lifecycleScope.launch {
        stateOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            state.collect {
                self.onState(it)
            }
        }
    }

    val event = flows.eventFlow
    val eventOwner = viewLifecycleOwner
    eventOwner.lifecycleScope.launch {
        eventOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            event.collect {
                // EventDispatcher gets each event first; onEvent receives only those it does not
                // take.
                if (!EventDispatcher.show(this@collectFragmentFlows, it)) {
                    self.onEvent(it)
                }
            }
        }
    }

    val error = flows.errorFlow
    val errorOwner = viewLifecycleOwner
    errorOwner.lifecycleScope.launch {
        errorOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
            error.collect {
                if (!self.shouldIntercept(it)) {
                    // An error becomes an event only when both the intercept and this check
                    // decline it.
                    val hasNoThrowable = ErrorCheck.hasNoThrowable(this@collectFragmentFlows, it)
                    if (!hasNoThrowable) {
                        flows.clearError()
                        flows.sendEvent(UiMessage.ErrorMessage(throwable = it?.throwable))
                    }
                }
            }
        }
    }
}
