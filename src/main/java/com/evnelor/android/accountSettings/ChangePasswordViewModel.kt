/*
 * Exposes password change and password recovery as RxJava consumers. Each consumer starts a
 * request that reports to its own event relay. Change-password outcomes are then gathered into one
 * stream, in which a status that is not OK becomes a RuntimeException next to the request errors.
 */
package com.evnelor.android.accountSettings

import app.base2.BaseViewModel
import app.request.ChangePasswordUseCase
import app.request.EventRelay
import app.request.RecoverPasswordUseCase
import com.evnelor.core.responses.StatusWithToken
import com.evnelor.core.service.SessionManager
import io.reactivex.Observable
import io.reactivex.functions.Consumer

class ChangePasswordViewModel(
    private val changePasswordUseCase: ChangePasswordUseCase,
    private val recoverPasswordUseCase: RecoverPasswordUseCase,
    private val sessionManager: SessionManager
) : BaseViewModel() {

    val changePasswordEvents = EventRelay()
    val recoverPasswordEvents = EventRelay()

    /**
     * Each access builds a new Consumer. Accepting an (old, new) pair starts one change request,
     * and its disposable goes to addDisposable.
     */
    val changePasswordConsumer: Consumer<Pair<String, String>>
        get() = Consumer { (old, new) ->
            addDisposable(
                loadWith(
                    changePasswordUseCase.setArgument(ChangePasswordUseCase.Params(old, new)),
                    resultConsumer(changePasswordEvents)
                )
            )
        }

    /**
     * The email is read from the last session when the consumer fires, not when it is built. If
     * there is no session or user, the email is null.
     */
    val recoverPasswordConsumer: Consumer<Unit>
        get() = Consumer {
            addDisposable(
                loadWith(
                    recoverPasswordUseCase.setArgument(sessionManager.lastSession?.user?.email),
                    resultConsumer(recoverPasswordEvents)
                )
            )
        }

    // Unsuccessful password changes are turned into errors and merged with the request errors
    val resultStream: Observable<Any>
        get() {
            // The cast requires each success on changePasswordEvents to be a StatusWithToken. A
            // failed status becomes a bare RuntimeException with no message.
            val changePasswordResultStream = changePasswordEvents.successes()
                .filter { !(it as StatusWithToken).isOk }
                .map { RuntimeException() }
            // Recovery events are not merged here. Each access returns a new merged Observable.
            return Observable.merge(
                changePasswordResultStream,
                changePasswordEvents.errors()
            )
        }
}
